/*
 * Starts the VPN through VpnRig with local PeerStandIn peers and writes hand-built IP packets into
 * the tunnel. Each test then checks whether TunnelReadLoop sent a packet to a peer or directly,
 * judged by the peers' packet counts. TunnelReadLoop is instrumented so that its time windows
 * follow the Robolectric clock the test advances. Each routed test calls connect first, which sets
 * rig for tearDown. The last test drives a TunnelReadLoop alone over an empty file.
 */
package vpn.tunnel.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.PeerStandIn;
import testsupport.StandIns;
import testsupport.VpnRig;
import vpn.traffic.IpLocator;
import vpn.tunnel.packet.ip.IpPacket;

/** Job 18: packets from the tunnel to peers or out directly. Its 1 s and 5 s windows run on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VpnRig.ShadowTunBuilder.class, VpnRig.ShadowUdpVpnService.class},
        instrumentedPackages = "vpn.tunnel.client.TunnelReadLoop")
public class TunnelReadLoopTest {
    private VpnRig rig;

    @After
    public void tearDown() throws Exception {
        // rig is still null when the test never called connect, as in endOfTheTunnelEndsTheLoop.
        if (rig != null) rig.close();
    }

    /** The VPN connected to these peers, which send 114.114.114.114 and 203.0.113.5 on to the echo server. */
    private void connect(boolean perApp, String... peerIps) throws Exception {
        rig = new VpnRig(peerIps);
        rig.startModule();
        for (PeerStandIn peer : rig.peers) {
            peer.routes.put("114.114.114.114", "127.0.0.9");
            peer.routes.put("203.0.113.5", "127.0.0.9");
        }
        if (perApp) {
            // These static settings are made ahead of startVpn, and only com.chosen is selected.
            VpnConst.isAppVpn = true;
            AppInfoBean chosen = new AppInfoBean();
            chosen.setPackageName("com.chosen");
            chosen.setSelected(true);
            VpnConst.sAppList = Collections.singletonList(chosen);
        }
        rig.startVpn(new Intent());
        // Waits up to 10000 ms until the peer list has at least one entry per given address and
        // every entry has status 3. A null or short list keeps it waiting.
        StandIns.idleUntil(() -> {
            if (VpnConst.getPeerList() == null || VpnConst.getPeerList().size() < peerIps.length) return false;
            for (PeerBean p : VpnConst.getPeerList()) if (p.getStatus() != 3) return false;
            return true;
        }, 10000);
    }

    /** Mainland destinations go to the peers in turn (a flow keeps its peer), the rest directly; speed and flow. */
    @Test
    public void smartModeSendsMainlandToPeersAndTheRestDirect() throws Exception {
        connect(false, "127.0.0.12", "127.0.0.13");
        PeerStandIn a = rig.peers.get(0), b = rig.peers.get(1);
        assertEquals("114.114.114.114 echo:1", rig.udp(40001, "114.114.114.114", "1"));
        // Which peer takes the first flow is not fixed, so the test records it instead of assuming
        // peer a.
        PeerStandIn first = a.packets.get() == 1 ? a : b;
        assertEquals("114.114.114.114 echo:2", rig.udp(40002, "114.114.114.114", "2"));
        // Source port 40002 is a new flow, so it goes to the other peer, leaving one packet each.
        assertEquals(1, b.packets.get());
        assertEquals(1, a.packets.get());
        assertEquals("114.114.114.114 echo:3", rig.udp(40001, "114.114.114.114", "3"));
        // Port 40001 is the first flow again, so it stays on its peer, which now has 2 packets.
        assertEquals(2, first.packets.get());
        assertFalse(IpLocator.getInstance().isChinaIp(RuntimeEnvironment.getApplication(), "203.198.1.1"));

        assertEquals("127.0.0.9 echo:4", rig.udp(40004, "127.0.0.9", "4"));
        assertEquals(3, a.packets.get() + b.packets.get());
        // Port 0 takes any free port, and a backlog of 1 is enough for the one client. The thread
        // echoes byte by byte until the stream ends and ignores the error from closing.
        ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.9"));
        new Thread(() -> {
            try (Socket s = tcp.accept(); InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
                for (int c; (c = in.read()) != -1; ) out.write(c);
            } catch (Exception closed) {
            }
        }).start();
        InetAddress me = InetAddress.getByName("10.1.10.1"), echo = tcp.getInetAddress();
        rig.send(IpPacket.tcp(me, 40005, echo, tcp.getLocalPort(), 100, 0, IpPacket.SYN, new byte[0], 0));
        IpPacket.TcpSegment synAck = rig.receive().tcpSegment;
        assertEquals(IpPacket.SYN | IpPacket.ACK, synAck.flags);
        // A SYN takes one sequence number, so the SYN-ACK acknowledges 100 + 1 = 101.
        assertEquals(101, synAck.acknowledgementNumber);
        rig.send(IpPacket.tcp(me, 40005, echo, tcp.getLocalPort(), 101, synAck.sequenceNumber + 1,
                IpPacket.ACK | IpPacket.PSH, "hi".getBytes(), 2));
        // 101 plus the 2 bytes of "hi" gives 103.
        assertEquals(103, rig.receive().tcpSegment.acknowledgementNumber);
        String echoed = ""; // the echo server writes a byte at a time, so the answer may come in two segments
        while (echoed.length() < 2) echoed += new String(rig.receive().payload);
        assertEquals("hi", echoed);
        tcp.close();

        // Moves Robolectric's clock 5 s forward, past the 5 s window, before one more UDP
        // exchange.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals("127.0.0.9 echo:6", rig.udp(40006, "127.0.0.9", "6"));
        StandIns.idleUntil(() -> rig.event(2) != null, 5000);
        assertEquals(1, rig.count(VpnRig.EVENT, 2));
        Intent speed = rig.event(2);
        // Both the upload speed and USED are expected to equal rig.written.
        assertEquals(rig.written, speed.getIntExtra("SPEED_UP", -1));
        assertEquals(3 * 34, speed.getIntExtra("SPEED_DOWN", -1));
        assertEquals(rig.written, speed.getLongExtra("USED", -1));
        assertEquals(0, VpnConst.getFlow());
    }

    /** Per app, the classifier decides, not the location: a public address goes to a peer, a local one directly. */
    @Test
    public void perAppModeFollowsTheClassifier() throws Exception {
        connect(true, "127.0.0.14");
        assertEquals("203.0.113.5 echo:1", rig.udp(40001, "203.0.113.5", "1"));
        assertEquals("127.0.0.9 echo:2", rig.udp(40002, "127.0.0.9", "2"));
        assertEquals(1, rig.peers.get(0).packets.get());
    }

    /** At the end of the tunnel's stream the loop ends and counts nothing. */
    @Test
    public void endOfTheTunnelEndsTheLoop() throws Exception {
        // The file is empty, so the channel's first read finds end of stream.
        File empty = File.createTempFile("tun", null);
        try (FileChannel channel = new FileInputStream(empty).getChannel()) {
            int flow = VpnConst.getFlowAll();
            Thread loop = new Thread(new TunnelReadLoop(RuntimeEnvironment.getApplication(), channel, new ArrayList<>(), null, null));
            loop.start();
            loop.join(2000);
            // The result is read before interrupt, which is there only so that a loop still
            // running does not outlive the test.
            boolean ended = !loop.isAlive();
            loop.interrupt();
            assertTrue(ended);
            // Nothing was read, so the total flow is unchanged.
            assertEquals(flow, VpnConst.getFlowAll());
        }
    }
}
