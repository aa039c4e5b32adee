/*
 * Drives the long-connection client end to end against a LongConnStandIn server and one VpnRig.
 * VpnManager.start queues AliveService, which the test starts by hand, and the client logs in and
 * keeps the peer settings the server sends. A handler message then makes it report flow, and
 * server commands reach MainActivity as rig events. Dropping and then stopping the server exercise
 * reconnecting. The steps must run in this order, since each waits on state the one before left.
 */
package app.vpn.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Message;

import app.data.PreferenceStore;
import app.vpn.VpnManager;

import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.callenia.moto.lib.vpn.constant.VpnConst;
import com.callenia.moto.lib.vpn.service.AliveService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import standin.LongConnStandIn;
import testsupport.StandIns;
import testsupport.VpnRig;

/** Job 17: the long connection. */
@RunWith(RobolectricTestRunner.class)
public class AliveClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LongConnStandIn server = new LongConnStandIn();
    private VpnRig rig;

    @After
    public void tearDown() throws Exception {
        server.stop();
        rig.close();
    }

    /** Login, flow reports, the flow left and server commands as events Main acts on; a reconnect, then event 8. */
    @Test
    public void logsInReportsFlowPassesServerMessagesOnAndReconnects() throws Exception {
        rig = new VpnRig();
        // These values come back through login: the delay limit and peer count are checked as 150
        // and 3 below, and the flow report is subtracted from the quota of 100000.
        server.delayLimit = 150;
        server.peerCount = 3;
        server.quota = 100000;
        server.start();
        rig.gateway.setAliveServer(server.host(), server.port());
        MainActivity main = VpnRig.openMain();
        VpnManager.start(app, VpnRig.XDID, 1000, 10001, 10002, "1", "ch", VpnConst.APP_SOURCE_TV, false);
        // Robolectric records started services without running them, so the AliveService intent
        // that VpnManager.start queued is taken and driven through create and startCommand here.
        Robolectric.buildService(AliveService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
        StandIns.idleUntil(() -> VpnConst.GET_PEER_COUNT == 3, 10000);
        // The login JSON echoes the start arguments: mid 1000, aid 10001, uid 10002, appid "1",
        // channel "ch", and 1 for APP_SOURCE_TV.
        assertEquals("{\"aid\":10001,\"uid\":10002,\"xdid\":\"tv-xdid-01\",\"mid\":1000,\"appid\":\"1\","
                + "\"channelid\":\"ch\",\"appsource\":1}", server.logins.get(0));
        assertEquals(150, VpnConst.PEER_DELAY_LIMIT);

        // Arguments 3000 and 2000 add up to the 5000 the server records as used, and the quota of
        // 100000 minus 5000 gives the 95000 flow left that event 3 carries.
        Message.obtain(AliveClient.getInstance().getHandler(), 41, 3000, 2000).sendToTarget();
        StandIns.idleUntil(() -> rig.event(3) != null, 10000);
        assertEquals(5000, server.used.get());
        assertEquals(95000, rig.event(3).getIntExtra("FLOW_LEFT", -1));

        server.sendCommand(2, "{\"why\":1}");
        StandIns.idleUntil(() -> "VIP已过期".equals(main.mTvUserVipExpire.getText().toString()), 10000);
        assertEquals("{\"why\":1}", rig.event(1).getStringExtra("COMMAND_JSON"));
        assertEquals(1, rig.count(VpnRig.VPN_STATE, -1));
        server.sendCommand(6, "");
        StandIns.idleUntil(() -> PreferenceStore.getInstance().getUserInfo().getUid() > 0, 10000);
        assertEquals(6, rig.event(1).getIntExtra("COMMAND_CODE", -1));

        server.dropClients();
        // Each poll moves the shadow clock 500 ms, so the client's reconnect delay passes without
        // real waiting; a second login shows it reconnected.
        StandIns.idleUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            return server.logins.size() == 2;
        }, 10000);
        server.stop();
        // With the server gone, reconnects fail, and each poll advances 2100 ms to keep the
        // retries moving until event 8 arrives, within 30 seconds of wall time.
        StandIns.idleUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
            return rig.event(8) != null;
        }, 30000);
    }
}
