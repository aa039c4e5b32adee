package com.callenia.moto.lib.vpn.constant;

public class HttpConst {

    public static final String HOST_MOTO_GATEWAY = "http://203.0.113.10:8701";
    public static final String HOST_MOTO_GATEWAY_DEBUG = "http://203.0.113.11:8702";
    public static final String MOTO_GETAIR_HOST = "http://203.0.113.12:8703";


    /**
     * This is a method, not a constant, so VpnConst.ISDEBUG is read on every call and a later
     * change takes effect.
     */
    public static String URL_GET_SERVER_INFO() {
        if (VpnConst.ISDEBUG)
            return HOST_MOTO_GATEWAY_DEBUG + "/vpn/login/getServer";
        return HOST_MOTO_GATEWAY + "/vpn/login/getServer";
    }

    /**
     * Built once when the class loads. Callers append the xdid value directly after "xdid=".
     */
    public static final String URL_GET_VPN_PEER = MOTO_GETAIR_HOST + "/air/plug/getAirList?xdid=";

}
