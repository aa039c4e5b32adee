// Stand-in for RxHttp (not served by any registry): logs errors when RxHttp runs in debug mode.
package rxhttp.wrapper.utils;

import android.util.Log;

public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(Throwable throwable) {
        if (debug) {
            Log.e("RxHttp", throwable.toString(), throwable);
        }
    }
}
