/*
 * Receives errors raised while crash logs are written or crash callbacks run, for example by
 * JavaCrashMonitor.writeLog.
 */
package app.crash;

/**
 * Hears of failures inside the crash handling itself.
 */
public interface CrashListener {
    void onError(String tag, String msg, Throwable tr);
}
