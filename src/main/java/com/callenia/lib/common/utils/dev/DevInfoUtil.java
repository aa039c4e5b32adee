/*
 * Collects device attributes (brand, model, IMEI, installed non-system packages, ABIs, screen
 * size, network type, MAC, advertising ID, Android ID, VPN state) and derives identifiers from
 * them. getCdid, getXdid and cdidEncrypt join brand, model, a MAC from DevMacAddrUtil and the
 * Android ID into one string, and the xdid methods also add the advertising ID. Each appends a
 * fixed suffix and hashes the result with MD5Util. On the xdid path, the last digest character is
 * then replaced by a check character from getMo16 of a CRC32. Every method is static and keeps no
 * state, so calls can come in any order.
 */
package com.callenia.lib.common.utils.dev;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.device.info.AdIdClient;

import com.callenia.lib.common.utils.encrypt.CRC32Util;
import com.callenia.lib.common.utils.encrypt.MD5Util;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 设备的相关信息
 */
public class DevInfoUtil {

    /**
     * 手机品牌
     */
    public static String getBrandName() {
        String bdName = Build.BRAND;
        // A null or empty brand becomes "" so the identifier methods can concatenate it without a
        // null check.
        if (bdName != null && bdName.length() > 0) {
            return bdName;
        }
        return "";
    }

    /**
     * 手机型号
     */
    public static String getDeviceName() {
        String devName = Build.MODEL;
        // Same empty-string fallback as getBrandName; getCdid and the xdid methods concatenate
        // this value directly.
        if (devName != null && devName.length() > 0) {
            return devName;
        }
        return "";
    }

    /**
     * IMEI
     */
    public static String getIMEI(Context context) {
        // Any failure, such as a missing service or a refused permission, returns null instead of
        // throwing, so callers must handle null.
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 非系统App
     */
    public static List<String> getAppList(Context context){
        // 获取本机安装的所有应用信息
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);

        // 去除系统应用
        List<String> appNameList = new ArrayList<>();
        for (PackageInfo pi : packageInfoList) {
            // A package counts as non-system only when its FLAG_SYSTEM bit is clear; only package
            // names are collected, not labels.
            if((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                appNameList.add(pi.packageName);
            }
        }
        return appNameList;
    }

    /**
     * CPU ABI
     */
    public static String cpuAbi() {
        StringBuilder abi = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each ABI is followed by a full-width comma, so the string ends with one separator
            // whenever the list is non-empty; older devices give the single CPU_ABI value with no
            // separator.
            for (String cpuAbi : Build.SUPPORTED_ABIS) {
                abi.append(cpuAbi).append("，");
            }
        } else {
            abi.append(Build.CPU_ABI);
        }
        return abi.toString();
    }

    /**
     * 分辨率
     */
    public static String getScreenWidth(Context context) {
        // Width and height each call getXY separately and return the pixel count as a decimal
        // string.
        return String.valueOf(getXY(context).x);
    }

    public static String getScreenHeight(Context context) {
        return String.valueOf(getXY(context).y);
    }

    /**
     * Width and height in pixels, taken from the resources' display metrics.
     */
    public static Point getXY(Context context) {
        Point xy = new Point();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        xy.x = dm.widthPixels; // 屏幕宽度
        xy.y = dm.heightPixels; // 屏幕高度
        return xy;
    }

