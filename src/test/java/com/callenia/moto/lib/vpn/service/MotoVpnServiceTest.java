package com.callenia.moto.lib.vpn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import testsupport.StandIns;
import testsupport.VpnRig;

/** Job 16: the VPN on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnRig.ShadowTunBuilder.class, VpnRig.ShadowUdpVpnService.class})
public class MotoVpnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VpnRig rig;

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    private boolean shows(MainActivity main, int text) {
        return main.mTvConnectStatus.getText().toString().equals(app.getString(text));
    }

    /**
     * Main's button asks consent (refused, then given); the service connects through the gateway's peers, replaces a
     * lost one and stops on Main's second click.
     */
    @Test
    public void connectButtonStartsTheVpnReplacesALostPeerAndStops() throws Exception {
        rig = new VpnRig("127.0.0.2", "127.0.0.3", "127.0.0.4");
        MainActivity main = VpnRig.openMain();
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        main.mLlConnectContainer.performClick();
        assertEquals(app.getString(R.string.main_status_connecting), main.mTvConnectStatus.getText().toString());
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VpnConst.VPN_REQUEST_CODE, consent.requestCode);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shows(main, R.string.main_status_closed));
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(Looper.getMainLooper()).idle();
        main.mLlConnectContainer.performClick();
        consent = shadowOf(main).getNextStartedActivityForResult();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MotoVpnService.class.getName(), started.getComponent().getClassName());
        rig.startVpn(started);
        StandIns.idleUntil(() -> shows(main, R.string.main_status_connected), 10000);
        StandIns.idleUntil(() -> VpnRig.status("127.0.0.2") == 3 && VpnRig.status("127.0.0.3") == 3, 10000);
        assertEquals(Collections.singletonList("-" + app.getPackageName()), VpnRig.ShadowTunBuilder.apps);

        rig.peers.get(0).dropClients();
        StandIns.idleUntil(() -> rig.peers.get(2).registers.get() == 1, 10000);
        assertEquals(4, VpnRig.status("127.0.0.2"));
        assertEquals("peer-127.0.0.2", VpnRig.reports("MTV_PROXY_DISCONNECT", 1).get(0).getValue());
        assertEquals(1, rig.count(VpnRig.EVENT, 4));

        main.mLlConnectContainer.performClick();
        StandIns.idleUntil(() -> shows(main, R.string.main_status_closed), 10000);
        assertFalse(VpnConst.isVpning);
        assertEquals(1, rig.count(VpnRig.EVENT, 5));
        assertEquals(String.valueOf(rig.service.startTime), VpnRig.reports("MTV_PROXY_DURATION", 1).get(0).getValue());
    }

    /** No peers from the gateway is error 102; per app, only chosen apps use the tunnel and a slow peer is replaced. */
    @Test
    public void withoutPeersItFailsAndPerAppItReplacesAPeerOverTheDelayLimit() throws Exception {
        rig = new VpnRig();
        rig.startVpn(new Intent(app, MotoVpnService.class));
        StandIns.idleUntil(() -> rig.event(6) != null, 10000);
        assertEquals(102, rig.event(6).getIntExtra("CODE", -1));
        assertNull(rig.service.vpnInterface);

        VpnConst.isAppVpn = true;
        VpnConst.sAppList = new ArrayList<>();
        for (String pkg : new String[] {app.getPackageName(), "com.chosen", "com.other"}) {
            AppInfoBean bean = new AppInfoBean();
            bean.setPackageName(pkg);
            bean.setSelected(!pkg.equals("com.other"));
            VpnConst.sAppList.add(bean);
        }
        VpnConst.PEER_DELAY_LIMIT = 100;
        rig.addPeer("127.0.0.5").delayMs = 250;
        rig.addPeer("127.0.0.6");
        rig.addPeer("127.0.0.7");
        rig.startVpn(new Intent(app, MotoVpnService.class));
        StandIns.idleUntil(() -> rig.peers.get(2).registers.get() == 1, 15000);
        assertEquals(0, rig.peers.get(0).registers.get());
        assertEquals(1, rig.peers.get(1).registers.get());
        assertEquals(4, VpnRig.status("127.0.0.5"));
        assertEquals(Collections.singletonList("+com.chosen"), VpnRig.ShadowTunBuilder.apps);
        assertEquals(1, rig.count(VpnRig.EVENT, 4));
    }
}
