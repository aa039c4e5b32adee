/*
 * Declares lifecycle-bound checks for an app update and for a hot fix identified by id, each
 * answered through ApiCallback.
 */
package app.api.update;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;

public interface UpdateService {

    void getUpdate(LifecycleOwner owner, ApiCallback<UpdateBean> callback);

    void getHotFix(LifecycleOwner owner, int id, ApiCallback<HotFixBean> callback);
}
