/*
 * Entry points for the VPN module. start copies the user and device values into VpnConst's static
 * fields and starts the keep-alive service. prepareVpn asks for VPN consent or starts the VPN
 * service, and broadcastVpnState sends a local state broadcast. AliveClient.login reads those
 * static fields, so start must set them first.
 */
package app.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callenia.moto.lib.vpn.constant.VpnConst;
import com.callenia.moto.lib.vpn.service.AliveService;
import com.callenia.moto.lib.vpn.service.MotoVpnService;

/**
 * VPN模块入口
 */
public class VpnManager {

    /**
     * 保存用户与设备信息，开启长连接
     */
    public static void start(Context context, String xdid, int mid, int aid, int uid, String appId,
                             String channelId, int appSource, boolean debug) {
        VpnConst.XDID = xdid;
        VpnConst.MID = mid;
        VpnConst.AID = aid;
        VpnConst.UID = uid;
        VpnConst.APPID = appId;
        VpnConst.CHNID = channelId;
        VpnConst.APPSOURCE = appSource;
        VpnConst.ISDEBUG = debug;
        context.startService(new Intent(context, AliveService.class));
    }

    /**
     * 请求VPN授权，已授权时开启VPN服务
     */
    public static void prepareVpn(Activity activity) {
        // VpnService.prepare returns an Intent while the user has not yet agreed, and the answer
        // comes back to the activity under VPN_REQUEST_CODE. A null result means consent is
        // already held, so the service starts at once.
        Intent intent = VpnService.prepare(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, VpnConst.VPN_REQUEST_CODE);
            return;
        }
        activity.startService(new Intent(activity, MotoVpnService.class));
    }

    /**
     * 停止VPN
     */
    public static void broadcastVpnState(Context context) {
        // Only receivers registered with LocalBroadcastManager in this process get the STATE 2
        // intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("divesttrump.parrotsnooptesting.VPN_STATE").putExtra("STATE", 2));
    }

    public static int getModuleVersion() {
        return VpnConst.VPN_MODULE_VER;
    }
}
