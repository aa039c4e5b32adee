package app.log;

import com.blankj.utilcode.util.LogUtils;

/**
 * The app's one-line logger.
 */
public class LogUtils2 {

    public static void info(String msg) {
        LogUtils.i(msg);
    }

    public static void error(String msg) {
        LogUtils.e(msg);
    }

    public static void log(String msg) {
        LogUtils.d(msg);
    }

    public static void print(String msg) {
        LogUtils.d(msg);
    }
}
