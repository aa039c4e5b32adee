// Stand-in for the Go core's native code behind udp.Udp (not served by any registry): under Robolectric this shadow
// passes the factory to the Go UDP client stand-in, goPublic.UdpClient.
package go.shadows;

import goPublic.UdpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import report.DataClientReport;

import udp.DataUdpClientHandler;
import udp.Udp;

@Implements(Udp.class)
public class ShadowUdp {

    @Implementation
    protected static DataUdpClientHandler getDataUdpClientHandler(String server, DataClientReport dataReporter) {
        return UdpClient.connect(server, dataReporter);
    }
}
