/*
 * Gathers device identifiers and derives registration hashes from them. getIdentifiers and
 * buildHashes both read the Android ID, the serial from DeviceIdentity and the advertising id.
 * They lower-case the values and keep each distinct non-empty one once, in that order. buildHashes
 * then mixes each value with brand, model and the raw ids, MD5-hashes the result and swaps its
 * last character for a CRC-derived hex digit. The advertising id goes through AdIdClient, so these
 * calls bind a service and block, and on the main thread that id comes back empty.
 */
package app.device.info;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.device.info.identity.DeviceIdentity;

import com.callenia.lib.common.utils.encrypt.MD5Util;
import com.callenia.lib.common.utils.encrypt.CRC32Util;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    public static String getBrand() {
        String brand = Build.BRAND;
        return brand == null || brand.length() <= 0 ? "" : brand;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null || model.length() <= 0 ? "" : model;
    }


    public static List<String> getIdentifiers(Context context) {
        String androidId = getAndroidId(context);
        String serial = DeviceIdentity.getSerial(context);
        String advertisingIdOrEmpty = getAdvertisingIdOrEmpty(context);
        List<String> identifier = new ArrayList<String>();
        if (!TextUtils.isEmpty(androidId)) {
            identifier.add(androidId.toLowerCase());
        }
        // Duplicates are checked after lower-casing, so a value differing from an earlier one only
        // in case is added once.
        if (!TextUtils.isEmpty(serial) && !identifier.contains(serial.toLowerCase())) {
            identifier.add(serial.toLowerCase());
        }
        if (!TextUtils.isEmpty(advertisingIdOrEmpty) && !identifier.contains(advertisingIdOrEmpty.toLowerCase())) {
            identifier.add(advertisingIdOrEmpty.toLowerCase());
        }
        return identifier;
    }

    public static List<String> buildHashes(Context context) {
        List<String> alreadyRegistryInfo = new ArrayList<String>();
        String androidId = getAndroidId(context);
        String serial = DeviceIdentity.getSerial(context);
        String advertisingIdOrEmpty = getAdvertisingIdOrEmpty(context);
        List<String> identifiers = new ArrayList<String>();
        if (!TextUtils.isEmpty(androidId)) {
            identifiers.add(androidId.toLowerCase());
        }
        if (!TextUtils.isEmpty(serial) && !identifiers.contains(serial.toLowerCase())) {
            identifiers.add(serial.toLowerCase());
        }
        if (!TextUtils.isEmpty(advertisingIdOrEmpty) && !identifiers.contains(advertisingIdOrEmpty.toLowerCase())) {
            identifiers.add(advertisingIdOrEmpty.toLowerCase());
        }
        for (String str : identifiers) {
            // The appended ids are the raw values, not lower-cased, and a null Android ID appears
            // as the text "null"; the advertising id is fetched again on every pass.
            alreadyRegistryInfo.add(DeviceUtils.getBrand() + DeviceUtils.getModel() + str + getAdvertisingIdOrEmpty(context) + getAndroidId(context) + "moto");
        }

        List<String> registryIdentifier = new ArrayList<String>();
        for (String str : alreadyRegistryInfo) {
            String s = MD5Util.toMd5(str);
            // Example: a hash ending in "7e" becomes one ending in "7"; if the CRC32 of that
            // string is 42, 42 % 16 = 10 appends "a", giving "7a". For a non-negative CRC the
            // length is unchanged.
            String s_ = s.substring(0, s.length() - 1);
            registryIdentifier.add(s_ + toHexDigit(CRC32Util.getCRC32(s_)));
        }
        return registryIdentifier;
    }

    public static String getAndroidId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Reads the ANDROID_ID key through Settings.System; the result may be null, which callers
        // treat as empty.
        return Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    public static String getAdvertisingIdOrEmpty(Context context) {
        String advertisingId = "";
        try {
            AdIdClient.AdIdInfo adInfo = AdIdClient.getInfo(context);
            advertisingId = adInfo.getAdvertisingId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    public static String toHexDigit(long i) {
        // rem keeps the sign of i, so -3 falls to the default case, but being below 10 it is
        // returned as "-3".
        long rem = i % 16;
        String hexValue;
        switch ((int) rem) {
            case 0:
                hexValue = "0";
                break;
            case 1:
                hexValue = "1";
                break;
            case 2:
                hexValue = "2";
                break;
            case 3:
                hexValue = "3";
                break;
            case 4:
                hexValue = "4";
                break;
            case 5:
                hexValue = "5";
                break;
            case 6:
                hexValue = "6";
                break;
            case 7:
                hexValue = "7";
                break;
            case 8:
                hexValue = "8";
                break;
            case 9:
                hexValue = "9";
                break;
            case 10:
                hexValue = "a";
                break;
            case 11:
                hexValue = "b";
                break;
            case 12:
                hexValue = "c";
                break;
            case 13:
                hexValue = "d";
                break;
            case 14:
                hexValue = "e";
                break;
            case 15:
                hexValue = "f";
                break;
            default:
                hexValue = "";
                break;
        }

        String ret;
        // Remainders 0 to 9 are returned as their decimal text, matching the switch cases; only 10
        // to 15 use the switch result, so 11 gives "b".
        if (rem < 10) {
            ret = rem + "";
        } else {
            ret = hexValue;
        }
        return ret;

    }

}
