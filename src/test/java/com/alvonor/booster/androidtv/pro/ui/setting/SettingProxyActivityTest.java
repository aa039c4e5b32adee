/*
 * Tests SettingProxyActivity, opened from the settings proxy row. While a VPN runs, switching
 * between automatic and per-app proxy saves the mode and sends a VPN state broadcast only when the
 * mode actually changes. The app picker dialog lists only installed non-system apps, saves a
 * clicked one, and after closing the page lists it. Apps are installed into Robolectric's package
 * manager before the page opens, and tearDown clears the static VpnConst.isVpning flag.
 */
package com.alvonor.booster.androidtv.pro.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;
import app.ui.dialog.DialogManager;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.ui.dialog.AppListDialog;
import com.blankj.utilcode.util.SPUtils;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingProxyActivityTest {
    /**
     * STATE extras of every VPN state broadcast received by the test's own receiver, in order.
     */
    private final List<Integer> vpnStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        SPUtils.getInstance("spUtils").clear();
    }

    @After
    public void tearDown() {
        // isVpning is static and outlives a single test, so it is reset here.
        VpnConst.isVpning = false;
        StandIns.stop();
    }

    /**
     * Installs a package with a label, ApplicationInfo flags and an icon so that app lists built
     * from the package manager can load it; FLAG_SYSTEM marks the one expected to be left out.
     */
    private void install(String pkg, String label, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modeSwitchStopsVpnOfTheOtherModeAndChosenAppsAreSavedAndListed() throws Exception {
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        Intent toSettings = StandIns.fromMain(R.id.main_ll_setting_container);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        // Clicking the proxy mode row starts SettingProxyActivity; the intent is taken from the
        // application's queue and used to build the page.
        settings.mRlProxyModel.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingProxyActivity.class.getName(), intent.getComponent().getClassName());
        SettingProxyActivity p = Robolectric.buildActivity(SettingProxyActivity.class, intent).setup().get();
        // Listens for the VPN state action on the page's LocalBroadcastManager and records 0 if a
        // broadcast has no STATE extra.
        LocalBroadcastManager.getInstance(p).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                vpnStates.add(i.getIntExtra("STATE", 0));
            }
        }, new IntentFilter("divesttrump.parrotsnooptesting.VPN_STATE"));

        // Marking a VPN as running gives a mode change something to stop.
        VpnConst.isVpning = true;
        // Picking automatic leaves isAppVpn false and, as the empty list shows, sends no
        // broadcast.
        p.mClAutoProxy.performClick();
        idle();
        assertEquals(Collections.emptyList(), vpnStates);
        assertFalse(PreferenceStore.getInstance().isAppVpn());
        // Switching to manual proxy sends one broadcast with STATE 2, saves isAppVpn as true and
        // swaps the icon to a raw resource id.
        p.mClManualProxy.performClick();
        idle();
        assertEquals(Collections.singletonList(2), vpnStates);
        assertTrue(PreferenceStore.getInstance().isAppVpn());
        assertEquals(2131165359, shadowOf(p.mIvEnableAppProxy.getDrawable()).getCreatedFromResId());
        // Switching back sends a second broadcast and clears isAppVpn again.
        p.mClAutoProxy.performClick();
        idle();
        assertEquals(2, vpnStates.size());
        assertFalse(PreferenceStore.getInstance().isAppVpn());

        p.mRlSelectApp.performClick();
        AppListDialog dialog = DialogManager.getInstance().getAppListDialog();
        // The dialog fills its adapter asynchronously, so the test waits for items; a count of 2
        // shows that the system package was left out.
        StandIns.idleUntil(() -> dialog.adapter.getItemCount() > 0, 10000);
        assertEquals(2, dialog.adapter.getItemCount());
        assertEquals(View.GONE, dialog.mLavLoading.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) names.add(dialog.adapter.apps.get(i).getAppName());
        Collections.sort(names);
        assertEquals(Arrays.asList("Alpha", "Beta"), names);
        // The adapter's order is not fixed, so Beta's position is looked up, and idling lets the
        // RecyclerView lay out before the holder is fetched.
        int beta = dialog.adapter.apps.get(0).getAppName().equals("Beta") ? 0 : 1;
        idle();
        RecyclerView.ViewHolder row = dialog.mRvAppList.findViewHolderForAdapterPosition(beta);
        row.itemView.performClick();
        // Clicking Beta's row saves a package-to-label entry in PreferenceStore, giving a
        // one-entry map.
        assertEquals(Collections.singletonMap("com.example.beta", "Beta"), PreferenceStore.getInstance().getVpnApps());

        // Closing the dialog with back must make the page reload its list, which then holds only
        // Beta and is visible.
        ShadowDialog.getLatestDialog().onBackPressed();
        StandIns.idleUntil(() -> p.appAdapter.getItemCount() > 0, 10000);
        assertEquals(1, p.appAdapter.getItemCount());
        assertEquals("com.example.beta", p.appAdapter.apps.get(0).getPackageName());
        assertEquals(View.VISIBLE, p.mRvOpenVpnApp.getVisibility());
    }
}
