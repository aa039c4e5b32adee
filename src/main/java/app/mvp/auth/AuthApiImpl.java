package app.mvp.auth;

import androidx.lifecycle.LifecycleOwner;

import app.api.user.UserService;
import app.api.user.UserServiceImpl;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

/**
 * Only delegates to UserService under other names: confirmUser to getUserConfirm, requestAuthCode
 * to sendUserConfirm, queryAuthStatus to getUserSession.
 */
public class AuthApiImpl implements AuthApi {

    public UserService repository;

    public AuthApiImpl() {
        repository = new UserServiceImpl();
    }

    @Override
    public void confirmUser(LifecycleOwner owner, int code, ApiCallback<UserConfirmBean> callback) {
        repository.getUserConfirm(owner, code, callback);
    }

    @Override
    public void requestAuthCode(LifecycleOwner owner, int uid, ApiCallback<Response> callback) {
        repository.sendUserConfirm(owner, uid, callback);
    }

    @Override
    public void queryAuthStatus(LifecycleOwner owner, ApiCallback<String> callback) {
        repository.getUserSession(owner, callback);
    }
}
