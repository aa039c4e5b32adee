/*
 * Declares the asynchronous data operations the device presenter needs: reading a local config,
 * registering the device for a package, and fetching user info, each reporting back through an
 * ApiCallback.
 */
package app.device.mvp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public interface DeviceModel {
    void loadLocalConfig(Context context, ApiCallback<LocalConfigBean> callback);
    void registerDevice(Context context, LifecycleOwner owner, String pkg, ApiCallback<DeviceInfoBean> callback);
    void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback);
    void loadUserInfoByType(int type, LifecycleOwner owner, ApiCallback<UserInfoBean> callback);
}
