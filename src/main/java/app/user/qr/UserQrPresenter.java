/*
 * Presenter for the user QR screen. Each fetch asks the UserQrSource from createModel to load data
 * for the given lifecycle owner and routes the callback's success or error to the matching
 * UserQrView method. A request is only made while a view is attached.
 */
package app.user.qr;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.QrCodeBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * @description: 用户二维码 Presenter
 */
public class UserQrPresenter extends BasePresenter<UserQrSource, UserQrView> implements UserQrMarker {

    @Override
    public UserQrSource createModel() {
        // Each presenter gets its own repository, which in turn creates its own API instances.
        return new UserQrRepository();
    }

    /**
     * 调用获取用户信息函数
     *
     * @param owner owner
     */
    public void fetchUserInfo(LifecycleOwner owner) {
        if (isViewAttached()) {
            getModel().loadUserInfo(owner, new ApiCallback<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean response) {
                    // User info and QR code results go to separate view methods, so each error can
                    // be shown on its own.
                    getView().showUserInfo(response);
                }

                @Override
                public void onError(String msg) {
                    getView().showUserInfoError(msg);
                }
            });
        }
    }

    /**
     * 调用获取二维码函数
     *
     * @param owner owner
     */
    public void fetchQrCode(LifecycleOwner owner) {
        if (isViewAttached()) {
            getModel().loadQrCode(owner, new ApiCallback<QrCodeBean>() {
                @Override
                public void onSuccess(QrCodeBean response) {
                    getView().showQrCode(response);
                }

                @Override
                public void onError(String msg) {
                    getView().showQrError(msg);
                }
            });
        }
    }
}
