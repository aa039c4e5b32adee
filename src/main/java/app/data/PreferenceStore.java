/*
 * Lazily created singleton that keeps app state in the SharedPreferences file named spUtils. Beans
 * and the VPN app map are stored as JSON strings and parsed back with GsonUtils, while the
 * switches and the hotfix version are stored as primitives. Each getter falls back to a default or
 * null when its key was never written.
 */
package app.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter and getter pair must use the same key string. Object values are stored as JSON
 * through GsonUtils.
 */
public class PreferenceStore {

    public static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }


    /**
     * 保存当前设备信息
     */
    public void setDeviceInfo(DeviceInfoBean info) {
        SPUtils.getInstance("spUtils").put("SP_CUR_DEVICE_INFO", GsonUtils.toJson(info));
    }

    /**
     * 持久化重启开关的状态
     */
    public void setRebootEnabled(boolean isEnabled) {
        SPUtils.getInstance("spUtils").put("SP_OPEN_REBOOT", isEnabled);
    }

    public DeviceInfoBean getDeviceInfo() {
        // Reads the raw JSON with no default given; unlike getUserInfo, it does not check for an
        // empty string before parsing.
        String deviceInfo = SPUtils.getInstance("spUtils").getString("SP_CUR_DEVICE_INFO");
        return GsonUtils.fromJson(deviceInfo, DeviceInfoBean.class);
    }

    public boolean isRebootEnabled() {
        // Defaults to false until setRebootEnabled has written the key.
        return SPUtils.getInstance("spUtils").getBoolean("SP_OPEN_REBOOT", false);
    }

    public int getHotfixVersion() {
        // Returns 0 when SP_CUR_HOTFIX_VERSION was never written.
        return SPUtils.getInstance("spUtils").getInt("SP_CUR_HOTFIX_VERSION", 0);
    }


    public UserInfoBean getUserInfo() {
        String userInfo = SPUtils.getInstance("spUtils").getString("SP_CUR_USER_INFO", "");
        // An absent or empty entry returns null without calling the parser, so callers must handle
        // a missing user.
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtils.fromJson(userInfo, UserInfoBean.class);
    }


    /**
     * 持久化应用代理开关的状态
     */
    public void setAppVpn(boolean isEnabled) {
        SPUtils.getInstance("spUtils").put("SP_APP_VPN", isEnabled);
    }

    public boolean isAppVpn() {
        return SPUtils.getInstance("spUtils").getBoolean("SP_APP_VPN", false);
    }

    /**
     * 存储用户设置的Vpn应用
     */
    public void setVpnApps(Map<String, String> map) {
        SPUtils.getInstance("spUtils").put("SP_OPEN_VPN_APP", GsonUtils.toJson(map));
    }

    /**
     * 获取用户设置的Vpn应用，默认不设置应用
     */
    public Map<String, String> getVpnApps() {
        // The map type token lets Gson build a Map<String, String> from the stored JSON object
        // instead of a raw map.
        Map<String, String> map = GsonUtils.fromJson(SPUtils.getInstance("spUtils").
                getString("SP_OPEN_VPN_APP", ""), GsonUtils.getMapType(String.class, String.class));
        // When parsing yields null, an empty map is returned so callers can iterate without a null
        // check.
        if (map == null) {
            map = new HashMap<>(16);
        }
        return map;
    }

    public void setUserInfo(UserInfoBean body) {
        SPUtils.getInstance("spUtils").put("SP_CUR_USER_INFO", GsonUtils.toJson(body));
    }
}
