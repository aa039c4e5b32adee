// Stand-in for the Go core's native code behind udp.DataUdpClientHandler (not served by any registry): under
// Robolectric this shadow passes the native methods to the Go UDP client stand-in, goPublic.UdpClient.
package go.shadows;

import goPublic.UdpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import udp.DataUdpClientHandler;

@Implements(DataUdpClientHandler.class)
public class ShadowDataUdpClientHandler {

    @RealObject
    DataUdpClientHandler real;

    @Implementation
    protected static int __New() {
        return UdpClient.create();
    }

    @Implementation
    protected String host() {
        return UdpClient.of(real).host();
    }

    @Implementation
    protected void sendBytes(byte[] payload) {
        UdpClient.of(real).sendBytes(payload);
    }
}
