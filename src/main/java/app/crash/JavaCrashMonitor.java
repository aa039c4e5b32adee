/*
 * Holds the log directory and the per-kind limits set by init, builds the common header that every
 * crash log starts with, writes logs named by kind and time, and trims old ones. The
 * uncaught-exception handler and the ANR watcher both go through header and writeLog, so init must
 * run before either can fire. finish later cuts each kind down to its limit on a background thread
 * after a delay.
 */
package app.crash;

import android.os.Build;
import android.text.TextUtils;

import crash.CrashFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Manages the crash log files: their directory, their content and how many of each kind are kept.
 */
public class JavaCrashMonitor {
    /**
     * Log names are PREFIX + millis + "_" + version + suffix, so a Java crash of version 1.2
     * becomes tombstone_, then the time, then _1.2.java.log. trim tells the kinds apart only by
     * the suffix.
     */
    public static final String PREFIX = "tombstone_";
    public static final String JAVA_SUFFIX = ".java.log";
    public static final String NATIVE_SUFFIX = ".native.log";
    public static final String ANR_SUFFIX = ".anr.log";

    private static final JavaCrashMonitor INSTANCE = new JavaCrashMonitor();

    private String logDir;
    private int javaMax;
    private int nativeMax;
    private int anrMax;
    private int delayMs;

    public static JavaCrashMonitor getInstance() {
        return INSTANCE;
    }

    public void init(String logDir, int javaMax, int nativeMax, int anrMax, int logCount, int logBufferSize, int delayMs) {
        this.logDir = logDir;
        this.javaMax = javaMax;
        this.nativeMax = nativeMax;
        this.anrMax = anrMax;
        this.delayMs = delayMs;
        // The result of mkdirs is not checked, so a directory that cannot be made only shows up
        // later, when writeLog fails and returns null.
        new File(logDir).mkdirs();
    }

    /**
     * Deletes, after the delay and off the calling thread, the oldest logs above each kind's limit.
     */
    public void finish() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short, and trimming still runs.
                    Thread.sleep(delayMs);
                } catch (InterruptedException ignored) {
                }
                trim(JAVA_SUFFIX, javaMax);
                trim(NATIVE_SUFFIX, nativeMax);
                trim(ANR_SUFFIX, anrMax);
            }
        }, "crash_log_trim").start();
    }

    private void trim(String suffix, int max) {
        List<File> files = new ArrayList<>();
        // Files are taken in the order CrashFileManager.getCrashFiles returns them, and the first
        // ones in that order are the ones deleted.
        for (File file : CrashFileManager.getCrashFiles()) {
            if (file.getName().endsWith(suffix)) {
                files.add(file);
            }
        }
        // Deletes files.size() - max entries from the front. With 7 Java logs and javaMax 5,
        // indexes 0 and 1 go. When max is at or above the count, the loop does nothing, and with
        // max 0 every file of that kind goes.
        for (int i = 0; i < files.size() - max; i++) {
            CrashFileManager.deleteCrashFile(files.get(i).getAbsolutePath());
        }
    }

    /**
     * The "key: value" lines that crash.CrashLogParser reads back.
     */
    public String header(String crashType, String appId, String appVersion, String processName) {
        // Each line is "key: value" ended by a newline. The time has milliseconds and a zone
        // offset in the US locale, so it reads the same on every device. Rooted is Yes when an su
        // binary exists in either system path, and foreground comes from
        // ActivityLifecycleMonitor's started count.
        return "Crash type: " + crashType + "\n"
                + "Crash time: " + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()) + "\n"
                + "App ID: " + appId + "\n"
                + "App version: " + appVersion + "\n"
                + "Process: " + processName + "\n"
                + "API level: " + Build.VERSION.SDK_INT + "\n"
                + "Manufacturer: " + Build.MANUFACTURER + "\n"
                + "Model: " + Build.MODEL + "\n"
                + "Rooted: " + (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "Yes" : "No") + "\n"
                + "ABI list: " + TextUtils.join(",", Build.SUPPORTED_ABIS) + "\n"
                + "foreground: " + (ActivityLifecycleMonitor.getInstance().isForeground() ? "yes" : "no") + "\n";
    }

    /**
     * Returns the path of the new log file, or null when it cannot be written.
     */
    public String writeLog(String suffix, String appVersion, String content) {
        // Two logs of the same kind and version written in the same millisecond get the same name,
        // and FileOutputStream then overwrites the first.
        File file = new File(logDir, PREFIX + System.currentTimeMillis() + "_" + appVersion + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            // Content is encoded as UTF-8, and try-with-resources closes the stream even when the
            // write throws.
            out.write(content.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is reported to the listener and becomes null, which callers take as the
            // signal to pass the content itself to ExtraCallback.
            CrashSdk.getCallback().onError("JavaCrashMonitor", "write " + file + " failed", e);
            return null;
        }
    }
}
