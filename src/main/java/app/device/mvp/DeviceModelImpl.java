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
 * Delegates to three collaborators. The field names do not match their types: userSource holds the
 * DeviceService and deviceSource holds the UserInfoApi.
 */
public class DeviceModelImpl implements DeviceModel {

    public LocalConfigLoader localSource = new LocalConfigLoaderImpl();
    public DeviceService userSource = new DeviceServiceImpl();
    public UserInfoApi deviceSource = new UserInfoApiImpl();
    @Override
    public void loadLocalConfig(Context context, ApiCallback<LocalConfigBean> callback) {
        localSource.load(context, callback);
    }

    @Override
    public void registerDevice(Context context, LifecycleOwner owner, String pkg, ApiCallback<DeviceInfoBean> callback) {
        userSource.getDeviceInfo(context, owner, pkg, callback);
    }


    @Override
    public void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        deviceSource.fetchUserInfo(owner, callback);
    }

    @Override
    public void loadUserInfoByType(int type, LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        // Empty strings go in for both string arguments of loginUser, so only the type varies
        // between calls.
        deviceSource.loginUser(owner, "", "", type, callback);
    }
}
