/*
 * Implements MessageService by subscribing to ApiClient streams bound to the owner's lifecycle,
 * routing each value to onSuccess and each error's message to onError.
 */
package app.api.message;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.rxjava.rxlife.RxLife;

public class MessageServiceImpl implements MessageService{

    @Override
    public void getAppMessage(LifecycleOwner owner, ApiCallback<AppMessage> callback) {
        ApiClient.getAppMessage()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getPageList(LifecycleOwner owner, ApiCallback<PageList<String>> callback) {
        // getPageList is served by ApiClient.getMarqueeList, so the interface name and the client
        // call differ when tracing this request.
        ApiClient.getMarqueeList()
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
