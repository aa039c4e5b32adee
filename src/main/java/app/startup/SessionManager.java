/*
 * Lazily created singleton that handles a user login. It saves the user, re-initializes the data
 * reporter and the VPN statistics with the user's identifiers, broadcasts the VPN state and posts
 * two EventBus messages. Both init methods combine their arguments with AppConfig.channel and the
 * cached channel.
 */
package app.startup;

import app.config.AppConfig;
import app.device.info.CachedChannel;
import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;
import app.data.PreferenceStore;
import app.vpn.VpnManager;

import com.callenia.lib.bp.DataReporter;
import com.alvonor.booster.androidtv.pro.base.BaseApp;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

/**
 * 用户登录状态信息
 */
public class SessionManager {

    public static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void initReporter(String xdid, int mid) {
        DataReporter.init(BaseApp.getContext(), xdid, mid, AppConfig.channel, CachedChannel.getChannel(),
                AppUtils.getAppVersionCode(), false);
    }

    public void initStatistics(String xdid, int mid, int aid, int uid) {
        // productId is parsed as an int, so "1" becomes 1; a non-numeric value throws
        // NumberFormatException.
        VpnManager.start(BaseApp.getContext(), xdid, mid, aid, uid, AppConfig.channel,
                CachedChannel.getChannel(), Integer.parseInt(AppConfig.productId), false);
    }

    public void onUserLogin(UserInfoBean body) {
        // A null user is only logged; nothing is stored and no module is re-initialized.
        if (body == null) {
            LogUtils.d("用户信息为空，请检查用户信息");
            return;
        }
        // The user is stored before the events are posted, so handlers that read
        // PreferenceStore.getUserInfo see the new user.
        PreferenceStore.getInstance().setUserInfo(null);
        PreferenceStore.getInstance().setUserInfo(body);
        // 用户信息改变，重新初始化上报模块
        initReporter(body.getXdid(), body.getMid());
        VpnManager.broadcastVpnState(BaseApp.getContext());
        EventBusUtils.post(new EventMessage(10001));
        EventBusUtils.post(new EventMessage(20001));
        initStatistics(body.getXdid(), body.getMid(), body.getAid(), body.getUid());
    }
}
