/*
 * Global mutable state for the VPN module, held in static fields: a debug flag, a shared Gson, the
 * peer and app lists, user and app ids, and traffic counters. Other classes read these directly,
 * such as HttpConst with ISDEBUG and ReportConst with APPSOURCE, so a change takes effect at their
 * next call.
 */
package com.callenia.moto.lib.vpn.constant;

import com.google.gson.Gson;

import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.bean.PeerListBean;

import java.util.List;

public class VpnConst {

    /**
     * Defaults to false, so HttpConst.URL_GET_SERVER_INFO builds the non-debug gateway URL until
     * this is set.
     */
    public static boolean ISDEBUG;

    public static Gson G = new Gson();

    public static PeerListBean sPeers;

    public static List<AppInfoBean> sAppList;

    //..初始获取的PEER数量
    public static int GET_PEER_COUNT = 20;
    //..PEER延迟界值 超过不使用
    public static int PEER_DELAY_LIMIT = 200;

    public static boolean isVpning = false;
    public static boolean isAlive = false;

    public static final int VPN_REQUEST_CODE = 2;
    public static final int VPN_APP_SELECT_CODE = 1;

    //模块版本号
    public static int VPN_MODULE_VER = 0;

    public static final int VPN_MODULE_TYPE_AIR = 1;
    public static final int VPN_MODULE_TYPE_MOTO = 2;

    public static final int APP_SOURCE_TV = 1;
    public static final int APP_SOURCE_MOB = 2;

    public static int AID = 0;
    public static int UID = 0;
    public static String XDID;
    public static String CHNID;
    public static int MID = 0;

    public static String HTTP_REQ_KEY;
    public static String APPID;
    /**
     * 0 is neither APP_SOURCE_TV nor APP_SOURCE_MOB; ReportConst treats it like MOB.
     */
    public static int APPSOURCE = 0;

    public static int writeAll = 0;

    public static int readAll = 0;

    /**
     * 20s内流量
     */
    public static int gFlowIn20s = 0;

    /**
     * 累计流量
     */
    public static int gFlowAll = 0;

    /**
     * 是否是VPN代理应用
     */
    public static boolean isAppVpn = false;


    public static int getFlow() {
        return VpnConst.gFlowIn20s;
    }

    public static int getFlowAll() {
        return VpnConst.gFlowAll;
    }

    /**
     * addFlow, addFlowAll and the resets lock on the VpnConst class, while the getters do not lock.
     */
    public static synchronized void addFlow(int flow) {
        // An int counter: past Integer.MAX_VALUE it wraps to a negative number.
        VpnConst.gFlowIn20s += flow;
    }

    public static synchronized void addFlowAll(int flow) {
        VpnConst.gFlowAll += flow;
    }

    public static synchronized void resetFlow() {
        VpnConst.gFlowIn20s = 0;
    }

    public static synchronized void resetFlowAll() {
        VpnConst.gFlowAll = 0;
    }

    /**
     * Returns null both when no list is loaded and when it is empty, never an empty list, so
     * callers need only a null check.
     */
    public static List<PeerBean> getPeerList() {
        if (sPeers == null || sPeers.getPeers().isEmpty())
            return null;

        return sPeers.getPeers();
    }

}
