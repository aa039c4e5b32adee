/*
 * Reads the Wi-Fi MAC address from the system Wi-Fi service.
 */
package com.callenia.lib.common.utils.dev;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DevWifiUtil {

    /**
     * The MAC the Wi-Fi service reports, or null when it gives none.
     */
    public static String getMacAddress(Context context) {
        try {
            // Goes through the application context so that the service is not fetched from a
            // short-lived Activity context. A missing service, a missing connection info or any
            // exception all end in null.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
