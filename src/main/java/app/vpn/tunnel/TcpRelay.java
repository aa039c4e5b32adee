/*
 * Ends the apps' TCP connections at the VPN interface and carries their data over a protected
 * socket to the real destination. handle queues packets from any thread, and run, on its own
 * thread, feeds them to onPacket and reacts to socket readiness in onReady. Each flow keeps two
 * counters: mySeq, the next number this side sends to the app, and theirSeq, the next one expected
 * from it. A connection goes SYN, socket connect, SYN-ACK, data with ACKs, then FIN on both sides
 * or a reset, and close removes it.
 */
package app.vpn.tunnel;

import android.net.VpnService;
import android.util.Log;

import com.callenia.lib.common.utils.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import vpn.tunnel.packet.ip.IpPacket;

import static vpn.tunnel.packet.ip.IpPacket.ACK;
import static vpn.tunnel.packet.ip.IpPacket.FIN;
import static vpn.tunnel.packet.ip.IpPacket.PSH;
import static vpn.tunnel.packet.ip.IpPacket.RST;
import static vpn.tunnel.packet.ip.IpPacket.SYN;

/**
 * 直连TCP: 在VPN通道一侧应答TCP握手、数据与关闭, 另一侧用受保护的socket连接目标; 通道关闭后退出
 */
public class TcpRelay implements Runnable {

    private final VpnService service;
    private final FileChannel vpnOutChannel;
    /**
     * handle runs on other threads, so packets pass through this concurrent queue. flows and the
     * counters are used only on the run thread.
     */
    private final Queue<IpPacket> pending = new ConcurrentLinkedQueue<>();
    private final Map<String, Flow> flows = new HashMap<>();
    /**
     * The empty payload for pure ACK, SYN-ACK, FIN and RST segments.
     */
    private static final byte[] NONE = new byte[0];
    private final Random random = new Random();
    /**
     * Volatile, so that handle's wakeup sees the selector opened by run.
     */
    private volatile Selector selector;

    public TcpRelay(VpnService service, FileChannel vpnOutChannel) {
        this.service = service;
        this.vpnOutChannel = vpnOutChannel;
    }

    /**
     * Takes every TCP packet of the direct path.
     */
    public void handle(IpPacket packet) {
        pending.add(packet);
        if (selector != null) {
            selector.wakeup();
        }
    }

