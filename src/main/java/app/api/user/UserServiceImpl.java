/*
 * Implements UserService over ApiClient. Most calls are bound to the owner's lifecycle and forward
 * values or error messages to the callback, but getAuthCode also checks the response body and
 * confirmAuth has no lifecycle binding.
 */
package app.api.user;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.Response;
import com.alvonor.booster.androidtv.pro.bean.UserConfirmBean;
import com.rxjava.rxlife.RxLife;

public class UserServiceImpl implements UserService{

    @Override
    public void getAuthCode(LifecycleOwner owner, int id, ApiCallback<Response> callback) {
        ApiClient.getAuthCode(id)
                .to(RxLife.to(owner))
                .subscribe(response -> {
                    // Only getAuthCode checks the response body. A code of 200 succeeds, and any
                    // other code, for example 401, goes to onError with the server's msg even
                    // though the request itself completed.
                    if (response.getCode() == 200) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response.getMsg());
                    }
                }, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void queryConfirm(LifecycleOwner owner, int id, ApiCallback<UserConfirmBean> callback) {
        ApiClient.queryConfirm(id)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void confirmAuth(String code, int id, ApiCallback<Response> callback) {
        // This call has no RxLife binding, so the subscription runs to completion regardless of
        // any screen's lifecycle, and the callback must cope with being invoked later.
        ApiClient.confirmAuth(code, id)
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void cancelAuth(LifecycleOwner owner, ApiCallback<String> callback) {
        ApiClient.cancelAuth()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
