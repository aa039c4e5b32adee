/*
 * Relays UDP packets taken from the VPN interface straight to their destination, and writes the
 * answers back into the interface as UDP packets. handle may be called from any thread: it queues
 * the packet and wakes the selector. run, on its own thread, drains the queue, reads ready sockets
 * and closes idle flows. flows is touched only on the run thread, so a plain HashMap is enough.
 * Each flow keeps its first packet so that replies can be addressed with source and destination
 * swapped.
 */
package app.vpn.tunnel;

import android.net.VpnService;
import android.util.Log;

import com.callenia.lib.common.utils.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import vpn.tunnel.packet.ip.IpPacket;

/**
 * 直连UDP: 每个流一个受保护的socket, 回包写回VPN通道; 空闲一分钟的流关闭, 通道关闭后退出
 */
public class DirectRequestHandler implements Runnable {

    private final VpnService service;
    private final FileChannel vpnOutChannel;
    /**
     * A concurrent queue is needed because handle and run sit on different threads.
     */
    private final Queue<IpPacket> pending = new ConcurrentLinkedQueue<>();
    private final Map<String, Flow> flows = new HashMap<>();
    /**
     * Volatile, so handle sees the selector once run has opened it. Packets queued before then are
     * sent after the first select returns, within a second.
     */
    private volatile Selector selector;

    public DirectRequestHandler(VpnService service, FileChannel vpnOutChannel) {
        this.service = service;
        this.vpnOutChannel = vpnOutChannel;
    }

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
                // Returns on a ready socket, on a wakeup from handle, or after 1 s, so the idle
                // check and the channel-open check run at least once a second.
                selector.select(1000);
                for (IpPacket packet = pending.poll(); packet != null; packet = pending.poll()) {
                    send(packet);
                }
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // Selected keys must be removed by hand, or the same key would be reported
                    // again on the next pass.
                    keys.remove();
                    receive((Flow) key.attachment());
                }
                Iterator<Flow> idle = flows.values().iterator();
                while (idle.hasNext()) {
                    Flow flow = idle.next();
                    // A flow with no send or receive for more than 60000 ms is closed, which also
                    // cancels its selector key.
                    if (System.currentTimeMillis() - flow.active > 60000) {
                        flow.channel.close();
                        idle.remove();
                    }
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

    private void send(IpPacket packet) {
        String key = packet.ipHeader.sourceIpAddress.getHostAddress() + ":" + packet.udpDatagram.sourcePort + ">"
                + packet.ipHeader.destinationIpAddress.getHostAddress() + ":" + packet.udpDatagram.destinationPort;
        try {
            Flow flow = flows.get(key);
            if (flow == null) {
                flow = new Flow();
                flow.request = packet;
                flow.channel = DatagramChannel.open();
                // protect keeps this socket's traffic out of the VPN, so it does not loop back
                // into the interface.
                service.protect(flow.channel.socket());
                // Connecting fixes the peer, so read returns only that peer's datagrams and write
                // needs no address.
                flow.channel.connect(new InetSocketAddress(packet.ipHeader.destinationIpAddress, packet.udpDatagram.destinationPort));
                flow.channel.configureBlocking(false);
                // The flow rides along as the key's attachment, so run finds it from a ready key
                // without a map lookup.
                flow.channel.register(selector, SelectionKey.OP_READ, flow);
                flows.put(key, flow);
            }
            flow.active = System.currentTimeMillis();
            // One write sends the whole payload as one datagram.
            flow.channel.write(ByteBuffer.wrap(packet.payload));
        } catch (IOException e) {
            LogUtil.e("UDP直连失败 " + key + " : " + e);
        }
    }

    private void receive(Flow flow) {
        IpPacket request = flow.request;
        // Reads at most 4096 bytes, so a longer datagram is cut to this size.
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        try {
            int length = flow.channel.read(buffer);
            flow.active = System.currentTimeMillis();
            // The reply goes from the original destination to the original source, taken from the
            // flow's first packet, and carries the number of bytes read.
            vpnOutChannel.write(ByteBuffer.wrap(IpPacket.udp(request.ipHeader.destinationIpAddress,
                    request.udpDatagram.destinationPort, request.ipHeader.sourceIpAddress,
                    request.udpDatagram.sourcePort, buffer.array(), length)));
        } catch (IOException e) {
            LogUtil.e("UDP回包失败: " + e);
        }
    }

    private static class Flow {
        IpPacket request;
        DatagramChannel channel;
        long active;
    }
}
