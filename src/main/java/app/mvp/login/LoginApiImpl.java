/*
 * Login model that passes every argument unchanged to a UserInfoApiImpl built in the constructor,
 * so the callback receives that API's result directly.
 */
package app.mvp.login;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;
import app.network.user.UserInfoApi;
import app.network.user.UserInfoApiImpl;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public class LoginApiImpl implements LoginApi {

    public UserInfoApi api;

    public LoginApiImpl() {
        api = new UserInfoApiImpl();
    }

    @Override
    public void loginUser(LifecycleOwner owner, String account, String password, int type, ApiCallback<UserInfoBean> callback) {
        api.loginUser(owner, account, password, type, callback);
    }
}
