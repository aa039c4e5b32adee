/*
 * Callback interface passing a single int value through callbackFd.
 */
package report;

import netty.MyNetty;

public interface SocketFdCallback extends MyNetty {

	void callbackFd(int handlerAdd);

}
