package app.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import xcrash.NativeHandler;

/**
 * Entry point of the crash handling.
 * It should be initialized by CrashSdk.init method.
 * And some self-defined settings can be added into the init method, such as:
 * <p>
 * CrashSdk.init(this, new CrashSdk.Config()
 * .setAppVersion("1.0.0")
 * .setDumpTimeoutMs(5000)
 * .set...);
 * <p>
 * See CrashSdk.Config for more details.
 */
public final class CrashSdk {

    /**
     * Plain public fields with defaults. The setters below clamp out-of-range input, but fields
     * assigned directly are not clamped. init may write appVersion, logDir and dalvikRequired back
     * into this object.
     */
    public static class Config {
        public String appVersion = null;
        public String logDir = null;
        public int dumpTimeoutMs = 5000; // ms
        public CrashListener callback = null;
        public NativeCallback nativeCallback = null;
        public int logCount = 0;
        public int logBufferSize = 128;

        /*java*/
        public boolean nativeEnabled = true;
        public boolean javaEnabled = true;
        public int maxLogFiles = 10;

        /*Native*/
        public int nativeLogCount = 50;
        public int nativeBufferSize = 50;
        public int nativeTimeoutMs = 200;
        public boolean nativeDumpMaps = true;
        public boolean nativeDumpFds = true;
        public boolean nativeDumpNetwork = true;
        public int nativeFlags = 0;
        public String[] nativeExtraFiles = null;
        public ExtraCallback extraCallback = null;

        /*Dalvik*/
        public boolean dalvikEnabled = true;
        public boolean anrEnabled = true;
        public int logFileCount = 10;
        public int dalvikLogCount = 50;
        public int dalvikBufferSize = 50;
        public int dalvikTimeoutMs = 200;
        public boolean dalvikDumpMaps = true;
        public boolean dalvikDumpFds = true;
        public boolean dalvikDumpNetwork = true;
        public boolean dalvikDumpThreads = true;
        public boolean dalvikFlags = true;
        public int dalvikMode = 0;
        public String[] dalvikExtraFiles = null;
        public ExtraCallback extraInfoCallback = null;

        /*anrLogRequired*/
        public boolean dalvikRequired = true;//ANR
        public boolean dalvikTrack = true;
        public boolean dalvikSkip = true;
        public int anrMaxFiles = 10;
        public int anrLogCount = 50;
        public int anrBufferSize = 50;
        public int anrTimeoutMs = 200;
        public boolean anrDumpMaps = true;
        public boolean anrDumpFds = true;
        public ExtraCallback anrCallback = null;

        /**
         * Configure the custom version of your App.
         *
         * @param appVersion version name of app
         * @return reference of Config
         */
        public Config setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Configure the timeout in milliseconds to dump the logs.
         *
         * @param dumpTimeoutMs milliseconds, if(dumpTimeoutMs<0){dumpTimeoutMs=0}
         * @return reference of Config
         */
        public Config setDumpTimeoutMs(int dumpTimeoutMs) {
            // Negative timeouts become 0, e.g. -5 is stored as 0. This value is passed to
            // JavaCrashMonitor.
            this.dumpTimeoutMs = dumpTimeoutMs >= 0 ? dumpTimeoutMs : 0;
            return this;
        }

        /**
         * Configure the max number of the log files.
         * logFileCount default is 10
         *
         * @param count max count of log files, if(count<1){count=1}
         * @return reference of Config
         */
        public Config setLogFileCount(int count) {
            // Clamped to at least 1, so 0 or -3 keeps one file. This is separate from maxLogFiles;
            // both are passed to JavaCrashMonitor.
            logFileCount = count >= 1 ? count : 1;
            return this;
        }

        /**
         * Configure the log count.
         *
         * @param logCount default is 0, if(logCount<0){logCount=0}
         * @return reference of Config
         */
        public Config setLogCount(int logCount) {
            this.logCount = logCount >= 0 ? logCount : 0;
            return this;
        }

        /**
         * Configure the log buffer size.
         *
         * @param logBufferSize default is 128, if(logBufferSize<0){logBufferSize=0}
         * @return reference of Config
         */
        public Config setLogBufferSize(int logBufferSize) {
            this.logBufferSize = logBufferSize >= 0 ? logBufferSize : 0;
            return this;
        }

        /**
         * Configure whether Java crash detector is enabled.
         *
         * @param handleState default is true
         * @return reference of Config
         */
        public Config setJavaEnabled(boolean handleState) {
            this.javaEnabled = handleState;
            return this;
        }

        /**
         * Configure whether ANR detector is enabled.
         *
         * @param handleAnr default is true
         * @return reference of Config
         */
        public Config setAnrEnabled(boolean handleAnr) {
            this.anrEnabled = handleAnr;
            return this;
        }

        /**
         * Configure the max number of the Java log files.
         * The default value is 10.
         *
         * @param maxLogFiles default count, if(maxLogFiles<1){maxLogFiles=1}
         * @return reference of Config
         */
        public Config setMaxLogFiles(int maxLogFiles) {
            // Clamped to at least 1, the same way as setLogFileCount.
            this.maxLogFiles = maxLogFiles >= 1 ? maxLogFiles : 1;
            return this;
        }

        /**
         * Configure the extra info callback passed to the native handler.
         *
         * @param callback ExtraCallback object
         * @return reference of Config
         */
        public Config setExtraInfoCallback(ExtraCallback callback) {
            // This callback reaches NativeHandler only when that handler is initialized.
            this.extraInfoCallback = callback;
            return this;
        }

