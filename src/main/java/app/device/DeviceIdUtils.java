/*
 * Returns the UTDevice utdid for the given context as the device id.
 */
package app.device;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        return UTDevice.getUtdid(context);
    }
}
