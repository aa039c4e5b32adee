/*
 * Declares the authorization requests: fetching an auth code, polling for confirmation, confirming
 * with a code and cancelling.
 */
package app.api.user;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;

public interface UserService {

    void getAuthCode(LifecycleOwner owner, int id, ApiCallback<Response> callback);

    void queryConfirm(LifecycleOwner owner, int id, ApiCallback<UserConfirmBean> callback);

    /**
     * confirmAuth takes no LifecycleOwner, so its request is not tied to any screen's lifecycle.
     */
    void confirmAuth(String code, int id, ApiCallback<Response> callback);

    void cancelAuth(LifecycleOwner owner, ApiCallback<String> callback);
}
