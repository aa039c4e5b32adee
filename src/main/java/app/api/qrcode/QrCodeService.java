/*
 * Declares lifecycle-bound lookups for the help-center QR code, the phone-APK QR code and the
 * about content, each delivered through an ApiCallback.
 */
package app.api.qrcode;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AboutBean;
import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;

public interface QrCodeService {

    void getHelpCenter(LifecycleOwner owner, ApiCallback<QrCodeBean> callback);

    void getAbout(LifecycleOwner owner, ApiCallback<AboutBean> callback);

    void getQrCode(LifecycleOwner owner, ApiCallback<QrCodeBean> callback);
}
