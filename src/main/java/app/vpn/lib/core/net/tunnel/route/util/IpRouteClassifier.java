/*
 * Every call returns the same constant address, and the context is not read.
 */
package app.vpn.lib.core.net.tunnel.route.util;

import android.content.Context;

/**
 * VPN通道地址
 */
public class IpRouteClassifier {

    /**
     * The tunnel's own address: a private address, given with prefix 32.
     */
    public static String getLocalAddress(Context context) {
        return "10.1.10.1";
    }
}