    /**
     * 网络类型
     */
    public static int getAPNType(Context context) {
        // Result codes: 0 for no active network or any type other than Wi-Fi or mobile (for
        // example Ethernet), 1 for Wi-Fi, 2 for mobile.
        int netType = 0;
        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = 2;
        }
        return netType;
    }

    /**
     * WIFI MAC地址
     */
    public static String getMacAddress(Context context) {
        return DevMacAddrUtil.getMacAddress(context);
    }

    /**
     * Google Ad ID
     */
    public static String getGAID(Context context) {
        // Returns null when the lookup throws.
        String advertisingId = null;
        try {
            AdIdClient.AdIdInfo adInfo = AdIdClient.getInfo(context);
            advertisingId = adInfo.getAdvertisingId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    /**
     * Android ID
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取cdid
     */
    public static String getCdid(Context context) {
        // 获取MAC
        String macAddress = getMacAddress(context);
        // 获取androidId
        String androidId = getAndroidId(context);

        // The fixed "COCO" string is appended after the Android ID before hashing, so changing it
        // changes every cdid; e.g. brand "Acme", model "X1", MAC "AA:BB" and Android ID "abc" hash
        // the string "AcmeX1AA:BBabcCOCO".
        String cocoKey = "COCO";
        String str = DevInfoUtil.getBrandName() + DevInfoUtil.getDeviceName() + macAddress + androidId + cocoKey;
        return MD5Util.toMd5(str);
    }

    /**
     * 原生设备
     */
    public static String getXdid(Context context) {
        List<String> cdidList = new ArrayList<>();
        String adbMac = DevMacAddrUtil.getMacInfoByAdb();
        String mac0 = DevMacAddrUtil.getMacAddressByWlan0(context);
        String netMac = DevMacAddrUtil.getMacAddress(context);

        // Sources are added in priority order (shell read, matching interface, then the
        // DevMacAddrUtil fallback chain), and lowercasing lets the same address from two sources
        // collapse, e.g. "AA:BB" and "aa:bb" become one entry.
        List<String> macList = new ArrayList<>();
        if (!TextUtils.isEmpty(adbMac)) {
            macList.add(adbMac.toLowerCase());
        }
        if (!TextUtils.isEmpty(mac0)) {
            String lowerCase = mac0.toLowerCase();
            if (!macList.contains(lowerCase)) macList.add(lowerCase);
        }
        if (!TextUtils.isEmpty(netMac)) {
            String lowerCase = netMac.toLowerCase();
            if (!macList.contains(lowerCase)) macList.add(lowerCase);
        }

        for (String macAddress : macList) {
            // GAID and Android ID are looked up again on every iteration; a null value is
            // concatenated as the text "null".
            String str = DevInfoUtil.getBrandName() + DevInfoUtil.getDeviceName() + macAddress + DevInfoUtil.getGAID(context) + DevInfoUtil.getAndroidId(context) + "moto";
            cdidList.add(str);
        }

        List<String> xDidList = new ArrayList<String>();
        for (String str : cdidList) {
            String md5Cocoid = MD5Util.toMd5(str);
            // The last character of the MD5 string is replaced by a check character, getMo16 of
            // the CRC32 of the remaining characters, so the id keeps its length.
            md5Cocoid = md5Cocoid.substring(0, md5Cocoid.length() - 1);
            md5Cocoid += getMo16(CRC32Util.getCRC32(md5Cocoid));
            xDidList.add(md5Cocoid);
        }

        // The first source in priority order gives the id; null when no MAC is found.
        return xDidList.isEmpty() ? null : xDidList.get(0);
    }

    /**
     * Maps remainder % 16 to one lowercase hex digit, e.g. 26 % 16 = 10 gives "a", 9 gives "9" and
     * 15 gives "f".
     */
    public static String getMo16(long remainder) {
        int rem = (int) (remainder % 16L);
        if (rem < 10) {
            return rem + "";
        }

        String resultStr = "f";
        switch (rem) {
            case 10:
                resultStr = "a";
                break;
            case 11:
                resultStr = "b";
                break;
            case 12:
                resultStr = "c";
                break;
            case 13:
                resultStr = "d";
                break;
            case 14:
                resultStr = "e";
                break;
            case 15:
                resultStr = "f";
            default:
        }
        return resultStr;
    }

    public static String cdidEncrypt(Context context, String macAddress) {
        // Same derivation as one iteration of getXdid's loops, so for the same MAC string both
        // produce the same id.
        String cdStr = DevInfoUtil.getBrandName() + DevInfoUtil.getDeviceName() + macAddress + DevInfoUtil.getGAID(context) + DevInfoUtil.getAndroidId(context) + "moto";
        String md5Cocoid = MD5Util.toMd5(cdStr);
        String resultStr = md5Cocoid.substring(0, md5Cocoid.length() - 1);
        resultStr += getMo16(CRC32Util.getCRC32(resultStr));
        return resultStr;
    }

    public static String getXdidTest(Context context) {
        String adbMac = DevMacAddrUtil.getMacInfoByAdb();
        String mac0 = DevMacAddrUtil.getMacAddressByWlan0(context);
        String netMac = DevMacAddrUtil.getMacAddress(context);

        String resultXdid = "";
        // Picks the first non-empty MAC in the same priority as getXdid but keeps its case, and
        // with no MAC at all hashes an empty MAC instead of returning null.
        if (!TextUtils.isEmpty(adbMac)) {
            resultXdid = cdidEncrypt(context, adbMac);
        } else if (!TextUtils.isEmpty(mac0)) {
            resultXdid = cdidEncrypt(context, mac0);
        } else if (!TextUtils.isEmpty(netMac)) {
            resultXdid = cdidEncrypt(context, netMac);
        } else {
            resultXdid = cdidEncrypt(context, "");
        }

        return resultXdid;
    }

    public static String createToken(String key, String content) {
        // The token is the millisecond timestamp followed by one decimal digit, the last digit of
        // the CRC32 of timestamp + content + key; e.g. a CRC of 123456789 appends "9", and a
        // checker needs the same key and content to recompute it.
        String currentTimeMillis = System.currentTimeMillis() + "";
        String crc32 = String.valueOf(CRC32Util.getCRC32(currentTimeMillis + content + key));
        crc32 = crc32.substring(crc32.length() - 1);
        return currentTimeMillis + crc32;
    }

    // VPN是否打开
    public static boolean isVpnOpen() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped, so an idle tun0
                    // does not count.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    // Only the names tun0 and ppp0 are recognised; any other name, or any
                    // throwable while enumerating, gives false.
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
