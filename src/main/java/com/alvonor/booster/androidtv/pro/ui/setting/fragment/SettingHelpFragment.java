/*
 * initData builds a new QrCodeServiceImpl and requests the help-centre data. The callback draws
 * the returned value into mIvQrCode, and no other view on the page changes.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.callback.ApiCallback;
import app.api.qrcode.QrCodeService;
import app.api.qrcode.QrCodeServiceImpl;
import app.base.BasePresenter;

import com.qrcode.lib.util.QrCodeUtils;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;

/**
 * Help page that shows the help-centre QR code fetched from QrCodeService.
 */
public class SettingHelpFragment extends BaseFragment {

    public ImageView mIvQrCode;

    public static SettingHelpFragment newInstance() {
        return new SettingHelpFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Replaced with a new instance on every initData call.
     */
    public QrCodeService qrCodeService;

    @Override
    public void initData() {
        qrCodeService = new QrCodeServiceImpl();
        qrCodeService.getHelpCenter(this, new ApiCallback<QrCodeBean>() {
            @Override
            public void onSuccess(QrCodeBean data) {
                // If createQrCode returns null, the image view keeps what it showed before.
                Bitmap qrCodeImage = QrCodeUtils.createQrCode(data.getValue(), 230);
                if (qrCodeImage != null) {
                    mIvQrCode.setImageBitmap(qrCodeImage);
                }
            }

            // Errors are ignored, so after a failure the page keeps whatever mIvQrCode already
            // showed.
            @Override
            public void onError(String code) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return 2131492909;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
