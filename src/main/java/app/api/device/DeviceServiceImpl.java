/*
 * Fetches device info by calling ApiClient.registerDevice with the context and tag, binding the
 * stream to the owner's lifecycle, and forwarding the result to the callback.
 */
package app.api.device;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.api.request.ApiClient;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.rxjava.rxlife.RxLife;

public class DeviceServiceImpl implements DeviceService{


    @Override
    public void getDeviceInfo(Context context, LifecycleOwner owner, String tag, ApiCallback<DeviceInfoBean> callback) {
        // Failures reach the callback only as the throwable's message, which can be null, and
        // RxLife disposes the subscription along with the owner's lifecycle.
        ApiClient.registerDevice(context, tag)
                .to(RxLife.to(owner))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
