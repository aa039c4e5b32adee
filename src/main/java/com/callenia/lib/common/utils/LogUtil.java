/*
 * Gates logcat output behind a static flag or the presence of a marker file, and can forward
 * messages to registered listeners. w, i and e check isShowLog first and write to logcat under
 * this class's canonical name. Only when toShow is true do they call notifyCallBack, which counts
 * the message and passes it to every listener. All state is static and shared by every caller in
 * the process.
 */
package com.callenia.lib.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUtil {

    public static final String TAG = LogUtil.class.getCanonicalName();

    public final static File SHOW_LOG_FILE = Environment.getExternalStorageDirectory();

    public static boolean isShowLog;

    /**
     * Counts messages delivered to at least one listener, not individual listener calls. cleanLog
     * resets it to 0.
     */
    public static int mLogCount = 0;

    public static List<LogListener> mLogListeners = new ArrayList<>();

    public static boolean isShowLog() {
        // The file check runs on every call, so creating or deleting "moto.bat" in the external
        // storage root switches logging without a restart. A true isShowLog field overrides the
        // check.
        return isShowLog || (new File(SHOW_LOG_FILE, "moto.bat")).exists();
    }

    public static void w(String msg) {
        w(msg, false);
    }

    public static void i(String msg) {
        i(msg, false);
    }

    public static void e(String msg) {
        e(msg, false);
    }

    public static void w(String msg, boolean toShow) {
        if (!isShowLog()) {
            return;
        }
        Log.w(TAG, msg);
        if (toShow)
            notifyCallBack(TYPE.LOG_WARN, msg);
    }

    public static void i(String msg, boolean toShow) {
        if (!isShowLog()) {
            return;
        }
        Log.i(TAG, msg);
        if (toShow)
            notifyCallBack(TYPE.LOG_INFO, msg);
    }

    public static void e(String msg, boolean toShow) {
        if (!isShowLog()) {
            return;
        }
        Log.e(TAG, msg);
        if (toShow)
            notifyCallBack(TYPE.LOG_ERROR, msg);
    }

    public static int getLogCount() {
        return mLogCount;
    }

    /**
     * 清空log条数
     */
    public static void cleanLog() {
        mLogCount = 0;
    }

    public static void addLogListener(LogListener listener) {
        mLogListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        mLogListeners.remove(listener);
    }

    /**
     * Does not check isShowLog itself; gating happens in w, i and e. With three listeners, one
     * message still adds just 1 to mLogCount.
     */
    public static void notifyCallBack(TYPE type, String msg) {
        if (mLogListeners != null && mLogListeners.size() > 0) {
            mLogCount++;
            for (int i = 0; i < mLogListeners.size(); i++) {
                mLogListeners.get(i).show(type, msg);
            }
        }
    }

    public enum TYPE {
        LOG_INFO, LOG_WARN, LOG_ERROR
    }

    public interface LogListener {
        public void show(TYPE type, String msg);
    }
}
