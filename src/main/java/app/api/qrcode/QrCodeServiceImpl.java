/*
 * Maps each QrCodeService method to one ApiClient request, binds the stream to the owner's
 * lifecycle and passes either the value or the error message to the callback.
 */
package app.api.qrcode;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AboutBean;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.rxjava.rxlife.RxLife;

public class QrCodeServiceImpl implements QrCodeService {

    @Override
    public void getHelpCenter(LifecycleOwner owner, ApiCallback<QrCodeBean> callback) {
        // The help center and the phone QR code both return QrCodeBean, so callers tell them apart
        // only by which method they called.
        ApiClient.getHelpCenter()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getAbout(LifecycleOwner owner, ApiCallback<AboutBean> callback) {
        // getAbout is backed by ApiClient.getAboutUs.
        ApiClient.getAboutUs()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getQrCode(LifecycleOwner owner, ApiCallback<QrCodeBean> callback) {
        // getQrCode is backed by ApiClient.getPhoneApkQrCode.
        ApiClient.getPhoneApkQrCode()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
