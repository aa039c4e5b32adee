/*
 * Presenter for the authorization screen that creates an AuthApiImpl as its model and turns each
 * model callback into a call on the AuthView. Query and auth-code requests are only issued while a
 * view is attached. Cancellation is sent regardless and its outcome is ignored.
 */
package app.mvp.auth;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import com.blankj.utilcode.util.GsonUtils;

import com.alvonor.booster.androidtv.pro.bean.AuthCodeBean;
import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;
import app.callback.ApiCallback;

public class AuthPresenter extends BasePresenter<AuthApi, AuthView> implements AuthMarker {

    @Override
    public AuthApi createModel() {
        return new AuthApiImpl();
    }

    public void queryConfirm(LifecycleOwner owner, int type) {
        if (isViewAttached()) {
            // Success hands the bean unchanged to showUserConfirm, and a failure passes only the
            // message string to the view.
            getModel().queryConfirm(owner, type, new ApiCallback<UserConfirmBean>() {
                @Override
                public void onSuccess(UserConfirmBean bean) {
                    getView().showUserConfirm(bean);
                }

                @Override
                public void onError(String message) {
                    getView().showAuthError(message);
                }
            });
        }
    }

    public void requestAuthCode(LifecycleOwner owner, int type) {
        if (isViewAttached()) {
            getModel().requestAuthCode(owner, type, new ApiCallback<Response>() {
                @Override
                public void onSuccess(Response body) {
                    // getData is turned into an AuthCodeBean by serializing it to JSON and parsing
                    // it back, so whatever generic type the Response holds is mapped field by
                    // field onto the bean.
                    AuthCodeBean authCodeBean = GsonUtils.fromJson(GsonUtils.toJson(body.getData()), AuthCodeBean.class);
                    getView().showAuthCode(authCodeBean);
                }

                @Override
                public void onError(String message) {
                    getView().showConfirmError(message);
                }
            });
        }
    }

    public void cancelAuth(LifecycleOwner owner) {
        // There is no view check here, and both callback branches are empty, so the screen gets no
        // feedback.
        getModel().cancelAuth(owner, new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }
}