    @Override
    public void run() {
        try {
            selector = Selector.open();
            while (vpnOutChannel != null && vpnOutChannel.isOpen()) {
                // Returns on a ready socket, on a wakeup from handle, or after 1 s, so the
                // channel-open check repeats at least once a second.
                selector.select(1000);
                for (IpPacket packet = pending.poll(); packet != null; packet = pending.poll()) {
                    onPacket(packet);
                }
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // The key must be removed from the selected set, or it would be handled again
                    // on the next pass.
                    keys.remove();
                    onReady(key, (Flow) key.attachment());
                }
            }
            for (Flow flow : flows.values()) {
                flow.channel.close();
            }
            selector.close();
        } catch (IOException e) {
            LogUtil.e("Exception : " + Log.getStackTraceString(e));
        }
    }

    private void onPacket(IpPacket packet) {
        String key = packet.ipHeader.sourceIpAddress.getHostAddress() + ":" + packet.tcpSegment.sourcePort + ">"
                + packet.ipHeader.destinationIpAddress.getHostAddress() + ":" + packet.tcpSegment.destinationPort;
        IpPacket.TcpSegment tcp = packet.tcpSegment;
        Flow flow = flows.get(key);
        try {
            // A repeated SYN for an existing flow is ignored, and the SYN-ACK goes out only once
            // the socket connect completes in onReady.
            if (tcp.is(SYN)) {
                if (flow == null) {
                    open(key, packet);
                }
                return;
            }
            // Segments for unknown flows, such as those arriving after close, are dropped without
            // a reply.
            if (flow == null) {
                return;
            }
            if (tcp.is(RST)) {
                close(flow);
                return;
            }
            if (packet.payload.length > 0) {
                // Only in-order data is written. If theirSeq is 1000 and a 200-byte segment starts
                // at 1000, it is written and theirSeq becomes 1200. A segment starting anywhere
                // else is not written, but is still ACKed with the current theirSeq, so the app
                // resends.
                if (tcp.sequenceNumber == flow.theirSeq) {
                    ByteBuffer data = ByteBuffer.wrap(packet.payload);
                    // The socket is non-blocking, so write may take only part of the data, and the
                    // loop repeats until every byte is out.
                    while (data.hasRemaining()) {
                        flow.channel.write(data);
                    }
                    // Masking with 0xFFFFFFFFL keeps the counter in the 32-bit range, so
                    // 0xFFFFFF00 plus 0x200 wraps to 0x100.
                    flow.theirSeq = (flow.theirSeq + packet.payload.length) & 0xFFFFFFFFL;
                }
                reply(flow, ACK, NONE, 0);
            }
            if (tcp.is(FIN)) {
                // A FIN takes one sequence number, so its ACK is theirSeq plus one.
                flow.theirSeq = (flow.theirSeq + 1) & 0xFFFFFFFFL;
                reply(flow, ACK, NONE, 0);
                flow.finReceived = true;
                // If the target has already finished, both directions are done and the flow
                // closes. Otherwise only the socket's sending half is shut, so the target sees the
                // end of data and can still answer.
                if (flow.finSent) {
                    close(flow);
                } else {
                    flow.channel.shutdownOutput();
                }
            }
        } catch (IOException e) {
            LogUtil.e("TCP直连失败 " + key + " : " + e);
            // The flow is looked up again because a failure inside open leaves the local flow
            // null, while the new entry may already be in the map.
            reset(flows.get(key));
        }
    }

    private void open(String key, IpPacket syn) throws IOException {
        Flow flow = new Flow();
        flow.key = key;
        flow.request = syn;
        // The SYN takes one number, so the app's first data byte is its SYN sequence plus one.
        flow.theirSeq = (syn.tcpSegment.sequenceNumber + 1) & 0xFFFFFFFFL;
        // A random 32-bit starting number for this side, held as an unsigned value in a long.
        flow.mySeq = random.nextInt() & 0xFFFFFFFFL;
        flow.channel = SocketChannel.open();
        // Stored before connecting, so a failure after this point can still be reset and removed
        // through the key.
        flows.put(key, flow);
        service.protect(flow.channel.socket());
        flow.channel.configureBlocking(false);
        // A non-blocking connect returns at once, and its completion is reported later as
        // OP_CONNECT.
        flow.channel.connect(new InetSocketAddress(syn.ipHeader.destinationIpAddress, syn.tcpSegment.destinationPort));
        flow.channel.register(selector, SelectionKey.OP_CONNECT, flow);
    }

    private void onReady(SelectionKey key, Flow flow) {
        try {
            if (key.isConnectable()) {
                // finishConnect throws if the connection failed, which leads to a reset. On
                // success the flow switches to reading, and the SYN-ACK goes out with the starting
                // mySeq, which then advances by one for the SYN.
                flow.channel.finishConnect();
                key.interestOps(SelectionKey.OP_READ);
                reply(flow, SYN | ACK, NONE, 0);
                flow.mySeq = (flow.mySeq + 1) & 0xFFFFFFFFL;
            } else if (key.isReadable()) {
                // Each data segment built here carries at most 1400 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(1400);
                int length = flow.channel.read(buffer);
                if (length < 0) {
                    // At end of stream, interest is cleared so the closed socket is not reported
                    // readable again. Then a FIN-ACK is sent, which takes one sequence number.
                    key.interestOps(0);
                    reply(flow, FIN | ACK, NONE, 0);
                    flow.mySeq = (flow.mySeq + 1) & 0xFFFFFFFFL;
                    flow.finSent = true;
                    if (flow.finReceived) {
                        close(flow);
                    }
                } else if (length > 0) {
                    reply(flow, PSH | ACK, buffer.array(), length);
                    // mySeq moves by the bytes sent, so it goes from 5000 to 5400 after 400 bytes.
                    flow.mySeq = (flow.mySeq + length) & 0xFFFFFFFFL;
                }
            }
        } catch (IOException e) {
            LogUtil.e("TCP直连失败 " + flow.key + " : " + e);
            reset(flow);
        }
    }

    /**
     * Writes a segment from the target back to the app, with the next sequence numbers of both sides.
     */
    private void reply(Flow flow, int flags, byte[] data, int length) throws IOException {
        IpPacket request = flow.request;
        // Addresses and ports are swapped from the stored SYN, so the segment appears to come from
        // the target.
        vpnOutChannel.write(ByteBuffer.wrap(IpPacket.tcp(request.ipHeader.destinationIpAddress,
                request.tcpSegment.destinationPort, request.ipHeader.sourceIpAddress, request.tcpSegment.sourcePort,
                flow.mySeq, flow.theirSeq, flags, data, length)));
    }

    private void reset(Flow flow) {
        if (flow == null) {
            return;
        }
        try {
            // A failure to send the RST is only logged, and the flow is closed either way.
            reply(flow, RST | ACK, NONE, 0);
        } catch (IOException e) {
            LogUtil.e("TCP RST失败: " + e);
        }
        close(flow);
    }

    private void close(Flow flow) {
        // Once removed, later segments of this connection fall into the unknown-flow case. Closing
        // the channel also cancels its selector key.
        flows.remove(flow.key);
        try {
            flow.channel.close();
        } catch (IOException e) {
            LogUtil.e("TCP关闭失败: " + e);
        }
    }

    private static class Flow {
        String key;
        IpPacket request;
        SocketChannel channel;
        long mySeq;
        long theirSeq;
        boolean finSent;
        boolean finReceived;
    }
}
