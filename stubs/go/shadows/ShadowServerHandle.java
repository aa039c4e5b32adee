// Stand-in for the Go core's native code behind netty.ServerHandle (not served by any registry): under Robolectric
// this shadow passes the native methods to the Go server stand-in, goPublic.TcpServer.
package go.shadows;

import goPublic.TcpServer;

import netty.ServerHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import report.ServerReport;

@Implements(ServerHandle.class)
public class ShadowServerHandle {

    @RealObject
    ServerHandle real;

    @Implementation
    protected static int __New() {
        return TcpServer.create();
    }

    @Implementation
    protected void closeServer() {
        TcpServer.of(real).closeServer();
    }

    @Implementation
    protected void closeChannel(String clientHost) {
        TcpServer.of(real).closeChannel(clientHost);
    }

    @Implementation
    protected String host() {
        return TcpServer.of(real).host();
    }

    @Implementation
    protected boolean sendBytes(String clientHost, byte[] data) {
        return TcpServer.of(real).sendBytes(clientHost, data);
    }

    @Implementation
    protected ServerReport rep() {
        return TcpServer.of(real).rep();
    }
}
