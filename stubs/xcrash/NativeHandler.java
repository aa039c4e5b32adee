// Stand-in for xCrash's native handler (its capture is native code that cannot run on the JVM): initialize
// captures nothing and answers that native crash capture is unavailable.
package xcrash;

import android.content.Context;

/**
 * Every argument is ignored and nothing is loaded or registered, so initialize always returns the
 * same error code, unlike xCrash, whose handler loads its native library and installs crash and
 * ANR capture.
 */
public class NativeHandler {
    private static final int ERR_UNAVAILABLE = -2;
    private static final NativeHandler INSTANCE = new NativeHandler();

    public static NativeHandler getInstance() {
        return INSTANCE;
    }

    public int initialize(Context context, Object nativeCallback, String packageName, String appVersion, String logDir,
                          boolean dalvikEnabled, boolean anrEnabled, int logCount, int bufferSize, int timeoutMs,
                          boolean dumpMaps, boolean dumpFds, boolean dumpNetwork, boolean dumpThreads, boolean flags,
                          int mode, String[] extraFiles, Object extraInfoCallback, boolean anrRequired, boolean track,
                          boolean skip, int anrLogCount, int anrBufferSize, int anrTimeoutMs, boolean anrDumpMaps,
                          boolean anrDumpFds, Object anrCallback) {
        return ERR_UNAVAILABLE;
    }
}
