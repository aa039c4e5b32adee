/*
 * About page that requests an AboutBean through QrCodeService in initData. It renders the bean's
 * QR content at size 230 into the image view and fills the description and email texts. An error
 * is only logged, and the views keep their current content.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ApiCallback;
import app.api.qrcode.QrCodeService;
import app.api.qrcode.QrCodeServiceImpl;
import app.base.BasePresenter;

import com.blankj.utilcode.util.LogUtils;
import com.qrcode.lib.util.QrCodeUtils;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;
import com.alvonor.booster.androidtv.pro.bean.AboutBean;

public class SettingAboutFragment extends BaseFragment {

    public ImageView mIvQrCode;
    public TextView mTvDesc;
    public TextView mTvContract;


    public static SettingAboutFragment newInstance() {
        return new SettingAboutFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public QrCodeService qrCodeService;

    @Override
    public void initData() {
        qrCodeService = new QrCodeServiceImpl();
        qrCodeService.getAbout(this, new ApiCallback<AboutBean>() {
            @Override
            public void onSuccess(AboutBean data) {
                // A null bitmap leaves the image view unchanged, but both texts are still set from
                // the same bean.
                Bitmap qrCodeImage = QrCodeUtils.createQrCode(data.getQrCode(), 230);
                if (qrCodeImage != null) {
                    mIvQrCode.setImageBitmap(qrCodeImage);
                }
                mTvDesc.setText(data.getDescription());
                mTvContract.setText(data.getEmail());
            }

            @Override
            public void onError(String code) {
                // Only the error code is logged, and no view changes.
                LogUtils.d(code);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

}
