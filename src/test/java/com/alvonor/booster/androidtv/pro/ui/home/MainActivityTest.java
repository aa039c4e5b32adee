/*
 * Starts from Splash the way a new device does and builds MainActivity from the intent Splash
 * fires, with the API server supplying notices, the offered version and an app message. The
 * fixture keeps one connectivity manager, and the tests switch its active network between Wi-Fi
 * and none. setUp also clears DialogManager.instance so each Main shows its own dialog. openMain
 * waits until a dialog exists and the notice flipper has children, since both are filled in after
 * setup returns.
 */
package com.alvonor.booster.androidtv.pro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei.DbeiPayVipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import testsupport.StandIns;

/** Jobs 3 and 5: Main as Splash opens it for a new device (a guest, not VIP), on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        DialogManager.instance = null;
        // Forces ButterKnife's static debounce flag on, so a click is not dropped because an
        // earlier test left the flag cleared.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /** Main from the intent Splash starts, once it shows a dialog and its notices. */
    private MainActivity openMain() {
        // Splash runs until it has started an activity; peek leaves that intent queued for the get
        // on the next line.
        StandIns.startSplash(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null && main.mVfInform.getChildCount() > 0, 10000);
        return main;
    }

    private static String text(Dialog dialog, int id) {
        // The id must name a TextView inside the dialog, or the lookup or the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserPanelClockNetworkNoticesAndTheUpdateDialog() {
        MainActivity main = openMain();
        // A guest shows the app name as nickname, the non-VIP icon and the status text asserted
        // below; icons are matched by the resource they were created from.
        assertEquals(app.getString(R.string.app_name), main.mTvUserNick.getText().toString());
        assertEquals(R.drawable.ic_main_no_vip, shadowOf(main.mIvUserVipStatus.getDrawable()).getCreatedFromResId());
        assertEquals("VIP已过期", main.mTvUserVipExpire.getText().toString());
        // The clock text must be two digits, a colon and two digits, as in 09:05.
        assertTrue(main.mTvCurTime.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.ic_main_wifi, shadowOf(main.mIvNetworkStatus.getDrawable()).getCreatedFromResId());
        assertEquals(2, main.mVfInform.getChildCount());
        // The two notices appear in the flipper in the same order as in the notices array.
        for (int i = 0; i < 2; i++) {
            assertEquals(StandIns.api.data.getAsJsonArray("notices").get(i).getAsString(),
                    ((TextView) main.mVfInform.getChildAt(i).findViewById(R.id.item_tv_notice)).getText().toString());
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The title is version_update_1 filled with 1.1.0, the offered version.
        assertEquals(app.getString(R.string.version_update_1, "1.1.0"), text(ShadowDialog.getLatestDialog(), R.id.tv_title));
    }

    @Test
    public void withoutANewerVersionTheAppMessageShowsAndConfirmCloses() {
        // With versionCode 1 the offered version is not newer, so no update dialog appears and the
        // app message is the only dialog shown.
        StandIns.api.data.getAsJsonObject("version").addProperty("versionCode", 1);
        openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(StandIns.api.data.getAsJsonObject("appMessage").get("content").getAsString(),
                text(dialog, R.id.tv_new_user_content));
        dialog.findViewById(R.id.tv_new_user_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectWithoutNetworkToastsAndSendsANonVipUserToPay() {
        MainActivity main = openMain();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the click only toasts network_unavailable and starts nothing.
        main.mLlConnectContainer.performClick();
        assertEquals(app.getString(R.string.network_unavailable), StandIns.toastText());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The first click clears the debounce flag and posts its reset; idling runs that post so
        // the next click counts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        main.mLlConnectContainer.performClick();
        // Back on Wi-Fi, the connect click of a non-VIP user opens DbeiPayVipActivity.
        assertEquals(DbeiPayVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
