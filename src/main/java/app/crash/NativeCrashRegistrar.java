/*
 * Installs itself as the process-wide default uncaught exception handler. It writes a Java crash
 * log through JavaCrashMonitor, notifies the ExtraCallback, and then chains to whatever handler
 * was set before register, so that handler still runs once the log is on disk.
 */
package app.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught Java exception handler (when javaEnabled): writes a crash log, tells the callback,
 * then hands the exception to the previous default handler.
 */
public class NativeCrashRegistrar implements Thread.UncaughtExceptionHandler {
    private static final NativeCrashRegistrar INSTANCE = new NativeCrashRegistrar();

    /**
     * The handler found at register time, or null when none was set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String processName;
    private String appId;
    private String appVersion;
    private ExtraCallback callback;

    public static NativeCrashRegistrar getInstance() {
        return INSTANCE;
    }

    public void register(int pid, String processName, String appId, String appVersion, String logDir,
                         boolean javaEnabled, int logCount, int bufferSize, int timeoutMs,
                         boolean dumpMaps, boolean dumpFds, boolean dumpNetwork,
                         int flags, String[] extraFiles, ExtraCallback callback) {
        // With Java capture off, nothing is stored and the default handler is left as it was.
        if (!javaEnabled) {
            return;
        }
        this.processName = processName;
        this.appId = appId;
        this.appVersion = appVersion;
        this.callback = callback;
        // Must be read before setDefaultUncaughtExceptionHandler, or the previous handler would be
        // lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stack = new StringWriter();
        // The full stack, with causes, goes into a string that serves both the log and the
        // fallback print.
        throwable.printStackTrace(new PrintWriter(stack));
        JavaCrashMonitor monitor = JavaCrashMonitor.getInstance();
        String content = monitor.header("java", appId, appVersion, processName)
                + "Thread: " + thread.getName() + "\n"
                + "java stacktrace:\n" + stack;
        // Written on the crashing thread before the previous handler runs, since that handler may
        // end the process.
        String logPath = monitor.writeLog(JavaCrashMonitor.JAVA_SUFFIX, appVersion, content);
        if (callback != null) {
            try {
                // Same contract as the ANR path: content is passed only when no file path exists.
                callback.onCrash(logPath, logPath == null ? content : null);
            } catch (Exception e) {
                CrashSdk.getCallback().onError("NativeCrashRegistrar", "callback failed", e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // What the VM does when no default handler is set.
            System.err.print("Exception in thread \"" + thread.getName() + "\" " + stack);
        }
    }
}
