/*
 * Tests SettingActivity reached from the main screen's setting container. The reboot toggle
 * persists in PreferenceStore and decides whether a boot-completed broadcast starts
 * SplashActivity. Moving focus down the rows shows one matching fragment each, and those fragments
 * fill their QR codes and texts from the server data. The update row opens the update dialog when
 * a newer version exists and toasts otherwise. Each test starts the API and clears the spUtils
 * preferences first.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.PreferenceStore;
import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingAboutFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingHelpFragment;
import com.alvonor.booster.androidtv.pro.ui.setting.fragment.SettingMobileFragment;
import com.alvonor.booster.androidtv.pro.ui.splash.SplashActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application, used to send broadcasts and to read which activity was started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        app = RuntimeEnvironment.getApplication();
        // Clears the spUtils store so that values saved by earlier tests do not carry over.
        SPUtils.getInstance("spUtils").clear();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private SettingActivity openSettings() throws Exception {
        // The intent comes from StandIns.fromMain for the setting container; checking its target
        // first proves the main screen is the way into this page.
        Intent intent = StandIns.fromMain(R.id.main_ll_setting_container);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static int iconOf(ImageView v) {
        // Icons are compared by the resource id the drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rebootTogglePersistsAndBootStartsSplashOnlyWhenOn() throws Exception {
        SettingActivity s = openSettings();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The first click turns reboot on; the icon is then checked against a raw resource id.
        s.findViewById(R.id.rl_reboot).performClick();
        idle();
        assertTrue(PreferenceStore.getInstance().isRebootEnabled());
        assertEquals(2131165327, iconOf(s.mIvRebootEnable));
        // A second page built without an intent must show the same icon, proving the toggle was
        // saved rather than kept in the first page.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(2131165327, iconOf(again.mIvRebootEnable));

        // Earlier started intents are dropped so that the next one read belongs to the boot
        // broadcast.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(boot);
        idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The boot launch carries FROM = 1; the test reads 0 if the extra is missing.
        assertEquals(1, splash.getIntExtra("FROM", 0));

        // A second click turns reboot off, and after that the same broadcast must start nothing.
        s.findViewById(R.id.rl_reboot).performClick();
        idle();
        assertFalse(PreferenceStore.getInstance().isRebootEnabled());
        assertEquals(2131165328, iconOf(s.mIvRebootEnable));
        app.sendBroadcast(boot);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rowsFocusSwitchFragmentsWithStandInContentAndUpdateRowOpensDialog() throws Exception {
        SettingActivity s = openSettings();
        View focused = s.mRlReboot;
        focused.requestFocus();
        // Expected focus order going down from the reboot row; index i also names the only
        // fragment that may be visible while row i has focus.
        int[] rows = {R.id.rl_reboot, R.id.rl_proxy_model, R.id.tv_mobile, R.id.rl_update, R.id.tv_help_title,
                R.id.tv_about_title};
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                // focusSearch finds the next view below and requestFocus moves focus there, as a
                // DPAD-down press would.
                focused = focused.focusSearch(View.FOCUS_DOWN);
                focused.requestFocus(View.FOCUS_DOWN);
            }
            idle();
            assertEquals(rows[i], focused.getId());
            assertTrue(focused.isFocused());
            for (int f = 0; f < rows.length; f++) {
                // Exactly fragment i is visible when row i has focus: focusing rl_update (i = 3)
                // shows fragment 3 and hides the other five.
                assertEquals("row " + i + " fragment " + f, f == i, s.fragments.get(f).isVisible());
            }
        }
        // Back must finish the page; the content checks that follow only read fragment views that
        // were already created.
        s.onBackPressed();
        assertTrue(s.isFinishing());

        JsonObject data = StandIns.api.data;
        SettingMobileFragment mobile = (SettingMobileFragment) s.fragments.get(2);
        SettingHelpFragment help = (SettingHelpFragment) s.fragments.get(4);
        SettingAboutFragment about = (SettingAboutFragment) s.fragments.get(5);
        // The three fragments load from the server on their own, so the test waits for both QR
        // images and the contact text before comparing them with the server data.
        StandIns.idleUntil(() -> mobile.mIvMobileQrCode.getDrawable() != null && help.mIvQrCode.getDrawable() != null
                && about.mTvContract.getText().length() > 0, 10000);
        assertEquals(data.get("phoneApk").getAsString(), StandIns.qrText(mobile.mIvMobileQrCode));
        // A non-empty phoneApk link is shown as a QR and hides the default picture; the last test
        // covers the empty link.
        assertEquals(View.GONE, mobile.mIvMobilePic.getVisibility());
        assertEquals(data.get("helpCenter").getAsString(), StandIns.qrText(help.mIvQrCode));
        JsonObject aboutUs = data.getAsJsonObject("aboutUs");
        assertEquals(aboutUs.get("qrCode").getAsString(), StandIns.qrText(about.mIvQrCode));
        assertEquals(aboutUs.get("description").getAsString(), about.mTvDesc.getText().toString());
        assertEquals(aboutUs.get("email").getAsString(), about.mTvContract.getText().toString());
        TextView version = s.findViewById(R.id.tv_update_cur_version);
        assertTrue(version.getText().toString().contains(AppUtils.getAppVersionName()));
        // The server's default version data counts as an update: the row shows this text and the
        // tip icon, and a click must open the update dialog bound to this page.
        assertEquals(s.getString(2131755181), ((TextView) s.findViewById(R.id.tv_update_desc)).getText().toString());
        assertEquals(View.VISIBLE, s.mIvUpdateTip.getVisibility());

        s.findViewById(R.id.rl_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(s, DialogManager.getInstance().updateDialog.getContext());
    }

    @Test
    public void withoutUpdateTheRowToastsAndAnEmptyPhoneLinkShowsTheDefaultPicture() throws Exception {
        // Setting versionCode to 1 leaves no newer version, and an empty phoneApk leaves nothing
        // to encode.
        StandIns.api.data.getAsJsonObject("version").addProperty("versionCode", 1);
        StandIns.api.data.addProperty("phoneApk", "");
        SettingActivity s = openSettings();
        SettingMobileFragment mobile = (SettingMobileFragment) s.fragments.get(2);
        // The mobile fragment's description switching to the empty-link text marks its load as
        // done; the default picture then shows instead of the QR.
        StandIns.idleUntil(() -> mobile.mTvMobileDesc.getText().toString().equals(s.getString(2131755171)), 10000);
        assertEquals(View.VISIBLE, mobile.mIvMobilePic.getVisibility());
        assertEquals(View.GONE, mobile.mIvMobileQrCode.getVisibility());
        // Without an update the tip is INVISIBLE, so it keeps its space, and the row shows a
        // different text, which its click toasts instead of opening a dialog.
        assertEquals(View.INVISIBLE, s.mIvUpdateTip.getVisibility());
        assertEquals(s.getString(2131755182), ((TextView) s.findViewById(R.id.tv_update_desc)).getText().toString());

        s.findViewById(R.id.rl_update).performClick();
        assertEquals(s.getString(2131755182), StandIns.toastText());
        // DialogManager holds no update dialog, so the click created none.
        assertNull(DialogManager.getInstance().updateDialog);
    }
}
