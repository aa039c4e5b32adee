/*
 * Reads the hardware serial, through getSerial from API 26 on and through the static field before
 * that.
 */
package app.device.info.identity;

import android.content.Context;
import android.os.Build;

public class DeviceIdentity {

    /**
     * The hardware serial, or "" when the system refuses it (no phone-state permission, API 29+).
     */
    public static String getSerial(Context context) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            // Any exception from getSerial, such as a SecurityException, maps to the empty string.
            return "";
        }
    }
}
