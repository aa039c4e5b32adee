// Stand-in for a VPN proxy peer (not served by any registry), one per loopback address, since the app tells peers
// apart by IP: a ping (1002) is answered after delayMs with 1102 (the ping's time, the pings so far, the node name);
// register (1005) is counted; data (1001) carries one IP packet from the tunnel: a UDP one is sent on to its
// destination, or to the address routes maps that to, and the answer comes back as 1101, an IP packet from the
// destination (none when it does not answer in 3 s); other packets are only counted.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import vpn.tunnel.packet.ip.IpPacket;

public class PeerStandIn extends FrameStandIn {

    public final String ip;
    /**
     * The peer's network delay: the app takes a mean delay of 0 ms as no measure yet and pings on.
     */
    public volatile long delayMs = 10;
    public final Map<String, String> routes = new ConcurrentHashMap<>();
    public final AtomicInteger pings = new AtomicInteger();
    public final AtomicInteger registers = new AtomicInteger();
    public final AtomicInteger packets = new AtomicInteger();

    public PeerStandIn(String ip) {
        this.ip = ip;
    }

    public void start() throws IOException {
        start(ip);
    }

    @Override
    void onFrame(Socket client, int code, byte[] body) throws IOException {
        if (code == 1002) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] name = ("peer-" + ip).getBytes(StandardCharsets.UTF_8);
            send(client, 1102, ByteBuffer.allocate(12 + name.length).putLong(ByteBuffer.wrap(body).getLong())
                    .putInt(pings.incrementAndGet()).put(name).array());
        } else if (code == 1005) {
            registers.incrementAndGet();
        } else if (code == 1001) {
            packets.incrementAndGet();
            IpPacket packet = new IpPacket(ByteBuffer.wrap(body));
            byte[] answer = packet.isUdp ? forward(packet) : null;
            if (answer != null) {
                send(client, 1101, answer);
            }
        }
    }

    private byte[] forward(IpPacket packet) throws IOException {
        String destination = packet.ipHeader.destinationIpAddress.getHostAddress();
        String target = routes.containsKey(destination) ? routes.get(destination) : destination;
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(packet.payload, packet.payload.length, InetAddress.getByName(target),
                    packet.udpDatagram.destinationPort));
            DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
            socket.receive(answer);
            return IpPacket.udp(packet.ipHeader.destinationIpAddress, packet.udpDatagram.destinationPort,
                    packet.ipHeader.sourceIpAddress, packet.udpDatagram.sourcePort, answer.getData(), answer.getLength());
        } catch (SocketTimeoutException e) {
            return null;
        } finally {
            socket.close();
        }
    }
}
