/*
 * View callbacks: showDeviceInit receives the start-up result and source tag, and showError
 * receives failure messages.
 */
package app.device.mvp;

import app.base.ViewContext;

import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public interface DeviceView extends ViewContext {
    void showDeviceInit(int mid, UserInfoBean info, String source, int type);
    void showError(String error);
}
