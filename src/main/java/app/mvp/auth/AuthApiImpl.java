/*
 * Model for AuthPresenter that forwards each authorization call unchanged to a UserServiceImpl
 * built in the constructor, passing owner, type and callback straight through.
 */
package app.mvp.auth;

import androidx.lifecycle.LifecycleOwner;

import app.api.user.UserService;
import app.api.user.UserServiceImpl;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

/**
 * Only delegates to UserService.
 */
public class AuthApiImpl implements AuthApi {

    /**
     * Public and assignable, so a different UserService can replace the default after
     * construction.
     */
    public UserService repository;

    public AuthApiImpl() {
        repository = new UserServiceImpl();
    }

    @Override
    public void queryConfirm(LifecycleOwner owner, int type, ApiCallback<UserConfirmBean> callback) {
        repository.queryConfirm(owner, type, callback);
    }

    @Override
    public void requestAuthCode(LifecycleOwner owner, int type, ApiCallback<Response> callback) {
        // The auth code request maps onto UserService.getAuthCode, and the callback receives the
        // raw Response.
        repository.getAuthCode(owner, type, callback);
    }

    @Override
    public void cancelAuth(LifecycleOwner owner, ApiCallback<String> callback) {
        repository.cancelAuth(owner, callback);
    }
}
