/*
 * Connects over TCP to one proxy peer, measures its delay, and relays tunnel packets to and from
 * it. connect builds a ClientReport callback, then creates the client. onConnect records the
 * connect time and sends the first ping. Each handshake reply adds one delay sample, and pings
 * repeat until the averager yields an average. A high average closes the client; otherwise the
 * peer is registered, a TrafficMonitor is started and the listener is told the line is in use.
 * sendData frames outgoing packets with a code and length header, and received packet data is
 * written to the FileChannel.
 */
package vpn.tunnel.client;

import android.util.Log;

import app.vpn.tunnel.ConnectionStatusListener;

import com.callenia.lib.bp.DataReporter;
import com.callenia.lib.common.utils.LogUtil;
import com.callenia.lib.common.utils.ThreadPoolUtil;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.constant.PeerConst;
import com.callenia.moto.lib.vpn.constant.ProtoConst;
import com.callenia.moto.lib.vpn.constant.ReportConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import goPublic.GoPublic;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import netty.ClientHandle;

import report.ClientReport;

import vpn.traffic.DelayAverager;
import vpn.traffic.ProxyStatsCallback;
import vpn.traffic.TrafficMonitor;

/**
 * 代理服务器连接(实质是一个客户端)
 */
public class ProxyPeerConnection implements Runnable, ProxyStatsCallback {

    /**
     * Receives the peer IP plus a PeerConst status: in use, cut off for delay, for disconnect, or
     * for error.
     */
    private ConnectionStatusListener statusListener;//当前服务状态监听

    private FileChannel channel;
    private PeerBean peer;
    private ClientReport clientReport;
    private ClientHandle client;
    /**
     * Milliseconds from just before initTcpClient until onConnect; every ping carries it to the
     * peer.
     */
    private long latencyMs;
    /**
     * Set true in onConnect and false on disconnect or error; sendData drops packets while it is
     * false.
     */
    private boolean connected;
    /**
     * Stays null until the handshake average passes the delay limit, so traffic counting in onRecv
     * and sendData is skipped before that.
     */
    private TrafficMonitor heartbeatTask;
    private DelayAverager latencyTracker;
    /**
     * Filled from the bytes that follow the timestamp and int in each handshake reply.
     */
    private String nodeName;
    private long sessionId;

    public ProxyPeerConnection(final FileChannel channel, PeerBean peer, long sessionId, ConnectionStatusListener statusListener) {
        this.channel = channel;
        this.peer = peer;
        this.statusListener = statusListener;
        this.sessionId = sessionId;
        // addSample returns -1 until it has enough samples, and an average after that.
        this.latencyTracker = new DelayAverager(); // 延时均衡器
    }

    @Override
    public void run() {
        // Only starts the connection; everything after it is driven by the ClientReport callbacks.
        connect();
    }


