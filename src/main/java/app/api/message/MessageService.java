/*
 * Declares two lifecycle-bound requests, one for the app message and one for a page of strings,
 * each answered through an ApiCallback.
 */
package app.api.message;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.PageList;

public interface MessageService {

    void getAppMessage(LifecycleOwner owner, ApiCallback<AppMessage> callback);

    void getPageList(LifecycleOwner owner, ApiCallback<PageList<String>> callback);
}
