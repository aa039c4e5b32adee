/*
 * Login contract that submits account, password and type and delivers a UserInfoBean or an error
 * message.
 */
package app.mvp.login;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * 内部所有直接与api交互的请求都在这里进行
 */
public interface LoginApi {

    void loginUser(LifecycleOwner owner, String account, String password, int type, ApiCallback<UserInfoBean> callback);

}
