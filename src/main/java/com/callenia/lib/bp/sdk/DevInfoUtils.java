/*
 * Builds the cdid device identifier from platform values. getCdid joins the brand, the model, a
 * MAC value and the Android id with a fixed suffix and hashes the result with MD5, giving a
 * 32-character string that DevIDUtils checks for. Brand and model fall back to an empty string
 * when unset, and the MAC part is always empty.
 */
package com.callenia.lib.bp.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.callenia.lib.common.utils.encrypt.MD5Util;

/**
 * 获取设备相关信息的集合类
 */

public class DevInfoUtils {
    /**
     * 生成设备唯一标识
     */
    public static String getCdid(Context context) {
        String macAddress = getMacAddress(context);
        // With an empty MAC the input is brand plus model plus Android id plus "COCO", so the
        // digest changes if any of these changes.
        return MD5Util.toMd5(getBrandName() + getDeviceName() + macAddress + getAndroidId(context) + "COCO");
    }


    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID key through Settings.System; the value is appended to the hash
        // input as returned.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取手机品牌
     *
     * @return string
     */
    public static String getBrandName() {
        String str = Build.BRAND;
        // A null or empty Build field becomes "", so the concatenation in getCdid never contains
        // the text "null" from this source.
        if (str != null && str.length() > 0) {
            return str;
        }
        return "";
    }


    /**
     * 获取设备名称
     *
     * @return string
     */
    public static String getDeviceName() {
        String str = Build.MODEL;
        if (str != null && str.length() > 0) {
            return str;
        }
        return "";
    }

    /**
     * 获取mac地址，固定返回空字符串
     */
    public static String getMacAddress(Context context) {
        return "";
    }


}