    /**
     * Stops the traffic monitor and drops the callback reference; the TCP client is left to
     * closeClient.
     */
    public void release() {
        try {
            if (null != heartbeatTask) {
                heartbeatTask.stop();
                heartbeatTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null != clientReport) {
                clientReport = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set just before initTcpClient so that onConnect can derive latencyMs from it.
     */
    private long connectStartTime;

    // 连接
    private void connect() {

        this.clientReport = new ClientReport() {
            @Override
            public void onConnect() {
                LogUtil.i("(client)onConnect : " + peer.getIp());

                // 记录连接延时
                latencyMs = System.currentTimeMillis() - connectStartTime;

                // Asks the client to run its own periodic ping with PEER_PING, alongside the
                // handshake ping sent next.
                if (null != client) {
                    client.startPing(PeerConst.PEER_PING);
                }

                // 发起首次ping
                sendPing();

                // 设置为已连接状态
                connected = true;
            }

            @Override
            public void onRecv(int code, int length, byte[] data) {
                if (null != heartbeatTask) {
                    // The extra 8 bytes are the 4-byte code and 4-byte length header, counted the
                    // same way sendData counts them.
                    heartbeatTask.addDownloaded(length + 8);
                }

                switch (code) {
                    // 握手响应
                    case ProtoConst.TO_PEER_RECE_EX:
                        handleHandshake(length, data);
                        break;
                    // 代理服务器返回的数据
                    case ProtoConst.TO_PEER_RECE_PACKET:
                        // Handshake replies drive the delay test, while packet replies go straight
                        // back into the tunnel.
                        writeToChannel(length, data);
                    default:
                        break;
                }
            }

            @Override
            public void onDisconnect(Exception e) {
                LogUtil.e("(client)onDisconnect : " + Log.getStackTraceString(e));
                client.stopTicker();
                // The old state is kept so that the warning below fires only when a live
                // connection drops while the VPN is running.
                boolean wasConnected = connected;
                // 标记未连接状态
                connected = false;
                // 退出已触发的心跳
                if (null != heartbeatTask) {
                    //上报节点的网络状况
                    heartbeatTask.reportDisconnect(System.currentTimeMillis());
                    heartbeatTask.stop();
                }

                // Reported on every disconnect, even before the handshake finished.
                statusListener.onStatusChanged(peer.getIp(), PeerConst.PEER_CUT_OFF_TYPE_DISCONNECT);
                if (wasConnected && VpnConst.isVpning) {
                    LogUtil.w("小飞机已断开:" + peer.getIp() + ":" + peer.getPort(), true);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("(client)onError : " + Log.getStackTraceString(e));
                client.stopTicker();
                boolean wasConnected = connected;
                connected = false;
                // 退出已触发的心跳
                if (null != heartbeatTask) {
                    //上报节点的网络状况
                    heartbeatTask.reportDisconnect(System.currentTimeMillis());
                    heartbeatTask.stop();
                }

                // Error status is reported even if the connection never came up.
                statusListener.onStatusChanged(peer.getIp(), PeerConst.PEER_CUT_OFF_TYPE_ERROR);
                if (wasConnected && VpnConst.isVpning) {
                    LogUtil.e("代理节点连接错误:" + peer.getIp() + ":" + peer.getPort(), true);
                }
            }
        };


        String ip = peer.getIp();
        int port = peer.getPort();
        try {
            connectStartTime = System.currentTimeMillis();
            // initTcpClient binds the callbacks and createTcpClient connects with the timeout; a
            // throw here is reported as an error status so the caller sees the failure.
            client = GoPublic.initTcpClient(ip, port, clientReport);
            GoPublic.createTcpClient(PeerConst.PEER_CONNECT_TIMEOUT, client);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initTcpClient Error:" + Log.getStackTraceString(e), true);
            statusListener.onStatusChanged(peer.getIp(), PeerConst.PEER_CUT_OFF_TYPE_ERROR);
        }
    }

    /**
     * 处理握手(ping)响应, 计算延时
     *
     * @param length int
     * @param data   byte[]
     */
    private void handleHandshake(int length, byte[] data) {
        // pong
        if (length == data.length) {
            // Reply layout: 8-byte timestamp echoed from the ping, a 4-byte int that is skipped,
            // then the node name. For example, length 20 leaves 20 - 12 = 8 name bytes.
            ByteBuffer resp = ByteBuffer.wrap(data);

            long time = resp.getLong();
            resp.getInt();

            byte[] name = new byte[length - 8 - 4];
            resp.get(name);

            // Decoded with the platform default charset.
            this.nodeName = new String(name);

            // Round-trip time, since sendPing put currentTimeMillis first and the peer echoes it
            // back.
            long delay = System.currentTimeMillis() - time;
            long avg = latencyTracker.addSample(delay);
            if (-1 == avg) {
                // 未达到最大的计算次数
                // trigger next ping
                sendPing();
            } else if (VpnConst.PEER_DELAY_LIMIT <= avg) {
                // An average at or above PEER_DELAY_LIMIT rejects this peer.
                LogUtil.w("断开连接:" + peer.getIp() + ":" + peer.getPort() + " 延时: " + latencyTracker.getAverage(), true);
                // 延时过大,断开链接
                disconnectAndNotify();
            } else {
                // 发送注册代理服务器
                sendRegister();

                // 启动heartbeat task
                startHeartbeat();

                // Reached only once per connection, because no further ping is sent after an
                // average is produced.
                LogUtil.i("小飞机: " + peer.getIp() + " 延时：" + (latencyTracker.getAverage()) + "ms", true);
                // 标记该连接可用
                notifyReady();
            }
        }
    }

    /**
     * 断开代理连接，并通知状态变化
     *
     */
    private void disconnectAndNotify() {
        // 断开连接
        closeClient();
        // 通知链接已失效
        statusListener.onStatusChanged(peer.getIp(), PeerConst.PEER_CUT_OFF_TYPE_DELAY);
    }

    /**
     * 开启心跳，维持与代理服务器的连接
     *
     */
    private void startHeartbeat() {
        // A new monitor is built on each successful handshake, tagged with the node name and
        // session.
        heartbeatTask = new TrafficMonitor(nodeName, sessionId);
        LogUtil.i("小飞机已连接:" + peer.getIp() + ":" + peer.getPort(), true);
        // Runs on the network IO pool, so it does not block the callback thread.
        ThreadPoolUtil.getInstance().networkIO().execute(heartbeatTask);
        // Reports the connect event with node name, session id and average delay as strings.
        DataReporter.push(ReportConst.K_PROXY_CONNECT(), nodeName, "" + sessionId, "" + latencyTracker.getAverage());
    }

    /**
     * 通知线路已就绪
     *
     */
    private void notifyReady() {
        // From here on, TunnelReadLoop's sendToPeer will pick this peer.
        statusListener.onStatusChanged(peer.getIp(), PeerConst.PEER_STATUS_USING);
    }

    /**
     * 发送注册信息
     *
     */
    private void sendRegister() {
        // MessageHeader:
        // code 4
        // length 4
        // value ...
        ByteBuffer body = ByteBuffer.allocate(9);
        // Frame: 4-byte code, 4-byte length of 1, then the single value byte, 9 bytes in all.
        body.putInt(ProtoConst.TO_PEER_REAL_USE);// 注册
        body.putInt(1); // value length
        body.put((byte) 1);

        if (null != client) {
            client.sendBytes(body.array());
        }
    }

    /**
     * 关闭链接
     *
     */
    public void closeClient() {
        // Closing the client leads to the onDisconnect callback, where status and monitor are
        // handled.
        if (null != client) {
            client.close();
        }
    }

    /**
     * Write response from peer.
     *
     * @param length int
     * @param data   byte[]
     */
    private void writeToChannel(int length, byte[] data) {
        // Without a channel, replies are silently dropped.
        if (null == channel) {
            return;
        }

        try {
            // The length header must match the received array; short data is logged and discarded,
            // not written.
            if (length != data.length) {
                LogUtil.w("代理响应数据不完整");
                return;
            }
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // Writes the peer's reply packet back into the tunnel device.
            channel.write(buffer);

            //统计小飞机流量
            VpnConst.addFlow(length);

            // 统计全流量
            VpnConst.addFlowAll(length);
        } catch (Exception e) {
            LogUtil.e("Exception : " + Log.getStackTraceString(e));
        }
    }


    /**
     * 发送ping包(携带连接延时)
     *
     */
    private void sendPing() {
        try {
            // 69 bytes is the 8-byte header plus a 61-byte body. The body is 8 time + 8 latency +
            // 1 app id + 8 session + 4 version = 29 bytes, leaving 32 for XDID. If XDID has more
            // than 32 bytes, put throws, and the catch means no ping is sent.
            ByteBuffer body = ByteBuffer.allocate(69);
            body.putInt(ProtoConst.TO_PEER_SEND_EX);
            body.putInt(61);
            // Echoed back by the peer and used in handleHandshake to compute delay.
            body.putLong(System.currentTimeMillis());
            body.putLong(latencyMs);
            // APPID is parsed as an int and cut to its low byte; a parse failure is caught, and
            // the ping is skipped.
            body.put((byte) Integer.parseInt(VpnConst.APPID));
            body.putLong(sessionId);
            body.putInt(VpnConst.VPN_MODULE_VER);
            body.put(VpnConst.XDID.getBytes());

            if (null != client) {
                client.sendBytes(body.array());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送业务数据
     *
     * @param dataBytes byte[]
     */
    public synchronized void sendData(byte[] dataBytes) {
        // Synchronized, so counting and sending from several callers happen one frame at a time.
        if (!connected) {
            LogUtil.w("当前未连接到点");
            return;
        }

        int dataLength = dataBytes.length;
        // The 8-byte header is added. For example, a 100-byte packet is counted and sent as 108
        // bytes.
        int totalSendBytes = dataLength + 8;
        ByteBuffer body = ByteBuffer.allocate(totalSendBytes);
        body.putInt(ProtoConst.TO_PEER_SEND_PACKET);
        body.putInt(dataLength);
        body.put(dataBytes);

        if (null != heartbeatTask) {
            heartbeatTask.addUploaded(totalSendBytes);
        }

        if (null != client) {
            client.sendBytes(body.array());
        }
    }
}
