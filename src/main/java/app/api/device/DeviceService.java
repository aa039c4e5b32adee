/*
 * Declares the asynchronous device-info lookup; the result or failure arrives through the given
 * ApiCallback rather than a return value.
 */
package app.api.device;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;

public interface DeviceService {

    void getDeviceInfo(Context context, LifecycleOwner owner, String tag, ApiCallback<DeviceInfoBean> callback);
}
