/*
 * Mobile page that shows either a QR code fetched through QrCodeService or a fallback picture with
 * different text. When the request succeeds with a non-empty value, the page renders the code,
 * hides the picture, shows the QR view and sets the QR description. An empty value or an error
 * calls showDefaultView, which reverses those visibilities and sets the fallback text.
 */
package com.alvonor.booster.androidtv.pro.ui.setting.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ApiCallback;
import app.api.qrcode.QrCodeService;
import app.api.qrcode.QrCodeServiceImpl;
import app.base.BasePresenter;

import com.qrcode.lib.util.QrCodeUtils;

import com.alvonor.booster.androidtv.pro.base.BaseFragment;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;

public class SettingMobileFragment extends BaseFragment {

    public ImageView mIvMobilePic;
    public ImageView mIvMobileQrCode;
    public TextView mTvMobileDesc;


    public static SettingMobileFragment newInstance() {
        return new SettingMobileFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public QrCodeService qrCodeService;

    @Override
    public void initData() {
        qrCodeService = new QrCodeServiceImpl();
        qrCodeService.getQrCode(this, new ApiCallback<QrCodeBean>() {
            @Override
            public void onSuccess(QrCodeBean data) {
                String value = data.getValue();
                // TextUtils.isEmpty treats null and an empty value alike, so both lead to the
                // fallback view.
                if (!TextUtils.isEmpty(value)) {
                    Bitmap qrCodeImage = QrCodeUtils.createQrCode(value, 230);
                    // If rendering fails for a non-empty value, neither branch runs and the views
                    // keep their state from before the response.
                    if (qrCodeImage != null) {
                        mIvMobilePic.setVisibility(View.GONE);
                        mIvMobileQrCode.setVisibility(View.VISIBLE);
                        mIvMobileQrCode.setImageBitmap(qrCodeImage);
                        mTvMobileDesc.setText(getString(2131755175));
                    }
                } else {
                    showDefaultView();
                }

            }

            @Override
            public void onError(String code) {
                showDefaultView();
            }
        });
    }

    /**
     * Sets the opposite visibilities to the success path, so after either path exactly one of the
     * two images is visible.
     */
    public final void showDefaultView() {
        mIvMobilePic.setVisibility(View.VISIBLE);
        mIvMobileQrCode.setVisibility(View.GONE);
        mTvMobileDesc.setText(getString(2131755171));

    }

    @Override
    public int getLayoutId() {
        return 2131492910;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
