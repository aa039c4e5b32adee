/*
 * Watches the traces directory for files that are closed after writing, and turns each one into an
 * ANR log through JavaCrashMonitor. It then passes the log path, or the text when no file could be
 * written, to the ExtraCallback. Header and file naming are shared with the Java crash path, so
 * both kinds of log have the same layout and are trimmed by the same code.
 */
package app.crash;

import android.content.Context;
import android.os.FileObserver;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;

/**
 * ANR capture before Lollipop: watches the system's traces directory and turns each new traces
 * file into an ANR log.
 */
public class DalvikCrashMonitor {
    private static final DalvikCrashMonitor INSTANCE = new DalvikCrashMonitor();
    private static final String ANR_DIR = "/data/anr/";

    /**
     * Kept in a field so the watcher stays referenced after init returns.
     */
    private FileObserver observer;

    public static DalvikCrashMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int pid, final String processName, final String appId, final String appVersion,
                     String logDir, boolean skip, int logCount, int bufferSize, int timeoutMs,
                     boolean dumpMaps, boolean dumpFds, final ExtraCallback callback) {
        observer = new FileObserver(ANR_DIR, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                // Events without a file name, or for files whose name lacks "trace", are dropped.
                if (path == null || !path.contains("trace")) {
                    return;
                }
                JavaCrashMonitor monitor = JavaCrashMonitor.getInstance();
                String content = monitor.header("anr", appId, appVersion, processName)
                        + "java stacktrace:\n" + read(new File(ANR_DIR, path));
                String logPath = monitor.writeLog(JavaCrashMonitor.ANR_SUFFIX, appVersion, content);
                if (callback != null) {
                    try {
                        // The log text is passed only when writeLog returned null, so the callback
                        // gets exactly one of path or content.
                        callback.onCrash(logPath, logPath == null ? content : null);
                    } catch (Exception e) {
                        // A throwing callback is reported to the SDK's listener instead of
                        // escaping into the FileObserver's thread.
                        CrashSdk.getCallback().onError("DalvikCrashMonitor", "callback failed", e);
                    }
                }
            }
        };
        observer.startWatching();
    }

    private static String read(File file) {
        String text = FileIOUtils.readFile2String(file, "UTF-8");
        // An unreadable traces file yields an empty stack section instead of the text "null".
        return text == null ? "" : text;
    }
}
