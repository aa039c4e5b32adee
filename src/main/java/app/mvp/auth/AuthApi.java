package app.mvp.auth;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

/**
 * 内部所有直接与api交互的请求都在这里进行
 */
public interface AuthApi {

    /**
     * code is an int, so leading zeros in an entered code are lost.
     */
    void confirmUser(LifecycleOwner owner, int code, ApiCallback<UserConfirmBean> callback);

    void requestAuthCode(LifecycleOwner owner, int uid, ApiCallback<Response> callback);

    void queryAuthStatus(LifecycleOwner owner, ApiCallback<String> callback);
}
