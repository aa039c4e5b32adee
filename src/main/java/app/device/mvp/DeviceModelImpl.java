/*
 * Implements DeviceModel by forwarding each call unchanged to one of three collaborators: a local
 * config loader, a device service and a user info API. It keeps no caching or state of its own.
 */
package app.device.mvp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.api.device.DeviceService;
import app.api.device.DeviceServiceImpl;
import app.callback.ApiCallback;
import app.config.LocalConfigLoader;
import app.config.LocalConfigLoaderImpl;
import app.network.user.UserInfoApi;
import app.network.user.UserInfoApiImpl;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * Delegates to three collaborators.
 */
public class DeviceModelImpl implements DeviceModel {

    /**
     * The collaborators are public and non-final, so another implementation can be assigned after
     * construction, and each call reads the field at the time it runs.
     */
    public LocalConfigLoader localSource = new LocalConfigLoaderImpl();
    public DeviceService deviceService = new DeviceServiceImpl();
    public UserInfoApi userInfoApi = new UserInfoApiImpl();
    @Override
    public void loadLocalConfig(Context context, ApiCallback<LocalConfigBean> callback) {
        localSource.load(context, callback);
    }

    @Override
    public void registerDevice(Context context, LifecycleOwner owner, String pkg, ApiCallback<DeviceInfoBean> callback) {
        deviceService.getDeviceInfo(context, owner, pkg, callback);
    }


    @Override
    public void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        userInfoApi.fetchUserInfo(owner, callback);
    }

    @Override
    public void loadUserInfoByType(int type, LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        // Passes two empty strings plus the given type to loginUser, so the type is the only
        // caller-supplied value in this request.
        userInfoApi.loginUser(owner, "", "", type, callback);
    }
}
