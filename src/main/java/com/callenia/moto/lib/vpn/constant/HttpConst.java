package com.callenia.moto.lib.vpn.constant;

public class HttpConst {

    public static final String HOST_MOTO_GATEWAY = "http://203.0.113.10:8701";
    public static final String HOST_MOTO_GATEWAY_DEBUG = "http://203.0.113.11:8702";
    public static final String MOTO_GETAIR_HOST = "http://203.0.113.12:8703";


    /**
     * This is a method, not a constant, so VpnConst.ISDEBUG is read on every call and a later
     * change takes effect. The system property vpn.gateway, when set, replaces either host.
     */
    public static String URL_GET_SERVER_INFO() {
        if (VpnConst.ISDEBUG)
            return System.getProperty("vpn.gateway", HOST_MOTO_GATEWAY_DEBUG) + "/vpn/login/getServer";
        return System.getProperty("vpn.gateway", HOST_MOTO_GATEWAY) + "/vpn/login/getServer";
    }

    /**
     * Callers append the xdid value directly after "xdid=". The system property vpn.getair, when
     * set, replaces the host.
     */
    public static String URL_GET_VPN_PEER() {
        return System.getProperty("vpn.getair", MOTO_GETAIR_HOST) + "/air/plug/getAirList?xdid=";
    }

}
