/*
 * Model contract for completing a TV order; the result arrives as a string.
 */
package app.message;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

/**
 * 负责获取应用信息Api
 */
public interface MessageApi {
    void completeTvOrder(LifecycleOwner owner, ApiCallback<String> callback);
}
