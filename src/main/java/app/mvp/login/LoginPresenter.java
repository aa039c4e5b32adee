/*
 * Login presenter that builds a LoginApiImpl model and shows the returned user or error on the
 * attached LoginView.
 */
package app.mvp.login;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public class LoginPresenter extends BasePresenter<LoginApi, LoginView> implements LoginMarker {

    @Override
    public LoginApi createModel() {
        return new LoginApiImpl();
    }

    public void login(LifecycleOwner owner, String account, String password, int type) {
        // Without an attached view, the request is not sent at all, so no callback will follow.
        if (isViewAttached()) {
            getModel().loginUser(owner, account, password, type, new ApiCallback<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean userInfoBean) {
                    // The user bean is handed to the view unchanged, and nothing here stores it.
                    getView().showUserInfo(userInfoBean);
                }

                @Override
                public void onError(String message) {
                    getView().showLoginError(message);
                }
            });
        }
    }
}
