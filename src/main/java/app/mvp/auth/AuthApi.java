/*
 * Contract for authorization requests: query confirmation state, request an auth code, or cancel
 * authorization, each taking a LifecycleOwner and reporting through an ApiCallback.
 */
package app.mvp.auth;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

/**
 * 内部所有直接与api交互的请求都在这里进行
 */
public interface AuthApi {

    void queryConfirm(LifecycleOwner owner, int type, ApiCallback<UserConfirmBean> callback);

    void requestAuthCode(LifecycleOwner owner, int type, ApiCallback<Response> callback);

    void cancelAuth(LifecycleOwner owner, ApiCallback<String> callback);
}
