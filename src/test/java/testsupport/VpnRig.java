/*
 * Sets up and tears down everything the VPN service touches in a test. The constructor starts the
 * HTTP servers and resets VpnConst's static settings. It also starts one PeerStandIn per address,
 * registers each with the gateway, runs a UDP echo thread and listens for the module's local
 * broadcasts. startVpn builds the service on a pair of connected loopback datagram channels. The
 * Builder shadow hands one end to the service as the tunnel, while tests write and read IP packets
 * on the other. Tests then query the recorded broadcasts and peer statuses, and close must run
 * last to stop the service and every server.
 */
package testsupport;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.PreferenceStore;
import app.startup.SessionManager;
import app.ui.dialog.DialogManager;
import app.vpn.VpnManager;

import com.alvonor.booster.androidtv.pro.bean.DeviceInfoBean;
import com.alvonor.booster.androidtv.pro.bean.UserInfoBean;
import com.alvonor.booster.androidtv.pro.ui.home.MainActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.callenia.lib.bp.BuryingCache;
import com.callenia.lib.bp.bean.ReportBean;
import com.callenia.moto.lib.vpn.bean.PeerBean;
import com.callenia.moto.lib.vpn.constant.VpnConst;
import com.callenia.moto.lib.vpn.service.MotoVpnService;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;

import butterknife.internal.DebouncingOnClickListener;
import standin.PeerStandIn;
import standin.VpnGatewayStandIn;
import vpn.tunnel.packet.ip.IpPacket;

/**
 * The VPN module's outside world on loopback: proxy peers in the gateway's pool, a UDP echo server on 127.0.0.9
 * (answers "echo:" and the datagram), the tunnel device (a connected UDP socket pair, one datagram per IP packet)
 * and the module's events and VPN_STATE broadcasts.
 */
public final class VpnRig {
    /**
     * Passed both to initReporter and to startModule, so the reporter and the module share one
     * xdid.
     */
    public static final String XDID = "tv-xdid-01";
    public static final String EVENT = "divesttrump.parrotsnooptesting.EVENT_NOTIFY";
    public static final String VPN_STATE = "divesttrump.parrotsnooptesting.VPN_STATE";

    /** VpnService.Builder: records the app rules ("+" allowed, "-" disallowed); establish() gives the tunnel device. */
    @Implements(VpnService.Builder.class)
    public static class ShadowTunBuilder {
        /**
         * Static, so it outlives a test; each rig's constructor clears it before use.
         */
        public static final List<String> apps = new CopyOnWriteArrayList<>();
        /**
         * Set by startVpn before the service is created; every establish wraps this same
         * descriptor.
         */
        static FileDescriptor device;
        @RealObject VpnService.Builder real;

        /**
         * Address and route calls only return the builder, so the service's chained calls go on
         * without touching real routing.
         */
        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return real;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return real;
        }

