/*
 * Keep-alive constants; PEER_PING duplicates PeerConst.PEER_PING at 30, defined separately.
 */
package com.callenia.moto.lib.vpn.constant;

/**
 * 主机连接状态常量
 */
public class KeepAliveConst {

    public static final int KEEPALIVE_OFF_COUNTS = 61;
    public static final long KEEPALIVE_OFF_WAIT_TIME = 2000;

    public static final int PEER_PING = 30;

}
