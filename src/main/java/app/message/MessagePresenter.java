/*
 * Asks the model to complete a TV order when a view is attached. Both the success string and the
 * error string are only written to the log, and MessageView receives nothing.
 */
package app.message;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;

import com.blankj.utilcode.util.LogUtils;

public class MessagePresenter extends BasePresenter<MessageApi, MessageView>
        implements MessageMarker {

    @Override
    public MessageApi createModel() {
        return new MessageApiImpl();
    }

    public void completeTvOrder(LifecycleOwner owner) {
        if (!isViewAttached()) return;
        getModel().completeTvOrder(owner, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(data);
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
            }
        });
    }
}
