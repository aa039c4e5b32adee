/*
 * Drives device start-up. It first tries a locally stored config and falls back to registering the
 * device when that read fails, then fetches user info and hands the result to the view. Both paths
 * converge on fetchUserInfo, tagged source "0" for the local config and "1" for a fresh
 * registration. Device info is cached in PreferenceStore on both paths, and a fresh registration
 * is also written to files by saveDeviceInfo. Failures of registration or of the user lookup reach
 * the view through showError.
 */
package app.device.mvp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.base.BasePresenter;
import app.callback.ApiCallback;
import app.data.PreferenceStore;
import app.device.info.DeviceUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import java.io.File;

public class DevicePresenter extends BasePresenter<DeviceModel, DeviceView> implements DevicePresenterContract {


    @Override
    public DeviceModel createModel() {
        return new DeviceModelImpl();
    }

    // 用户相关
    public void loadLocalConfig(LifecycleOwner owner, int type, String pkgName) {
        // Stops before any loading when no view is attached, so nothing is read or cached.
        if (!isViewAttached()) return;
        getModel().loadLocalConfig(getContext(), new ApiCallback<LocalConfigBean>() {
            @Override
            public void onSuccess(LocalConfigBean config) {
                LogUtils.i("读取本地设备数据成功：" + config.toString());
                // Caches a DeviceInfoBean built from the stored mid alone, before user info is
                // requested.
                PreferenceStore.getInstance().setDeviceInfo(new DeviceInfoBean(config.getMid()));
                fetchUserInfo(owner, config.getMid(), "0", type);
            }

            @Override
            public void onError(String error) {
                LogUtils.e("读取本地设备数据失败：" + error);
                // A failed local read is not shown to the user; it triggers registration instead,
                // which then saves a new config.
                registerDevice(owner, type, pkgName);
            }
        });
    }

    public final void registerDevice(LifecycleOwner owner, int type, String pkgName) {
        getModel()
                .registerDevice(getContext(), owner, pkgName, new ApiCallback<DeviceInfoBean>() {
                    @Override
                    public void onSuccess(DeviceInfoBean info) {
                        LogUtils.i("初始化设备信息成功：" + info);
                        // Persists before the user lookup, so the saved copies exist even if that
                        // lookup fails.
                        saveDeviceInfo(getContext(), info);
                        fetchUserInfo(owner, info.getMid(), "1", type);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("初始化设备信息失败：" + error);
                        getView().showError(error);
                    }
                });
    }

    public final void fetchUserInfo(LifecycleOwner owner, int mid, String source, int type) {
        getModel().loadUserInfo(owner, new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean info) {
                LogUtils.i("获取用户信息成功：" + info);
                // A null info or a nonzero uid goes straight to the view with the caller's mid,
                // and only uid 0 triggers a second request. Example: uid 7 is shown at once, while
                // uid 0 issues loadUserInfoByType with type 1.
                if (info == null || info.getUid() != 0) {
                        getView().showDeviceInit(mid, info, source, type);
                        return;
                    }
                    // uid 为 0 时按类型 1 重新获取用户信息
                    getModel().loadUserInfoByType(1, owner, new ApiCallback<UserInfoBean>() {
                        @Override
                        public void onSuccess(UserInfoBean bean) {
                            // The view receives the mid from the retried user info, not the mid
                            // passed into fetchUserInfo.
                            getView().showDeviceInit(bean.getMid(), bean, source, type);
                        }

                        @Override
                        public void onError(String e) {
                            getView().showError(e);
                        }
                    });
            }

            @Override
            public void onError(String error) {
                LogUtils.e("获取用户信息失败：" + error);
                getView().showError(error);
            }
        });
    }

    /**
     * Caches the device info, then writes one GsonUtils.toJson string, built from the mid and device hashes,
     * to up to four files that share a fixed name.
     */
    public final void saveDeviceInfo(Context context, DeviceInfoBean info) {
        LogUtils.i("首次进入，数据持久化保存：" + info.toString());
        PreferenceStore.getInstance().setDeviceInfo(info);

        LocalConfigBean bean = new LocalConfigBean();
        bean.setMid(info.getMid());
        bean.setXdidList(DeviceUtils.buildHashes(context));
        // Despite its name, encrypted holds the GsonUtils.toJson output as produced, with no
        // further transformation before writing.
        String encrypted = GsonUtils.toJson(bean);
        // The app's internal files directory always gets a copy, written before any external
        // location is tried.
        File f1 = new File(context.getFilesDir() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        FileIOUtils.writeFileFromString(f1, encrypted);
        File exDir = context.getExternalFilesDir("");
        // getExternalFilesDir returns null when shared storage is unavailable, so this copy is
        // skipped then; the SD card paths below have no such check.
        if (exDir != null) {
            File f2 = new File(exDir.getAbsolutePath() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
            FileIOUtils.writeFileFromString(f2, encrypted);
        }
        // The base path comes from SDCardUtils.getSDCardPathByEnvironment(). One copy sits in a .moto folder and the other is a
        // dot-prefixed file.
        File f3 = new File(SDCardUtils.getSDCardPathByEnvironment() + "/.moto/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        FileIOUtils.writeFileFromString(f3, encrypted);
        File f4 = new File(SDCardUtils.getSDCardPathByEnvironment() + "/.fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        FileIOUtils.writeFileFromString(f4, encrypted);
    }

}
