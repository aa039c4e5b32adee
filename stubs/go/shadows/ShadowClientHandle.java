// Stand-in for the Go core's native code behind netty.ClientHandle (not served by any registry): under Robolectric
// this shadow passes the native methods to the Go client stand-in, goPublic.TcpClient.
package go.shadows;

import goPublic.TcpClient;

import netty.ClientHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ClientHandle.class)
public class ShadowClientHandle {

    @RealObject
    ClientHandle real;

    @Implementation
    protected void close() {
        TcpClient.of(real).close();
    }

    @Implementation
    protected void startPing(long pingDelay) {
        TcpClient.of(real).startPing(pingDelay);
    }

    @Implementation
    protected void stopTicker() {
        TcpClient.of(real).stopTicker();
    }

    @Implementation
    protected void sendBytes(byte[] payload) {
        TcpClient.of(real).sendBytes(payload);
    }
}