        /**
         * Configure the extra info callback passed to the crash registrar.
         *
         * @param callback ExtraCallback object
         * @return reference of Config
         */
        public Config setExtraCallback(ExtraCallback callback) {
            // This callback reaches NativeCrashRegistrar only when nativeEnabled is true.
            this.extraCallback = callback;
            return this;
        }
    }

    /**
     * 初始化 CrashSdk
     *
     * @param context    全局上下文
     * @param userConfig 用户自定义配置
     * @return 已初始化时返回 0，context 为空时返回 -1，否则返回初始化结果
     */
    public static synchronized int init(Context context, Config userConfig) {
        // The flag is set before any check, so every call after the first returns 0, even when the
        // first call returned -1.
        if (initialized) {
            return 0;
        }
        initialized = true;

        /* context must be not null */
        if (null == context) {
            return -1;
        }

        /* set app information */
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context. In that case the context may not be an Application, and
        // lifecycle registration below is skipped.
        if (applicationContext == null) {/* may be on App constructor */
            applicationContext = context;
        }

        // A null config means all defaults. A caller-supplied config is changed in place.
        Config config = null == userConfig ? new Config() : userConfig;
        // A null callback keeps the DefaultCrashListener assigned at field declaration.
        if (config.callback != null) {
            callback = config.callback;
        }
        // The raw package name is kept for the process-name comparison. Only the stored copy falls
        // back to "unknown".
        String appPackageName = applicationContext.getPackageName();
        packageName = appPackageName;
        if (TextUtils.isEmpty(packageName)) {
            packageName = "unknown";
        }
        if (TextUtils.isEmpty(config.appVersion)) {
            config.appVersion = ProcessUtils.getVersionName(applicationContext);
        }
        appVersion = config.appVersion;

        if (TextUtils.isEmpty(config.logDir)) {
            // The default directory is "<filesDir>/tombstones".
            config.logDir = applicationContext.getFilesDir() + "/tombstones";
        }
        logDir = config.logDir;

        int pid = android.os.Process.myPid();
        String processName = null;
        // The process name is looked up only when a later step needs it.
        if (config.nativeEnabled || config.dalvikRequired) {
            processName = ProcessUtils.getProcessName(applicationContext, pid);
            if (config.dalvikRequired) {
                // Any process whose name is not exactly the package name (for example
                // "pkg:remote"), or whose name is empty, loses ANR logging.
                if (TextUtils.isEmpty(processName) || !processName.equals(appPackageName)) {
                    //anr log option arg applies to default process only
                    config.dalvikRequired = false;
                }
            }
        }

        /* init the log directory settings */
        JavaCrashMonitor.getInstance().init(config.logDir, config.maxLogFiles, config.logFileCount, config.anrMaxFiles, config.logCount, config.logBufferSize, config.dumpTimeoutMs);

        /* register activity lifecycle callbacks */
        if ((config.nativeEnabled || config.dalvikEnabled || config.dalvikRequired) && applicationContext instanceof Application) {
            // Registration requires an Application instance; a plain Context is skipped.
            ActivityLifecycleMonitor.getInstance().register((Application) applicationContext);
        }

        /* init crash registrar */
        if (config.nativeEnabled) {
            NativeCrashRegistrar.getInstance().register(pid, processName,
                    packageName, config.appVersion, config.logDir,
                    config.javaEnabled, config.nativeLogCount, config.nativeBufferSize, config.nativeTimeoutMs,
                    config.nativeDumpMaps, config.nativeDumpFds,
                    config.nativeDumpNetwork,
                    config.nativeFlags, config.nativeExtraFiles, config.extraCallback);
        }

        // ANR detection before Lollipop
        if (config.dalvikRequired && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Runs only below Lollipop. The condition on the NativeHandler call excludes this
            // case, so ANR logging comes from one path only.
            DalvikCrashMonitor.getInstance().init(applicationContext, pid, processName, packageName, config.appVersion, config.logDir,
                    config.dalvikSkip, config.anrLogCount, config.anrBufferSize, config.anrTimeoutMs,
                    config.anrDumpMaps, config.anrDumpFds, config.anrCallback);
        }

        // Stays 0 when NativeHandler is not initialized.
        int ret = 0;
        // On Lollipop and later, dalvikRequired alone is enough to initialize NativeHandler, even
        // when dalvikEnabled is false.
        if (config.dalvikEnabled || (config.dalvikRequired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            ret = NativeHandler.getInstance().initialize(applicationContext, config.nativeCallback, CrashSdk.packageName,
                    config.appVersion, config.logDir, config.dalvikEnabled, config.anrEnabled,
                    config.dalvikLogCount, config.dalvikBufferSize, config.dalvikTimeoutMs,
                    config.dalvikDumpMaps, config.dalvikDumpFds,
                    config.dalvikDumpNetwork, config.dalvikDumpThreads, config.dalvikFlags, config.dalvikMode,
                    config.dalvikExtraFiles, config.extraInfoCallback,
                    config.dalvikRequired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP,
                    config.dalvikTrack, config.dalvikSkip, config.anrLogCount, config.anrBufferSize, config.anrTimeoutMs,
                    config.anrDumpMaps, config.anrDumpFds, config.anrCallback);
        }

        // Runs on every path that got past the null-context check, after all registrations.
        JavaCrashMonitor.getInstance().finish();

        return ret;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static CrashListener getCallback() {
        return callback;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * These are null until init runs and can be written directly from outside.
     */
    public static boolean initialized = false;
    public static String packageName;
    public static String appVersion;
    public static String logDir;
    /**
     * The default listener means getCallback returns non-null unless this field is set to null.
     */
    public static CrashListener callback = new DefaultCrashListener();
}
