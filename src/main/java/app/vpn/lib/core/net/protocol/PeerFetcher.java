/*
 * Fetches this device's peer list over HTTP and parses it from JSON into PeerListBean.
 */
package app.vpn.lib.core.net.protocol;

import android.content.Context;
import android.util.Log;

import com.callenia.lib.common.utils.LogUtil;
import com.callenia.moto.lib.vpn.bean.PeerListBean;
import com.callenia.moto.lib.vpn.constant.HttpConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import vpn.protocol.HttpFetcher;

/**
 * 获取小飞机列表
 */
public class PeerFetcher {

    /**
     * Blocks on the request. Returns null when it fails or the answer holds no peer list.
     */
    public static PeerListBean fetch(Context context, int count) {
        try {
            // The URL is the base from HttpConst with VpnConst.XDID appended, then count, so XDID
            // must already be set by VpnManager.start. A null XDID puts the text "null" in the
            // URL.
            PeerListBean bean = VpnConst.G.fromJson(HttpFetcher.fetchText(HttpConst.URL_GET_VPN_PEER() + VpnConst.XDID + "&count=" + count), PeerListBean.class);
            if (bean != null && bean.getPeers() != null) {
                return bean;
            }
        } catch (Exception e) {
            LogUtil.e("获取小飞机失败: " + Log.getStackTraceString(e));
        }
        return null;
    }
}
