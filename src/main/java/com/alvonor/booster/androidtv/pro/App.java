/*
 * Application entry that sets up crash capture as soon as the base context is attached, then
 * initializes the HTTP client in onCreate. Crash setup therefore runs before any onCreate code,
 * including the superclass's.
 */
package com.alvonor.booster.androidtv.pro;

import android.content.Context;
import android.util.Log;

import app.api.request.ApiClient;

import app.crash.CrashSdk;
import app.crash.ExtraCallback;

import com.alvonor.booster.androidtv.pro.base.BaseApp;

public class App extends BaseApp {

    /**
     * Shared callback given to the crash SDK as both the extra callback and the extra-info
     * callback; it only logs the crash log path and the emergency value.
     */
    public ExtraCallback crashLogCallback = (logPath, emergency) -> Log.i("Xcrash", "logPath: " + logPath + "  emergency: " + emergency);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initXcrash();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.initHttp();
    }

    /**
     * Builds the crash config from the app version and fixed limits, then passes it to
     * CrashSdk.init. It is called after super.attachBaseContext so that getAppVersion has a base
     * context to read from.
     */
    public final void initXcrash() {
        CrashSdk.Config config = new CrashSdk.Config();
        config.setAppVersion(BaseApp.getAppVersion(this));
        config.setJavaEnabled(true);
        config.setMaxLogFiles(10);
        config.setExtraCallback(crashLogCallback);
        config.setAnrEnabled(true);
        config.setLogFileCount(10);
        config.setExtraInfoCallback(crashLogCallback);
        config.setLogCount(3);
        config.setLogBufferSize(512);
        config.setDumpTimeoutMs(1000);
        CrashSdk.init(this, config);
    }
}
