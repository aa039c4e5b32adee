/*
 * Server event callbacks, each given the host of the client concerned.
 */
package report;

import netty.MyNetty;

/**
 * 服务器端回调
 */
public interface ServerReport extends MyNetty {

	void onConnect(String clientHost);

	void onRecv(String clientHost, int n, int id, byte[] msg);

	void onDisconnect(String clientHost, Exception err);

	void onError(String clientHost, Exception err);

}
