/*
 * Implements UserQrSource by delegating straight to the user-info API and the QR-code service,
 * passing the lifecycle owner and callback through unchanged; its only state is the two API
 * objects created with each repository.
 */
package app.user.qr;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;
import app.api.qrcode.QrCodeService;
import app.api.qrcode.QrCodeServiceImpl;
import app.network.user.UserInfoApi;
import app.network.user.UserInfoApiImpl;

import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * @description: 用户二维码 Repository
 */
public class UserQrRepository implements UserQrSource {
    // 用户信息 API
    public UserInfoApi userInfoApi = new UserInfoApiImpl();
    // 二维码 API
    public QrCodeService qrApi = new QrCodeServiceImpl();

    /**
     * 获取用户信息
     */
    @Override
    public void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callBack) {
        userInfoApi.fetchUserInfo(owner, callBack);
    }

    /**
     * 获取二维码
     */
    @Override
    public void loadQrCode(LifecycleOwner owner, ApiCallback<QrCodeBean> callBack) {
        // Results and errors reach the caller only through callBack; nothing is cached here.
        qrApi.getQrCode(owner, callBack);
    }
}
