/*
 * Drives the VPN service end to end under Robolectric. Each test builds a VpnRig, which provides
 * loopback peers, a gateway, a UDP echo server and a tunnel socket pair. It then starts the
 * service either through MainActivity's connect button or directly with rig.startVpn. Next it
 * idles the main looper with StandIns.idleUntil until peer statuses, recorded broadcasts or Main's
 * status text reach the expected values. The rig is created inside each test and closed in
 * tearDown, so each test must assign it before anything can fail, or tearDown itself throws. The
 * two shadows in @Config make establish() return the rig's socket and let the service protect UDP
 * sockets.
 */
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
import com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei.DbeiPayVipActivity;
import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import standin.LongConnStandIn;
import standin.PeerStandIn;
import testsupport.StandIns;
import testsupport.VpnRig;

/** Job 16: the VPN on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnRig.ShadowTunBuilder.class, VpnRig.ShadowUdpVpnService.class})
public class MotoVpnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VpnRig rig;

    // Runs after every test, including a failed one; closing the rig stops the service, the peers
    // and the servers so the next test can bind fresh ones.
    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    // Compares against the string resource rather than a literal, so the checks follow whatever
    // text the resource holds.
    private boolean shows(MainActivity main, int text) {
        return main.mTvConnectStatus.getText().toString().equals(app.getString(text));
    }

    /**
     * From the launcher, a new device's guest buys VIP; Main's button asks consent (refused, then given); the service
     * connects through the gateway's peers with the ids of the app's start, routes a packet, replaces a lost peer and
     * stops on Main's second click.
     */
    @Test
    public void connectButtonStartsTheVpnReplacesALostPeerAndStops() throws Exception {
        rig = new VpnRig("127.0.0.2", "127.0.0.3", "127.0.0.4");
        for (PeerStandIn peer : rig.peers) peer.routes.put("114.114.114.114", "127.0.0.9");
        LongConnStandIn alive = new LongConnStandIn();
        alive.peerCount = 2;
        alive.start();
        // The gateway hands this long-connection server to the app, and its peerCount of 2 is what
        // the wait below looks for.
        rig.gateway.setAliveServer(alive.host(), alive.port());
        // Splash starts Main when it is done, so the loop ends once any activity is queued; that
        // intent then builds Main.
        StandIns.startSplash(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Robolectric does not run started services by itself, so the long-connection service is
        // built from the intent the app queued.
        Robolectric.buildService(AliveService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
        // The rig reset GET_PEER_COUNT to 20, so reading 2 shows that the long connection's
        // peerCount has arrived.
        StandIns.idleUntil(() -> VpnConst.GET_PEER_COUNT == 2, 10000);
        // The account is not VIP yet, so this first click opens the pay screen instead of
        // connecting.
        main.mLlConnectContainer.performClick();
        DbeiPayVipActivity pay = Robolectric.buildActivity(DbeiPayVipActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the three price items to render before clicking the first, which places an
        // order.
        StandIns.idleUntil(() -> pay.mRvPayPrice.getChildCount() == 3, 10000);
        pay.mRvPayPrice.getChildAt(0).performClick();
        StandIns.idleUntil(() -> StandIns.api.latestOrderNo() != null, 10000);
        assertTrue(StandIns.api.markPaid(StandIns.api.latestOrderNo()));
        // Command 6 over the long connection is what makes Main reload the user, now paid, so
        // isvip becomes 1.
        alive.sendCommand(6, "");
        StandIns.idleUntil(() -> main.userInfo.getIsvip() == 1, 10000);
        // the reloaded user starts the running long-connection service again
        assertEquals(AliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A non-null prepare result means VpnService.prepare asks for consent, so the click must
        // start the consent activity.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        main.mLlConnectContainer.performClick();
        assertEquals(app.getString(R.string.main_status_connecting), main.mTvConnectStatus.getText().toString());
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VpnConst.VPN_REQUEST_CODE, consent.requestCode);
        // Refusing consent returns Main to closed and must not start any service.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shows(main, R.string.main_status_closed));
        assertNull(shadowOf(app).getNextStartedService());

        // Drains work left from the refusal before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();
        main.mLlConnectContainer.performClick();
        consent = shadowOf(main).getNextStartedActivityForResult();
        // With a null prepare result consent counts as held, so RESULT_OK leads straight to
        // starting MotoVpnService.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MotoVpnService.class.getName(), started.getComponent().getClassName());
        // The queued intent is passed to the rig, which creates the service and gives it the
        // tunnel device.
        rig.startVpn(started);
        StandIns.idleUntil(() -> shows(main, R.string.main_status_connected), 10000);
        StandIns.idleUntil(() -> VpnRig.status("127.0.0.2") == 3 && VpnRig.status("127.0.0.3") == 3, 10000);
        // In global mode the only rule recorded is the app excluding itself, so its own traffic
        // stays off the tunnel.
        assertEquals(Collections.singletonList("-" + app.getPackageName()), VpnRig.ShadowTunBuilder.apps);
        assertEquals("114.114.114.114 echo:1", rig.udp(40001, "114.114.114.114", "1"));

        // Dropping peer 0's clients must make the service mark it 4, report its disconnect once
        // and register the spare third peer.
        rig.peers.get(0).dropClients();
        StandIns.idleUntil(() -> rig.peers.get(2).registers.get() == 1, 10000);
        assertEquals(4, VpnRig.status("127.0.0.2"));
        assertEquals("peer-127.0.0.2", VpnRig.reports("MTV_PROXY_DISCONNECT", 1).get(0).getValue());
        assertEquals(1, rig.count(VpnRig.EVENT, 4));

        // The second click on the same button stops the VPN.
        main.mLlConnectContainer.performClick();
        StandIns.idleUntil(() -> shows(main, R.string.main_status_closed), 10000);
        assertFalse(VpnConst.isVpning);
        assertEquals(1, rig.count(VpnRig.EVENT, 5));
        // The duration report carries the service's startTime as text.
        assertEquals(String.valueOf(rig.service.startTime), VpnRig.reports("MTV_PROXY_DURATION", 1).get(0).getValue());
        alive.stop();
    }

    /** No peers from the gateway is error 102; per app, only chosen apps use the tunnel and a slow peer is replaced. */
    @Test
    public void withoutPeersItFailsAndPerAppItReplacesAPeerOverTheDelayLimit() throws Exception {
        // No peers are registered with the gateway, so the first start has nothing to connect to.
        rig = new VpnRig();
        rig.startModule();
        // Set after startModule, so this test's value is the one in force.
        VpnConst.GET_PEER_COUNT = 2;
        rig.startVpn(new Intent(app, MotoVpnService.class));
        StandIns.idleUntil(() -> rig.event(6) != null, 10000);
        // Event type 6 carries CODE 102 here, and no tunnel is built.
        assertEquals(102, rig.event(6).getIntExtra("CODE", -1));
        assertNull(rig.service.vpnInterface);

        // Per-app list: the app itself and com.chosen are selected and com.other is not. The
        // expected rules are only "+com.chosen", so the app's own package and unselected apps are
        // left out.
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
        // Longer timeout, since the slow peer's delay is spent before the replacement starts.
        StandIns.idleUntil(() -> rig.peers.get(2).registers.get() == 1, 15000);
        assertEquals(0, rig.peers.get(0).registers.get());
        assertEquals(1, rig.peers.get(1).registers.get());
        assertEquals(4, VpnRig.status("127.0.0.5"));
        assertEquals(Collections.singletonList("+com.chosen"), VpnRig.ShadowTunBuilder.apps);
        assertEquals(1, rig.count(VpnRig.EVENT, 4));
    }

    /** Per app with no app chosen no tunnel is built: no peer is started and the VPN is not marked running. */
    @Test
    public void withoutATunnelNothingStarts() throws Exception {
        // One peer is available, so a peer could start if a tunnel were built.
        rig = new VpnRig("127.0.0.8");
        rig.startModule();
        // Per-app mode with an empty list, so no application is chosen.
        VpnConst.isAppVpn = true;
        VpnConst.sAppList = new ArrayList<>();
        rig.startVpn(new Intent(app, MotoVpnService.class));
        // Once the peer list has arrived, the service has had the chance to go on; the sleep gives
        // it time to start a peer if it were going to.
        StandIns.idleUntil(() -> VpnConst.getPeerList() != null, 10000);
        Thread.sleep(1000);
        assertFalse(VpnConst.isVpning);
        assertEquals(0, rig.peers.get(0).registers.get());
        VpnConst.sPeers = null; // no peer was started, so none is left for close to wait on
    }
}
