/*
 * Implementations receive the peer address as text, with one call for each change of status.
 */
package app.vpn.tunnel;

/**
 * 小飞机连接状态监听, 状态值见 PeerConst (3 可用, 11 延时过大, 13 断开, 14 错误)
 */
public interface ConnectionStatusListener {

    void onStatusChanged(String ip, int status);
}
