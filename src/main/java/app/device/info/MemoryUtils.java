/*
 * Reads available and total system RAM, in bytes, by filling a fresh ActivityManager.MemoryInfo on
 * each call.
 */
package app.device.info;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {
    public static long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        // 获取android总内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem covers the whole device's RAM, not just this process.
        return mi.totalMem;
    }
}
