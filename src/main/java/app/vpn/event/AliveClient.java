/*
 * Keeps a TCP long connection to a server whose host and port are fetched over HTTP. Connecting,
 * retrying and flow reports all run on one HandlerThread, so they happen in order. On connect it
 * logs in with the device fields from VpnConst, and received frames are dispatched by code to
 * ServerMessageHandler. Disconnects and errors schedule reconnects until too many fail in a row.
 * Other code posts INNER_SEND_FLOWIN20 messages to getHandler to report traffic.
 */
package app.vpn.event;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.callenia.lib.common.utils.LogUtil;
import com.callenia.moto.lib.vpn.bean.AliveServerBean;
import com.callenia.moto.lib.vpn.bean.UserDeviceInfoBean;
import com.callenia.moto.lib.vpn.constant.HttpConst;
import com.callenia.moto.lib.vpn.constant.KeepAliveConst;
import com.callenia.moto.lib.vpn.constant.ProtoConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import goPublic.GoPublic;

import java.nio.ByteBuffer;

import netty.ClientHandle;

import report.ClientReport;

import vpn.protocol.HttpFetcher;
import vpn.protocol.ServerMessageHandler;

/**
 * 长连接: 登录服务器, 上报流量, 接收剩余流量与服务器命令
 */
public class AliveClient {

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one thread and
     * one connection.
     */
    private static AliveClient instance;

    private final Handler handler;
    private Context context;
    private ClientHandle client;
    /**
     * Counts consecutive failures, and onConnect resets it to zero.
     */
    private int failCount;

    /**
     * The same Runnable is posted for the first attempt and for every delayed retry.
     */
    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private AliveClient() {
        // The looper must exist before the Handler is built, so the thread is started first.
        HandlerThread thread = new HandlerThread("AliveClient");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // arg1 carries the bytes read and arg2 the bytes returned by the peer, and any
                // other message code is ignored.
                if (msg.what == ProtoConst.INNER_SEND_FLOWIN20) {
                    sendFlow(msg.arg1, msg.arg2);
                }
            }
        };
    }

    public static synchronized AliveClient getInstance() {
        if (instance == null) {
            instance = new AliveClient();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void start(Context context) {
        // Stored as the application context, which outlives any activity or service that called
        // start.
        this.context = context.getApplicationContext();
        // Connection work runs on the handler thread, never on the caller's thread.
        handler.post(connectTask);
    }

    private void connect() {
        try {
            // A blocking HTTP fetch of the server info, then a JSON parse. Any exception in
            // fetching, parsing or setting up the client lands in the catch and schedules a retry.
            AliveServerBean server = VpnConst.G.fromJson(HttpFetcher.fetchText(HttpConst.URL_GET_SERVER_INFO()), AliveServerBean.class);
            LogUtil.i("长连接服务器: " + server);
            client = GoPublic.initTcpClient(server.getHost(), server.getPort(), report);
            GoPublic.createTcpClient(10, client);
        } catch (Exception e) {
            LogUtil.e("长连接失败: " + Log.getStackTraceString(e));
            retry();
        }
    }

    /**
     * 断开后每隔 KEEPALIVE_OFF_WAIT_TIME 重连, 连续失败 KEEPALIVE_OFF_COUNTS 次后通知无法连接
     */
    private void retry() {
        // The flag drops before counting, so sendFlow stops sending at once.
        VpnConst.isAlive = false;
        // Pre-increment: with KEEPALIVE_OFF_COUNTS of 3, failures 1 to 3 reschedule and the 4th
        // sends event type 8 and stops. failCount is not reset here, so later failures also stop
        // at once until onConnect clears it.
        if (++failCount > KeepAliveConst.KEEPALIVE_OFF_COUNTS) {
            EventBroadcaster.sendTypeEvent(context, 8);
            return;
        }
        handler.postDelayed(connectTask, KeepAliveConst.KEEPALIVE_OFF_WAIT_TIME);
    }

    private void login() {
        UserDeviceInfoBean info = new UserDeviceInfoBean();
        info.setAid(VpnConst.AID);
        info.setUid(VpnConst.UID);
        info.setXdid(VpnConst.XDID);
        info.setMid(VpnConst.MID);
        info.setAppid(VpnConst.APPID);
        info.setChannelid(VpnConst.CHNID);
        info.setAppsource(VpnConst.APPSOURCE);
        // The body is the JSON of UserDeviceInfoBean, turned into bytes by String.getBytes with
        // the default charset.
        send(ProtoConst.LC_SERVER_SEND_ONLINE, VpnConst.G.toJson(info).getBytes());
    }

    /**
     * 上报流量: 读取的字节数与小飞机返回的字节数
     */
    private void sendFlow(int readBytes, int peerBytes) {
        if (VpnConst.isAlive) {
            // The body is two big-endian ints, read bytes then peer bytes, 8 bytes in all. Reports
            // made while not alive are dropped.
            send(ProtoConst.LC_SERVER_SEND_FLOWIN20, ByteBuffer.allocate(8).putInt(readBytes).putInt(peerBytes).array());
        }
    }

    private void send(int code, byte[] body) {
        // Frames are an 8-byte header followed by the body. ByteBuffer is big-endian by default,
        // so a 20-byte body with code c becomes c, then 20, then the body.
        client.sendBytes(ByteBuffer.allocate(8 + body.length).putInt(code).putInt(body.length).put(body).array());
    }

    private final ClientReport report = new ClientReport() {
        @Override
        public void onRecv(int code, int length, byte[] data) {
            // Frames are dispatched by code, and unknown codes are dropped.
            switch (code) {
                case ProtoConst.LC_SERVER_RECE_ONLINE:
                    ServerMessageHandler.onLoginResponse(client, context, length, data);
                    break;
                case ProtoConst.LC_SERVER_RECE_FLOWLEFT:
                    ServerMessageHandler.onPingResponse(context, code, data);
                    break;
                case ProtoConst.LC_SERVER_RECE_COMMAND:
                    ServerMessageHandler.onRouteMessage(context, length, data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onConnect() {
            // A successful connection clears the failure streak and logs in at once.
            VpnConst.isAlive = true;
            failCount = 0;
            login();
        }

        @Override
        public void onDisconnect(Exception err) {
            LogUtil.w("长连接断开");
            // The ticker is stopped before retry schedules a new connect.
            client.stopTicker();
            retry();
        }

        @Override
        public void onError(Exception err) {
            LogUtil.e("长连接错误: " + Log.getStackTraceString(err));
            client.stopTicker();
            retry();
        }
    };
}
