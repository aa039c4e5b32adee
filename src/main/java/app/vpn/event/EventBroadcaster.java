/*
 * Builds local broadcasts with one action and an int TYPE extra, plus extras that depend on the
 * type: 1 command, 2 speed, 3 flow left, 6 code. AliveClient sends plain type 8 when reconnecting
 * gives up. Local delivery means only receivers in this process see them.
 */
package app.vpn.event;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * VPN事件广播, 类型见 MainActivity.vpnEventReceiver
 */
public class EventBroadcaster {

    public static void sendTypeEvent(Context context, int type) {
        send(context, event(type));
    }

    public static void sendCodeEvent(Context context, int code) {
        send(context, event(6).putExtra("CODE", code));
    }

    /**
     * The receiver reads FLOW_LEFT as an int, so the value is sent as one.
     */
    public static void sendFlowLeft(Context context, long leftFlow) {
        // The cast keeps the low 32 bits, so a value above Integer.MAX_VALUE wraps: 2147483648
        // becomes -2147483648.
        send(context, event(3).putExtra("FLOW_LEFT", (int) leftFlow));
    }

    public static void sendCommandEvent(Context context, int command, String json) {
        send(context, event(1).putExtra("COMMAND_CODE", command).putExtra("COMMAND_JSON", json));
    }

    public static void sendSpeedEvent(Context context, int readPerSec, int sentPerSec, long totalBytes) {
        // USED is sent as a long, while the two speeds are ints.
        send(context, event(2).putExtra("SPEED_UP", readPerSec).putExtra("SPEED_DOWN", sentPerSec)
                .putExtra("USED", totalBytes));
    }

    private static Intent event(int type) {
        return new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY").putExtra("TYPE", type);
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
