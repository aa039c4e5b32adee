/*
 * Holds the application object in a static field and sets up the utility library when the process
 * starts. The field is assigned in attachBaseContext, which the platform calls before onCreate, so
 * the static getters return null only before the application is attached. Code that needs a
 * Context without having one can use getContext, which returns this same object.
 */
package com.alvonor.booster.androidtv.pro.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import com.callenia.lib.common.utils.PackageInfoUtil;

/**
 * Application base: keeps the instance (from attachBaseContext on) and sets up the libraries the
 * code uses without setting them up itself.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getAppVersion(Context context) {
        return PackageInfoUtil.getAppVerName(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate so that code running during attach or other early
        // start-up already sees the instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The registered application, which is this one unless a loader (Sophix) runs it for another.
        Utils.init((Application) getApplicationContext());
    }
}
