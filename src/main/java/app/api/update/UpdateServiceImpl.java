/*
 * Forwards update and hot-fix requests to ApiClient, disposes them with the owner's lifecycle and
 * reports results or error messages through the callback.
 */
package app.api.update;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.rxjava.rxlife.RxLife;

public class UpdateServiceImpl implements UpdateService {

    @Override
    public void getHotFix(LifecycleOwner owner, int id, ApiCallback<HotFixBean> callback) {
        // The id is passed unchanged to ApiClient.getHotFix, and the owner parameter comes first
        // here, unlike in the other services.
        ApiClient.getHotFix(id)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getUpdate(LifecycleOwner owner, ApiCallback<UpdateBean> callback) {
        // getUpdate is backed by ApiClient.checkUpdate, which takes no arguments from the caller.
        ApiClient.checkUpdate()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
