/*
 * Reads raw IP packets from the tunnel FileChannel in a loop, counts the bytes, and routes each
 * TCP or UDP packet either to a proxy peer or to the local relay and handlers. On Lollipop and
 * later in per-app mode, IpRouteClassifier decides: 1 goes to a peer and 2 is handled locally.
 * Otherwise, addresses matched by IpLocator go to a peer, and classifier results 1 and 2 are
 * handled locally. Proxied packets are keyed by flow, and sendToPeer keeps a flow on the peer
 * already tagged with it, else picks one round robin. Two counters publish a speed event after
 * each window of at least one second, and a flow message to AliveClient after each window of at
 * least five seconds.
 */
package vpn.tunnel.client;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import app.vpn.event.AliveClient;
import app.vpn.event.EventBroadcaster;
import app.vpn.tunnel.DirectRequestHandler;
import app.vpn.tunnel.TcpRelay;

import vpn.tunnel.packet.ip.IpPacket;
import vpn.tunnel.packet.ip.IpRouteClassifier;

import com.callenia.lib.common.utils.LogUtil;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.constant.PeerConst;
import com.callenia.moto.lib.vpn.constant.ProtoConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import vpn.protocol.BufferFactory;
import vpn.traffic.IpLocator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 根据配置处理直连或代理
 */
public class TunnelReadLoop implements Runnable {

    /**
     * Used for the IpLocator lookup and for the speed event broadcast.
     */
    private Context context;
    private FileChannel channel;
    /**
     * Peer status and reqTag sets are read and changed here; each PeerBean owns its
     * ProxyPeerConnection.
     */
    private List<PeerBean> peers;
    private DirectRequestHandler directHandler;
    private TcpRelay tcpRelay;

    /**
     * Static, so every instance shares one rotation position.
     */
    private static int roundRobinIndex = 0; //    负载均衡轮询使用的变量

    private int bytesSinceReport = 0;
    /**
     * Never reset, so speed events carry the total read since this loop started.
     */
    private long totalBytes;
    /**
     * Snapshot of VpnConst.getFlow at the start of the current speed window.
     */
    private int flowBaseline = 0;
    /**
     * Zero means no speed window is open; the next read opens one.
     */
    private long flowStartTime = 0;

    /**
     * Bytes read in the current five-second window, sent as arg1 of the flow message.
     */
    private int pendingBytes;
    private long reportStartTime;

    public TunnelReadLoop(Context context, FileChannel channel, List<PeerBean> peers,
                          DirectRequestHandler directHandler, TcpRelay tcpRelay) {
        this.context = context;
        this.channel = channel;
        this.peers = peers;
        this.directHandler = directHandler;
        this.tcpRelay = tcpRelay;
    }

