package report;

import netty.MyNetty;

/**
 * 数据客户端回调
 */
public interface DataClientReport extends MyNetty {

	/**
	 * 接收服务器端发送过来的消息
	 */
	void onRecv(byte[] msg);

	//连接已经建立
	void onConnect();

	//连接已经断开
	void onDisconnect(Exception err);

	//连接发生错误
	void onError(Exception err);

}
