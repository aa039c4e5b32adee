/*
 * Stub application that installs multidex and starts the Sophix hot-patch manager from
 * attachBaseContext, before the real application class named in the SophixEntry annotation takes
 * over. The patch status callback stores the loaded patch version in the "spUtils" preferences
 * under SP_CUR_HOTFIX_VERSION, where other code can read it back.
 */
package com.alvonor.booster.androidtv.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

/**
 * Sophix入口类，用于初始化Sophix。
 */
public class SophixStubApplication extends SophixApplication {

    @Keep
    @SophixEntry(App.class)
    public static class RealApplicationStub {
    }

    public final void initSophix() {
        // Fallback version sent to the patch manager when the package lookup throws.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    Log.i("SophixStubApplication", "mode: " + mode + " code:" + code + " info:" + info
                            + " handlePatchVersion:" + handlePatchVersion);
                    // The log text marks code 1 as a loaded patch, so its version is saved; apply
                    // writes the value in the background rather than blocking this callback.
                    if (code == 1) {
                        Log.i("SophixStubApplication", "sophix load patch success!");
                        SharedPreferences.Editor editor = getSharedPreferences("spUtils", MODE_PRIVATE).edit();
                        editor.putInt("SP_CUR_HOTFIX_VERSION", handlePatchVersion);
                        editor.apply();
                    } else if (code == 12) {
                        Log.i("SophixStubApplication", "sophix preload patch success. restart app to make effect.");

                    }
                }).initialize();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before initSophix so that classes in secondary dex files can be
        // loaded when the patch manager starts.
        MultiDex.install(this);
        initSophix();
    }

}
