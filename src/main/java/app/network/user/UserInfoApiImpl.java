/*
 * Runs ApiClient's user requests as Rx streams bound to the caller's lifecycle. The emitted
 * UserInfoBean goes to onSuccess, and the message of any error goes to onError.
 */
package app.network.user;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.rxjava.rxlife.RxLife;

/**
 * 请求用户信息
 */
public class UserInfoApiImpl implements UserInfoApi {

    @Override
    public void fetchUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        // RxLife.to(owner) ends the subscription with the owner's lifecycle, so no callback
        // arrives after that. The message passed to onError may be null if the throwable carries
        // none.
        ApiClient.getUserInfo()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void loginUser(LifecycleOwner owner, String account, String password, int type, ApiCallback<UserInfoBean> callback) {
        ApiClient.login(account, password, type)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
