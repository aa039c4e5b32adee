/*
 * Opens MainActivity with the API server offering version 1.1.0 and drives the UpdateDialog that
 * the DialogManager singleton holds. confirmAfterPartial writes an earlier partial file first, so
 * confirming resumes the download, and apk() rebuilds the full bytes to compare against. With the
 * IO scheduler replaced by a trampoline, the download finishes inside the confirm click, so checks
 * can follow it directly. Every open clears DialogManager.instance, so each test starts without a
 * dialog left from before.
 */
package com.alvonor.booster.androidtv.pro.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import testsupport.StandIns;

/** Job 4: Main's update dialog downloads (resuming), checks the MD5, installs; cancel/back unless forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        // Work scheduled on the IO scheduler runs at once on the calling thread, which makes the
        // download synchronous; tearDown resets the plugins so other tests get the real
        // schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // ButterKnife's debouncing listener keeps a static enabled flag that a click clears and a
        // posted runnable sets again; forcing it true stops a flag left cleared by an earlier test
        // from swallowing the first click here.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        StandIns.stop();
    }

    /** Opens Main, which shows the update dialog for the stand-in's newer version. */
    private UpdateDialog openUpdateDialog() {
        // Without clearing the singleton, a manager left from an earlier call would be reused;
        // anotherScreenGetsItsOwnDialog relies on the second Main not clearing it.
        DialogManager.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return DialogManager.getInstance().updateDialog;
    }

    /** The stand-in's APK: apkSize bytes derived from its versionCode. */
    private byte[] apk() {
        JsonObject v = StandIns.api.data.getAsJsonObject("version");
        byte[] apk = new byte[v.get("apkSize").getAsInt()];
        // A Random seeded with the same versionCode yields the same bytes on every call, so the
        // expected file can be rebuilt whenever it is needed.
        new Random(v.get("versionCode").getAsLong()).nextBytes(apk);
        return apk;
    }

    /** Leaves partial as the earlier download, confirms and returns the file the dialog downloads to. */
    private File confirmAfterPartial(byte[] partial) throws Exception {
        UpdateDialog dialog = openUpdateDialog();
        // The file name carries the offered version, 1.1.0, which is the same version the dialog
        // title shows in MainActivityTest.
        File file = new File(app.getExternalCacheDir(), "update-1.1.0.apk");
        Files.write(file.toPath(), partial);
        dialog.mTvConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void confirmResumesPartialApkChecksMd5AndStartsInstaller() throws Exception {
        byte[] apk = apk();
        File file = confirmAfterPartial(Arrays.copyOf(apk, 100000));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        DialogManager.getInstance().updateDialog.mTvConfirm.performClick(); // installer left: confirm installs again
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void resumedApkWithWrongMd5IsNotInstalled() throws Exception {
        // Here the first 100000 bytes are zeros, yet the file still ends at the APK's full length.
        // Had the download restarted from zero, the content would match and an installer would
        // start. The null below therefore shows that the zero prefix was kept and the MD5 check
        // stopped the install.
        File file = confirmAfterPartial(new byte[100000]);
        assertEquals(apk().length, file.length());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherScreenGetsItsOwnDialog() {
        UpdateDialog first = openUpdateDialog();
        // DialogManager.instance is not cleared here, so the same manager serves the second Main
        // and must swap in a dialog bound to it.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, DialogManager.getInstance().updateDialog.getContext());
        assertNotSame(first, DialogManager.getInstance().updateDialog);
    }

    @Test
    public void cancelAndBackDismissUnlessForced() {
        openUpdateDialog().mTvCancel.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel both dismisses the dialog and drops the manager's reference; back only dismisses,
        // and the next openUpdateDialog clears the manager anyway.
        assertNull(DialogManager.getInstance().updateDialog);

        openUpdateDialog();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Changing the server data before the third open makes Main read forceUpdate 1: cancel is
        // hidden, back leaves the dialog showing, and the manager keeps the same dialog.
        StandIns.api.data.getAsJsonObject("version").addProperty("forceUpdate", 1);
        UpdateDialog forced = openUpdateDialog();
        assertEquals(View.GONE, forced.mTvCancel.getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.onBackPressed();
        assertTrue(shown.isShowing());
        assertSame(forced, DialogManager.getInstance().updateDialog);
    }
}
