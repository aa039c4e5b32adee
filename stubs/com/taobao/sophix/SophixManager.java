// Stand-in for Sophix (not served by any registry): there is no hot-fix server and no stored patch, so
// initialize and queryAndLoadNewPatch report "no patch" (never code 1, loaded, or 12, preloaded).
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final int CODE_NO_PATCH = 6;
    private static final SophixManager INSTANCE = new SophixManager();

    private String appVersion;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * These secrets are ignored in this stub, unlike Sophix, which uses them to reach its patch
     * service.
     */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        report("no local patch for version " + appVersion);
    }

    public void queryAndLoadNewPatch() {
        report("no new patch for version " + appVersion);
    }

    private void report(String info) {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, info, 0);
        }
    }
}
