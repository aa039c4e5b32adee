package app.user.qr;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * @description: 用户二维码Source
 */
public interface UserQrSource {
    /**
     * 加载用户信息
     */
    void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callBack);

    /**
     * 加载二维码
     */
    void loadQrCode(LifecycleOwner owner, ApiCallback<QrCodeBean> callBack);
}
