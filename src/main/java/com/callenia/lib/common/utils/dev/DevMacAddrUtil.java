/*
 * Finds the Wi-Fi MAC address through three sources tried in order: a shell read of the wlan0
 * sysfs address, the network interface whose name matches the wifi.interface system property, and
 * DevWifiUtil. getMacAddressByWlan0 relies on getProp to read that property by reflection. Each
 * source gives null or an empty string on failure, and getMacAddress then falls through to the
 * next.
 */
package com.callenia.lib.common.utils.dev;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.callenia.lib.common.utils.adb.ShellAdbUtil;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DevMacAddrUtil {

    // 获取物理地址
    public static String getMacAddress(Context context) {
        // The first non-empty result wins; "" rather than null comes back when all three fail.
        String mac = getMacInfoByAdb();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        String address = getMacAddressByWlan0(context);
        if (!TextUtils.isEmpty(address)) {
            return address;
        }

        address = DevWifiUtil.getMacAddress(context);
        if (!TextUtils.isEmpty(address)) {
            return address;
        }

        return "";
    }

    public static String getMacAddressByWlan0(Context context) {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all == null) {
                return null;
            }

            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // Starts as an empty array so an interface whose address can't be read fails the
                // length check below.
                byte[] macBytes = new byte[0];
        /* 获取MAC地址 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    try {
                        macBytes = nif.getHardwareAddress();
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                }
                String nifName = nif.getDisplayName();
                // The property is re-read for every interface; a null property never equals a
                // name, so no interface matches and null is returned.
                String wifiInterface = getProp(context, "wifi.interface");
                if (nifName.equals(wifiInterface) && macBytes != null && macBytes.length != 0) {
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then dropped, e.g. bytes 0A 1B give "0A:1B".
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMacInfoByAdb() {
        try {
            // The file contents come back as the shell helper's successMsg; any exception gives
            // null.
            return ShellAdbUtil.execCommand("cat /sys/class/net/wlan0/address", false).successMsg;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProp(Context context, String property) {
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            // Looks up the hidden static native_get(String) of android.os.SystemProperties by
            // reflection; any failure, including a missing method, gives null.
            Method get = SystemProperties.getDeclaredMethod("native_get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = property;
            get.setAccessible(true);
            return (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
        }
        return null;
    }
}
