/*
 * Looks up the app's version name, and the name of a running process of this app by its pid.
 */
package app.crash;

import android.app.ActivityManager;
import android.content.Context;

import com.callenia.lib.common.utils.PackageInfoUtil;

import java.util.List;

public class ProcessUtils {

    public static String getVersionName(Context context) {
        return PackageInfoUtil.getAppVerName(context);
    }

    /**
     * Null when no running process of this app has the pid.
     */
    public static String getProcessName(Context context, int pid) {
        // Scans the running processes from ActivityManager for a matching pid. A missing service
        // or a null list gives null, just as no match does.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