    @Override
    public void run() {
        LogUtil.i("Started");
        try {
            while (true) {
                // The loop ends on interrupt, on a null channel, at the end of the tunnel's stream,
                // or when read throws IOException.
                if (Thread.interrupted()) {
                    break;
                }

                if (null == channel) {
                    break;
                }

                // A fresh buffer is used per read, so no packet bytes carry over between
                // iterations.
                ByteBuffer packet = BufferFactory.newBuffer();
                int readBytes = channel.read(packet);
                // A negative count means end of stream and ends the loop.
                if (readBytes < 0) {
                    break;
                }

                // The counters get the read count, but only a positive count is parsed below.
                VpnConst.addFlowAll(readBytes);

                // Both counters run even for a zero-byte read, so their time windows can still
                // close.
                reportTraffic(readBytes);
                reportPendingFlow(readBytes);

                if (0 < readBytes) {
                    // Switches the buffer from filling to reading, so remaining equals the bytes
                    // just read.
                    packet.flip();

                    // Copies exactly the packet bytes; this array is what goes to a peer
                    // unchanged.
                    byte[] b = new byte[packet.remaining()];
                    packet.get(b, 0, b.length);

                    packet = ByteBuffer.wrap(b);

                    // Packets that are neither TCP nor UDP fall through and are dropped.
                    IpPacket ipPacket = new IpPacket(packet);
                    if (ipPacket.isTcp || ipPacket.isUdp) {
                        // 远端的地址
                        String addr = ipPacket.ipHeader.destinationIpAddress.getHostAddress();
                        // 按应用分流(APP决定线路)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && VpnConst.isAppVpn) {
                            String srcAddr = ipPacket.ipHeader.sourceIpAddress.getHostAddress();
                            // In this branch, route values other than 1 and 2 leave the packet
                            // unhandled.
                            int route = IpRouteClassifier.classify(addr);
                            switch (route) {
                                // 代理处理
                                case 1:
                                    int srcPort;
                                    int destPort;
                                    if (ipPacket.isTcp) {
                                        srcPort = ipPacket.tcpSegment.sourcePort;
                                        destPort = ipPacket.tcpSegment.destinationPort;
                                    } else {
                                        srcPort = ipPacket.udpDatagram.sourcePort;
                                        destPort = ipPacket.udpDatagram.destinationPort;
                                    }
                                    // 目标IP_源Port_源IP_目标Port
                                    String key = addr + "_" + srcPort + "_" + srcAddr + "_" + destPort;
                                    sendToPeer(key, b);
                                    break;
                                //直连处理
                                case 2:
                                    // TCP is handed to the relay.
                                    if (ipPacket.isTcp) {
                                        // TCP is handed to the relay, and only UDP
                                        // reaches the direct handler.
                                        tcpRelay.handle(ipPacket);
                                    } else if (ipPacket.isUdp) {
                                        directHandler.handle(ipPacket);
                                    } else {
                                        LogUtil.w("nil request");
                                    }
                                    break;
                            }
                        } else {
                            // 命中的地址走代理线路
                            if (IpLocator.getInstance().isChinaIp(context, addr)) {
                                // Ports come from whichever transport header the packet parsed as.
                                int srcPort;
                                int destPort;
                                if (ipPacket.isTcp) {
                                    srcPort = ipPacket.tcpSegment.sourcePort;
                                    destPort = ipPacket.tcpSegment.destinationPort;
                                } else {
                                    srcPort = ipPacket.udpDatagram.sourcePort;
                                    destPort = ipPacket.udpDatagram.destinationPort;
                                }
                                // 目标IP_源Port_源IP_目标Port
                                String key = addr + "_" + srcPort + "_" + ipPacket.ipHeader.sourceIpAddress.getHostAddress() + "_" + destPort;
                                sendToPeer(key, b);
                                // Skips the classifier, so a matched address never reaches the
                                // local handlers.
                                continue;
                            }

                            int route = IpRouteClassifier.classify(addr);
                            // Addresses the classifier returns -1 for are dropped.
                            if (-1 != route) {
                                switch (route) {
                                    // 两种类型都交由本地处理器处理
                                    case 1:
                                    case 2:
                                        if (ipPacket.isTcp) {
                                            tcpRelay.handle(ipPacket);
                                        } else if (ipPacket.isUdp) {
                                            directHandler.handle(ipPacket);
                                        } else {
                                            LogUtil.w("nil request");
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.e("Exception : " + Log.getStackTraceString(e));
        }
    }

    /**
     * 负载分发(轮询实现)
     *
     * @param key
     * @param data
     */
    private void sendToPeer(String key, byte[] data) {
        try {
            // With no peers, the packet is logged and dropped.
            if (peers.size() <= 0) {
                LogUtil.e("没有可用线路，关闭重连");
                return;
            }
            boolean isSend = false;
            // Sticky pass: the first peer that both holds this flow key and is in use gets the
            // packet. If the tagged peer is not in use, round robin below tags another peer too.
            for (int i = 0; i < peers.size(); i++) {
                try {
                    if (peers.get(i).getReqTag().contains(key)) {
                        if (PeerConst.PEER_STATUS_USING == peers.get(i).getStatus()) {
                            peers.get(i).getPeerConnection().sendData(data);
                            isSend = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("Exception : " + Log.getStackTraceString(e));
                    // An exception ends the sticky pass, and the packet falls to round robin.
                    break;
                }
            }
            if (!isSend) {
                // 获取开始的index
                if (peers.size() <= roundRobinIndex) {
                    roundRobinIndex = 0;
                }
                // Trace with 3 peers and index 1: peer 1 is not in use, peer 2 is, so peer 2 gets
                // the key and data, and the index becomes 3, to be reset to 0 next call. If no
                // peer is in use, every peer is visited once, the data is dropped, and the index
                // advances by one.
                int startIndex = roundRobinIndex;
                // 寻找可用的服务器, 每台最多检查一次
                do {
                    // 若服务器状态正常，则选择该服务器
                    if (PeerConst.PEER_STATUS_USING == peers.get(startIndex).getStatus()) {
                        // 记录标记
                        peers.get(startIndex).getReqTag().add(key);
                        // 发送数据
                        peers.get(startIndex).getPeerConnection().sendData(data);
                        // 更新起始位置
                        roundRobinIndex = startIndex + 1;
                        break;
                    }

                    startIndex++;
                    if (peers.size() <= startIndex) {
                        // Wraps past the end so the scan covers all peers once, from the start
                        // index back to it.
                        startIndex = 0;
                    }
                } while (roundRobinIndex != startIndex);
                // 更新起始位置
                roundRobinIndex = startIndex + 1;
            }
        } catch (Exception e) {
            LogUtil.e("Exception : " + Log.getStackTraceString(e));
        }
    }


    /**
     * 统计读取速度, 每秒上报一次
     */
    private void reportTraffic(int readBytes) {
        bytesSinceReport += readBytes;
        totalBytes += readBytes;

        // The first read after a report opens a new window and snapshots the flow counter.
        if (0 == flowStartTime) {
            flowBaseline = VpnConst.getFlow();
            flowStartTime = System.currentTimeMillis();
        }

        // 至少上报1s的流量
        if (System.currentTimeMillis() - flowStartTime >= 1000) {
            try {
                int readS = bytesSinceReport;
                // Change in VpnConst flow over the window; abs keeps it non-negative if the
                // counter dropped below the baseline, as resetFlow in reportPendingFlow can make
                // it.
                int sendS = Math.abs(VpnConst.getFlow() - flowBaseline);
                EventBroadcaster.sendSpeedEvent(context, readS, sendS, totalBytes);

            } catch (Exception e) {
                e.printStackTrace();
            }
            bytesSinceReport = 0;
            // Clearing the start time makes the next call open a new window.
            flowBaseline = 0;
            flowStartTime = 0;
        }
    }

    /**
     * 累加读取的数据量, 每5秒发送一次流量消息
     *
     * @param readBytes int
     */
    private void reportPendingFlow(int readBytes) {
        pendingBytes = pendingBytes + readBytes;


        if (0 == reportStartTime) {
            reportStartTime = System.currentTimeMillis();
        }

        // A window of at least five seconds, checked only when a read occurs.
        if ((System.currentTimeMillis() - reportStartTime) >= 5000) {
            try {
                Message msg = Message.obtain();
                // arg1 carries tunnel bytes read in the window and arg2 carries the VpnConst flow
                // counter, which is then reset.
                msg.what = ProtoConst.INNER_SEND_FLOWIN20;
                msg.arg1 = pendingBytes;
                msg.arg2 = VpnConst.getFlow();
                VpnConst.resetFlow();
                pendingBytes = 0;
                reportStartTime = 0;
                // Counters are cleared before sending, so a failed send loses that window's
                // counts.
                AliveClient.getInstance().getHandler().sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
