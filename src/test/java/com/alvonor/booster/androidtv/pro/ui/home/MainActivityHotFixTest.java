/*
 * Opens MainActivity twice and counts the Sophix patch queries from log lines under the
 * SophixStubApplication tag. With the IO scheduler on a trampoline, Main's hot-fix version check
 * finishes during setup. The count covers the whole test, so the final 1 means only the Main that
 * saw hotfixPatchVersion 1 queried.
 */
package com.alvonor.booster.androidtv.pro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.StandIns;

/** Main's hot-fix check: only a newer patch version makes it ask Sophix for the patch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHotFixTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        StandIns.stop();
    }

    /** How often Sophix's patch-status listener has reported a patch query so far. */
    private static long patchQueries() {
        // Captured logs stay in ShadowLog for the whole test, so a query from the first Main would
        // still be counted at the second check.
        return ShadowLog.getLogsForTag("SophixStubApplication").stream().filter(l -> l.msg.contains("no new patch")).count();
    }

    @Test
    public void newerPatchVersionQueriesSophixAndEqualOneDoesNot() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, patchQueries());

        StandIns.api.data.addProperty("hotfixPatchVersion", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, patchQueries());
    }
}
