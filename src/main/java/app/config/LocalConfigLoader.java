/*
 * Declares a one-shot loader that reads the local config and reports it or an error through
 * ApiCallback.
 */
package app.config;

import android.content.Context;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;

public interface LocalConfigLoader {

    void load(Context context, ApiCallback<LocalConfigBean> callback);
}
