/*
 * Sends crash-handling errors to the Android log at error level, with tag, message and stack.
 */
package app.crash;

import android.util.Log;

public class DefaultCrashListener implements CrashListener {
    @Override
    public void onError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
