package app.message;

import androidx.lifecycle.LifecycleOwner;

import app.api.pay.PayService;
import app.api.pay.PayServiceImpl;
import app.callback.ApiCallback;

public class MessageApiImpl implements MessageApi {
    public PayService repo = new PayServiceImpl();

    @Override
    public void loadMessage(LifecycleOwner owner, ApiCallback<String> callback) {
        // The delivered string is the result of PayService.getPayToken, passed through unchanged.
        repo.getPayToken(owner, callback);
    }
}
