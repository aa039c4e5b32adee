package app.user.qr;

import app.base.ViewContext;

import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * @description: 用户二维码View
 */
public interface UserQrView extends ViewContext {
    /**
     * 显示用户信息
     */
    void showUserInfo(UserInfoBean userInfoBean);

    /**
     * 显示用户信息错误
     */
    void showUserInfoError(String err);

    /**
     * 显示二维码
     */
    void showQrCode(QrCodeBean qrCodeBean);

    /**
     * 显示二维码错误
     */
    void showQrError(String err);
}
