/*
 * Checks that the manifest's application class starts App with crash capture in place, then that
 * the HTTP client reaches the API server and parses its update answer. The first half needs no
 * server because it only reads state left by application start-up; the server runs only around the
 * checkUpdate call.
 */
package com.alvonor.booster.androidtv.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.api.request.ApiClient;
import app.crash.CrashSdk;
import app.crash.NativeCrashRegistrar;
import app.device.info.CachedChannel;

import com.alvonor.booster.androidtv.pro.base.BaseApp;
import com.alvonor.booster.androidtv.pro.bean.UpdateBean;

import testsupport.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the manifest's application brings up App with crash capture and the HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void stubApplicationStartsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);
        assertTrue(BaseApp.getInstance() instanceof App);
        assertFalse(ShadowLog.getLogsForTag("SophixStubApplication").isEmpty());
        assertFalse(app.getSharedPreferences("spUtils", Context.MODE_PRIVATE).contains("SP_CUR_HOTFIX_VERSION"));
        assertTrue(CrashSdk.initialized);
        assertSame(NativeCrashRegistrar.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        StandIns.startApi();
        try {
            // A one-element array lets the subscriber lambda store the result; an error is only
            // printed, which leaves the slot null.
            UpdateBean[] update = new UpdateBean[1];
            ApiClient.checkUpdate().subscribe(u -> update[0] = u, Throwable::printStackTrace);
            StandIns.idleUntil(() -> update[0] != null, 5000);
            // The answer's appId and channelId are joined as "1/" plus the channel the app caches,
            // so both fields must come back filled.
            assertEquals("1/" + CachedChannel.getChannel(), update[0].appId + "/" + update[0].channelId);
        } finally {
            StandIns.stop();
        }
    }
}
