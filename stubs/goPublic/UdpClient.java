// Stand-in for the Go core's UDP client behind udp.DataUdpClientHandler (not served by any registry): sendBytes sends
// the payload as one datagram to the server ("ip:port"), and every datagram received is passed to
// DataClientReport.onRecv.
package goPublic;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import myLog.MyLog;

import report.DataClientReport;

import udp.DataUdpClientHandler;

public class UdpClient {

    static final Map<Integer, UdpClient> refs = new ConcurrentHashMap<>();

    final int refnum = TcpClient.nextRef.getAndIncrement();
    final String server;
    final DataClientReport rep;
    DatagramSocket socket;

    UdpClient(String server, DataClientReport rep) {
        this.server = server;
        this.rep = rep;
        refs.put(refnum, this);
    }

    /**
     * The handle of a new client with no server, as Go's zero value.
     */
    public static int create() {
        return new UdpClient("", null).refnum;
    }

    /**
     * Connects to the server and starts reading; a failure goes to onError, as the Go function returns no error.
     */
    public static DataUdpClientHandler connect(String server, DataClientReport rep) {
        UdpClient client = new UdpClient(server, rep);
        try {
            client.socket = new DatagramSocket();
            client.socket.connect(TcpServer.address(server));
            rep.onConnect();
            TcpServer.start(client::read, "go-udp-" + server);
        } catch (Exception e) {
            TcpClient.log(MyLog.CreateDataUdpClientEx, e);
            rep.onError(e);
        }
        return new DataUdpClientHandler(client.refnum);
    }

    public static UdpClient of(DataUdpClientHandler handle) {
        return refs.get(handle.refnum);
    }

    void read() {
        byte[] buffer = new byte[65535];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                rep.onRecv(Arrays.copyOf(buffer, packet.getLength()));
            }
        } catch (IOException e) {
            TcpClient.log(MyLog.UdpReadEx, e);
            rep.onError(e);
        }
    }

    public String host() {
        return server;
    }

    public void sendBytes(byte[] payload) {
        try {
            socket.send(new DatagramPacket(payload, payload.length));
        } catch (IOException e) {
            TcpClient.log(MyLog.UdpSendEx, e);
        }
    }
}
