/*
 * Decodes three kinds of server message from big-endian byte arrays. The login reply stores server
 * limits in shared VpnConst fields and starts the keep-alive ping. The ping reply and route
 * messages are passed on as broadcast events.
 */
package vpn.protocol;

import android.content.Context;

import app.vpn.event.EventBroadcaster;

import com.callenia.lib.common.utils.LogUtil;
import com.callenia.moto.lib.vpn.constant.KeepAliveConst;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import java.nio.ByteBuffer;

import netty.ClientHandle;

public class ServerMessageHandler {

    public static void onLoginResponse(ClientHandle handle, Context context, int msgLen, byte[] bytes) {
        // Reads 16 bytes, an 8-byte timestamp and then two 4-byte ints, but only when msgLen
        // equals the array length; a mismatch is logged and the reply is dropped.
        if (msgLen != bytes.length) {
            LogUtil.e("登陆成功响应有误");
            return;
        }
        ByteBuffer bf = ByteBuffer.wrap(bytes);
        long serverTimestamp = bf.getLong();
        int delayLimit = bf.getInt();
        int airCount = bf.getInt();
        LogUtil.i("server time : " + serverTimestamp);
        LogUtil.i("delay limit : " + delayLimit);
        LogUtil.i("air count : " + airCount);
        LogUtil.i("开启心跳", true);
        VpnConst.PEER_DELAY_LIMIT = delayLimit;
        VpnConst.GET_PEER_COUNT = airCount;
        handle.startPing(KeepAliveConst.PEER_PING);
    }

    public static void onPingResponse(Context context, int type, byte[] bytes) {
        // Only the first 8 bytes are read, as the remaining flow amount.
        long leftFlow = ByteBuffer.wrap(bytes).getLong();
        EventBroadcaster.sendFlowLeft(context, leftFlow);
    }

    public static void onRouteMessage(Context context, int msgLen, byte[] bytes) {
        if (bytes == null || msgLen < 4 || msgLen > bytes.length) {
            LogUtil.e("route message length mismatch");
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int command = buffer.getInt();
        // The first 4 bytes are the command and the rest of msgLen is text, so msgLen 10 gives a
        // command plus 6 bytes; any bytes past msgLen are ignored.
        byte[] data = new byte[msgLen - 4];
        buffer.get(data);
        EventBroadcaster.sendCommandEvent(context, command, new String(data));
    }

}
