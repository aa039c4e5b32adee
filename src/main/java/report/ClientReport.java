package report;

import netty.MyNetty;

/**
 * 客户端回调
 */
public interface ClientReport extends MyNetty {

	/**
	 * 接收服务器端发送过来的消息
	 */
	void onRecv(int n, int id, byte[] msg);

	//连接已经建立
	void onConnect();

	//连接已经断开
	void onDisconnect(Exception err);

	//连接发生错误
	void onError(Exception err);

}
