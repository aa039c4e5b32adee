/*
 * Network contract for user data: fetch the current user, or log in with account, password and
 * type.
 */
package app.network.user;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public interface UserInfoApi {

    void fetchUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback);

    void loginUser(LifecycleOwner owner, String account, String password, int type, ApiCallback<UserInfoBean> callback);
}
