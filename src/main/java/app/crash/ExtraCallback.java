/*
 * Implementations may throw, and both callers shown catch the exception and pass it to CrashSdk's
 * listener.
 */
package app.crash;

/**
 * Hears of a captured crash: the path of the log file written, or, when it could not be written,
 * null and the log text as emergency.
 */
public interface ExtraCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
