// Stand-in for the gomobile package class of the Go core's package goPublic (not served by any registry): the Go
// TCP client is goPublic.TcpClient, and the native methods of netty.ClientHandle reach it through Robolectric
// shadows (go.shadows).
package goPublic;

import netty.ClientHandle;

import report.ClientReport;
import report.SocketFdCallback;

public abstract class GoPublic {

    static SocketFdCallback fdCallback;

    /**
     * Every socket the core opens from now on is handed to the callback before it connects.
     */
    public static void socketFdCallback(SocketFdCallback callback) {
        fdCallback = callback;
    }

    public static ClientHandle initTcpClient(String ip, long port, ClientReport rep) {
        return new ClientHandle(TcpClient.create(ip, (int) port, rep));
    }

    /**
     * Connects within the timeout; a failure is thrown, as gomobile throws a Go error.
     */
    public static void createTcpClient(long timeoutSeconds, ClientHandle client) throws Exception {
        TcpClient.of(client).connect(timeoutSeconds, fdCallback);
    }
}
