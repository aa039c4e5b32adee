/*
 * Implements AppInfoApi by forwarding each call unchanged to one of three service objects created
 * with the instance: messages, user data and updates. It adds no logic, caching or threading of
 * its own.
 */
package app.info.api;

import androidx.lifecycle.LifecycleOwner;

import app.api.message.MessageService;
import app.api.message.MessageServiceImpl;
import app.api.update.UpdateService;
import app.api.update.UpdateServiceImpl;
import app.network.user.UserInfoApi;
import app.network.user.UserInfoApiImpl;
import app.callback.ApiCallback;

import com.alvonor.booster.androidtv.pro.bean.AppMessage;
import com.alvonor.booster.androidtv.pro.bean.HotFixBean;
import com.alvonor.booster.androidtv.pro.bean.PageList;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

public class AppInfoApiImpl implements AppInfoApi {
    /**
     * Public and non-final, so these service instances can be replaced on an existing object
     * before any call is made.
     */
    public MessageService messageApi = new MessageServiceImpl();
    public UserInfoApi userApi = new UserInfoApiImpl();
    public UpdateService updateApi = new UpdateServiceImpl();

    @Override
    public void loadNotices(LifecycleOwner owner, ApiCallback<PageList<String>> callback) {
        messageApi.getPageList(owner, callback);
    }

    @Override
    public void loadAppMessage(LifecycleOwner owner, ApiCallback<AppMessage> callback) {
        messageApi.getAppMessage(owner, callback);
    }

    @Override
    public void loadUserInfo(LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        userApi.fetchUserInfo(owner, callback);
    }

    @Override
    public void loadUpdate(LifecycleOwner owner, ApiCallback<UpdateBean> callback) {
        updateApi.getUpdate(owner, callback);
    }

    @Override
    public void loadUserInfoByType(int type, LifecycleOwner owner, ApiCallback<UserInfoBean> callback) {
        // Unlike loadUserInfo, this goes through loginUser rather than fetchUserInfo, passing two
        // empty strings and the caller's type. Its argument order differs from this method's own
        // signature.
        userApi.loginUser(owner, "", "", type, callback);
    }

    @Override
    public void loadHotFix(LifecycleOwner owner, int type, ApiCallback<HotFixBean> callback) {
        // The patch type is passed through unchecked.
        updateApi.getHotFix(owner, type, callback);
    }
}
