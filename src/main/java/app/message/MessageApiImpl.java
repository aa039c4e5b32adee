/*
 * Forwards the TV-order completion straight to a PayServiceImpl created with each instance, adding
 * no logic of its own.
 */
package app.message;

import androidx.lifecycle.LifecycleOwner;

import app.api.pay.PayService;
import app.api.pay.PayServiceImpl;
import app.callback.ApiCallback;

public class MessageApiImpl implements MessageApi {
    public PayService repo = new PayServiceImpl();

    @Override
    public void completeTvOrder(LifecycleOwner owner, ApiCallback<String> callback) {
        repo.completeTvOrder(owner, callback);
    }
}