        @Implementation
        protected VpnService.Builder addAllowedApplication(String packageName) {
            apps.add("+" + packageName);
            return real;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            apps.add("-" + packageName);
            return real;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            // The FileDescriptor constructor is not public, hence the reflection.
            Constructor<ParcelFileDescriptor> c =
                    ParcelFileDescriptor.class.getDeclaredConstructor(FileDescriptor.class);
            c.setAccessible(true);
            return c.newInstance(device);
        }
    }

    /** Robolectric's VpnService protects TCP sockets only; DirectRequestHandler protects UDP ones. */
    @Implements(VpnService.class)
    public static class ShadowUdpVpnService extends ShadowVpnService {
        /**
         * Accepts any UDP socket without acting on it, so the service's protect calls succeed.
         */
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    public final List<PeerStandIn> peers = new ArrayList<>();
    public final VpnGatewayStandIn gateway = new VpnGatewayStandIn();
    /**
     * Filled by the receiver and read by tests.
     */
    public final List<Intent> events = new CopyOnWriteArrayList<>();
    public final DatagramSocket echo;
    public DatagramChannel tun;
    /**
     * The service's end of the pair; tun is the test's end.
     */
    private DatagramChannel device;
    public MotoVpnService service;
    /**
     * Total bytes the test has written into the tunnel through send.
     */
    public int written;
    /**
     * Records every EVENT and VPN_STATE broadcast in arrival order.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent);
        }
    };

    /**
     * Starts the API and collector stand-ins, the gateway with these peers, and resets the module's settings to the
     * app's initial ones: its start (VpnManager.start, the long connection) sets them.
     */
    public VpnRig(String... peerIps) throws Exception {
        // The servers come first because initReporter and the gateway URLs below need them
        // running.
        StandIns.startApi();
        // Cleared before initReporter so the reporter starts this test with an empty cache.
        BuryingCache.instance = null;
        SessionManager.getInstance().initReporter(XDID, 1000);
        // Statics survive between tests, so every setting the tests read or change is put back to
        // a known value here.
        VpnConst.XDID = null;
        VpnConst.APPID = null;
        VpnConst.APPSOURCE = 0;
        VpnConst.sPeers = null;
        VpnConst.sAppList = null;
        VpnConst.isAppVpn = false;
        VpnConst.isVpning = false;
        VpnConst.GET_PEER_COUNT = 20;
        VpnConst.PEER_DELAY_LIMIT = 200;
        VpnConst.resetFlow();
        VpnConst.resetFlowAll();
        ShadowTunBuilder.apps.clear();
        // Peers added here are registered before the gateway starts; addPeer also works later, as
        // the per-app test shows.
        for (String ip : peerIps) addPeer(ip);
        gateway.start();
        // Both properties point at the same gateway.
        System.setProperty("vpn.gateway", gateway.url());
        System.setProperty("vpn.getair", gateway.url());
        echo = new DatagramSocket(0, InetAddress.getByName("127.0.0.9"));
        // Answers each datagram with "echo:" plus its text, sent to the sender. Closing echo makes
        // receive throw, which ends the loop, and the daemon flag keeps the thread from holding up
        // the JVM.
        Thread echoes = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
                    echo.receive(p);
                    byte[] answer = ("echo:" + new String(p.getData(), 0, p.getLength())).getBytes();
                    echo.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        echoes.setDaemon(true);
        echoes.start();
        IntentFilter filter = new IntentFilter(EVENT);
        filter.addAction(VPN_STATE);
        // Local broadcasts only, matching the module's own.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    /** The module's settings as the app's start gives them to device 1000, for tests that start the service directly. */
    public void startModule() {
        // Uses the same xdid and device 1000 as initReporter above.
        VpnManager.start(app, XDID, 1000, 0, 0, "1", "ch", VpnConst.APP_SOURCE_TV, false);
    }

    public PeerStandIn addPeer(String ip) throws Exception {
        // The peer is started before the gateway learns of it, so its port is known.
        PeerStandIn peer = new PeerStandIn(ip);
        peer.start();
        peers.add(peer);
        gateway.addPeer(ip, peer.port());
        return peer;
    }

    /** Main as Splash leaves it for the stand-in's VIP account on device 1000, in smart mode. */
    public static MainActivity openMain() throws Exception {
        // The same debounce reset as StandIns.fromMain, for the same reason.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        PreferenceStore.getInstance().setDeviceInfo(new DeviceInfoBean(1000));
        PreferenceStore.getInstance().setAppVpn(false);
        PreferenceStore.getInstance().setUserInfo(GsonUtils.fromJson(
                StandIns.api.data.getAsJsonArray("accounts").get(0).toString(), UserInfoBean.class));
        DialogManager.instance = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Creates and starts the service as the system does for this intent; the tunnel device is opened once. */
    public MotoVpnService startVpn(Intent intent) throws Exception {
        // The pair is opened once per rig, so a second startVpn reuses it; each end is connected
        // to the other and accepts only its datagrams.
        if (tun == null) {
            device = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
            tun = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
            device.connect(tun.getLocalAddress());
            tun.connect(device.getLocalAddress());
            // receive gives up after ten seconds instead of blocking the test forever.
            tun.socket().setSoTimeout(10000);
            // the service owns and closes this descriptor, as it does a real tunnel's
            ShadowTunBuilder.device =
                    (FileDescriptor) Class.forName("sun.nio.ch.SelChImpl").getMethod("getFD").invoke(device);
        }
        // Creates the service and delivers one start command for the intent, as the system would.
        service = Robolectric.buildService(MotoVpnService.class, intent).create().startCommand(0, 0).get();
        return service;
    }

    public void send(byte[] packet) throws Exception {
        // One write is one datagram, and one datagram is one IP packet on the tunnel.
        tun.write(ByteBuffer.wrap(packet));
        written += packet.length;
    }

    public IpPacket receive() throws Exception {
        // Reads one datagram, which is one IP packet, and waits at most the ten-second timeout.
        DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
        tun.socket().receive(p);
        return new IpPacket(ByteBuffer.wrap(p.getData(), 0, p.getLength()));
    }

    /** Sends text from 10.1.10.1:port to the echo port at the destination; the answer's source and text. */
    public String udp(int port, String destination, String text) throws Exception {
        send(IpPacket.udp(InetAddress.getByName("10.1.10.1"), port, InetAddress.getByName(destination),
                echo.getLocalPort(), text.getBytes(), text.length()));
        IpPacket answer = receive();
        return answer.ipHeader.sourceIpAddress.getHostAddress() + " " + new String(answer.payload);
    }

    /** The latest event of this type, or null. */
    public Intent event(int type) {
        Intent found = null;
        // The loop keeps overwriting found, so the last match wins; the action is not checked.
        for (Intent i : events) if (i.getIntExtra("TYPE", -1) == type) found = i;
        return found;
    }

    public int count(String action, int type) {
        int n = 0;
        // An intent without TYPE counts as type -1, so it never matches a real type.
        for (Intent i : events) if (i.getAction().equals(action) && i.getIntExtra("TYPE", -1) == type) n++;
        return n;
    }

    public static int status(String ip) {
        // -1 when no peer in the list has this address.
        for (PeerBean peer : VpnConst.getPeerList()) if (peer.getIp().equals(ip)) return peer.getStatus();
        return -1;
    }

    /** What the collector got under this key, once n such events have passed the reporter's 5 s batch window. */
    public static List<ReportBean> reports(String key, int n) {
        List<ReportBean> found = new ArrayList<>();
        // Each round advances Robolectric's clock by one second, so the five-second window passes
        // without real waiting. The list is rebuilt every round so that earlier partial results do
        // not pile up.
        StandIns.idleUntil(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            found.clear();
            for (ReportBean b : StandIns.collector.events()) if (key.equals(b.getKey())) found.add(b);
            return found.size() >= n;
        }, 15000);
        return found;
    }

    /** Stops the service and the stand-ins; waits until every peer connection has seen its end. */
    public void close() throws Exception {
        // stopVpn runs only when a tunnel was built; with none there is no running VPN to stop.
        if (service != null && service.vpnInterface != null) service.stopVpn();
        for (PeerStandIn peer : peers) peer.stop();
        // Waits until every listed peer is 4, or the list is null, so that no peer thread is still
        // working when the next test starts.
        StandIns.idleUntil(() -> {
            List<PeerBean> list = VpnConst.getPeerList();
            if (list != null) for (PeerBean p : list) if (p.getStatus() != 4) return false;
            return true;
        }, 10000);
        gateway.stop();
        // Closing echo also ends the echo thread.
        echo.close();
        if (tun != null) tun.close();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // Last, because the service and reporter may still be talking to these servers until
        // everything above has stopped.
        StandIns.stop();
    }
}
