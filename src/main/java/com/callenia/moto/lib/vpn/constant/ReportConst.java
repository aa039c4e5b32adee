/*
 * Report keys and values: each K_ method picks between an MTV key and a MOTO key by
 * VpnConst.APPSOURCE, and the V_ strings are fixed values.
 */
package com.callenia.moto.lib.vpn.constant;

public class ReportConst {

    /**
     * Values are strings, not ints: failure is "0", success "1", and the error codes are "101" and
     * "102".
     */
    public static final String V_PROXY_CONNECT_FAILED = "0";
    public static final String V_PROXY_CONNECT_FAILED_ERROR_CODE_1 = "101";
    public static final String V_PROXY_CONNECT_FAILED_ERROR_CODE_2 = "102";
    public static final String V_PROXY_CONNECT_SUCCESS = "1";

    /**
     * A method, so APPSOURCE is read at each call. Only APPSOURCE equal to APP_SOURCE_TV (1) gives
     * the MTV key; 2, or the default 0 before setup, gives MOTO, e.g. MOTO_PROXY_CONNECT.
     */
    public static String K_PROXY_CONNECT() {
        return VpnConst.APPSOURCE == VpnConst.APP_SOURCE_TV ? K_MTV_PROXY_CONNECT : K_MOTO_PROXY_CONNECT;
    }

    public static String K_PROXY_RESULT() {
        return VpnConst.APPSOURCE == VpnConst.APP_SOURCE_TV ? K_MTV_PROXY_RESULT : K_MOTO_PROXY_RESULT;
    }

    public static String K_PROXY_DISCONNECT() {
        return VpnConst.APPSOURCE == VpnConst.APP_SOURCE_TV ? K_MTV_PROXY_DISCONNECT : K_MOTO_PROXY_DISCONNECT;
    }

    public static String K_PROXY_DURATION() {
        return VpnConst.APPSOURCE == VpnConst.APP_SOURCE_TV ? K_MTV_PROXY_DURATION : K_MOTO_PROXY_DURATION;
    }

    public static String K_PROXY_MONITOR() {
        return VpnConst.APPSOURCE == VpnConst.APP_SOURCE_TV ? K_MTV_PROXY_MONITOR : K_MOTO_PROXY_MONITOR;
    }

    /**
     * The MTV and MOTO keys have the same names with a different prefix.
     */
    public static final String K_MTV_PROXY_CONNECT = "MTV_PROXY_CONNECT";
    public static final String K_MTV_PROXY_RESULT = "MTV_PROXY_RESULT";
    public static final String K_MTV_PROXY_DISCONNECT = "MTV_PROXY_DISCONNECT";
    public static final String K_MTV_PROXY_DURATION = "MTV_PROXY_DURATION";
    public static final String K_MTV_PROXY_MONITOR = "MTV_PROXY_MONITOR";


    public static final String K_MOTO_PROXY_CONNECT = "MOTO_PROXY_CONNECT";
    public static final String K_MOTO_PROXY_RESULT = "MOTO_PROXY_RESULT";
    public static final String K_MOTO_PROXY_DISCONNECT = "MOTO_PROXY_DISCONNECT";
    public static final String K_MOTO_PROXY_DURATION = "MOTO_PROXY_DURATION";
    public static final String K_MOTO_PROXY_MONITOR = "MOTO_PROXY_MONITOR";


}
