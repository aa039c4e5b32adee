/*
 * Declares the asynchronous calls the app-info presenter makes through its model. Each method
 * returns nothing and delivers either its result or an error string through the given ApiCallback,
 * with the LifecycleOwner passed along to the service that makes the request.
 */
package app.info.api;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

/**
 * 负责获取应用信息Api
 */
public interface AppInfoApi {
    /**
     * 获取通知消息
     */
    void loadNotices(LifecycleOwner owner, ApiCallback<PageList<String>> callback);

    /**
     * Fetches a single AppMessage, unlike the paged notice list above.
     */
    void loadAppMessage(LifecycleOwner owner, ApiCallback<AppMessage> callback);

    /**
     * 获取网络版本
     */
    void loadUpdate(LifecycleOwner owner, ApiCallback<UpdateBean> callback);

    /**
     * 获取用户信息
     */
    void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback);

    /**
     * 根据类型检测补丁
     *
     * @param type 补丁类型
     */
    void loadHotFix(LifecycleOwner owner, int type, ApiCallback<HotFixBean> callback);

    void loadUserInfoByType(int type, LifecycleOwner owner, ApiCallback<UserInfoBean> callback);
}
