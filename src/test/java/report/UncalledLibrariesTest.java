/*
 * Calls library entry points directly, outside any app flow. It covers the UDP data client against
 * a loopback echo socket, a TCP server and clients exchanging length-prefixed frames, the JSON
 * object reader on Android's JsonReader, and the device id, key-value file and package-version
 * helpers. Network callbacks arrive on library threads, so each report turns them into strings on
 * a blocking queue. The test thread then takes those strings in order, with a five-second limit
 * each. JUnit makes a new instance per test, so the queues never carry events from one test into
 * another.
 */
package report;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.JsonReader;

import app.device.DeviceIdUtils;

import com.callenia.lib.common.utils.FileUtil;
import com.callenia.lib.common.utils.PackageInfoUtil;
import com.callenia.lib.common.utils.dev.DevInfoUtil;
import com.callenia.lib.common.utils.dev.DevMacAddrUtil;

import goPublic.GoPublic;
import goPublic.TcpServer;

import java.io.File;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import json.value.readers.ObjectValueReader;

import netty.ClientHandle;
import netty.ServerHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import udp.DataUdpClientHandler;
import udp.Udp;

/** Job 23: library calls nothing in the tree makes yet. */
@RunWith(RobolectricTestRunner.class)
public class UncalledLibrariesTest {
    /**
     * Client-side callbacks only; server callbacks go to their own queue so the order checks on
     * each side do not interleave.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> serverEvents = new LinkedBlockingQueue<>();

    /**
     * Waits at most five seconds and fails with a message instead of blocking forever when a
     * callback never comes.
     */
    private static String next(BlockingQueue<String> queue) throws InterruptedException {
        String event = queue.poll(5, TimeUnit.SECONDS);
        assertNotNull("timed out waiting", event);
        return event;
    }

    /**
     * Four-byte big-endian code, four-byte body length, then the UTF-8 body. For example, frame(7,
     * "hi") is ten bytes: 00 00 00 07, 00 00 00 02, 'h', 'i'. The reports below show 7 and 2 for
     * it.
     */
    private static byte[] frame(int code, String body) {
        byte[] bytes = body.getBytes(UTF_8);
        return ByteBuffer.allocate(8 + bytes.length).putInt(code).putInt(bytes.length).put(bytes).array();
    }

    /**
     * Shared by every client that connect creates; onConnect adds nothing, so the queue holds only
     * receives, disconnects and errors.
     */
    private final ClientReport clientReport = new ClientReport() {
        public void onRecv(int n, int id, byte[] msg) {
            events.add("recv " + n + " " + id + " " + new String(msg, UTF_8));
        }
        public void onConnect() {}
        public void onDisconnect(Exception err) { events.add("disconnect"); }
        public void onError(Exception err) { events.add("error " + err); }
    };

    /**
     * Builds a loopback client for the port and then starts it; all such clients report into
     * clientReport.
     */
    private ClientHandle connect(int port) throws Exception {
        ClientHandle client = GoPublic.initTcpClient("127.0.0.1", port, clientReport);
        GoPublic.createTcpClient(5, client);
        return client;
    }

    @Test
    public void udpClientSendsDatagramsAndReportsReplies() throws Exception {
        // Port 0 picks a free loopback port; the timeout makes receive fail rather than hang if
        // the client never sends. Try-with-resources closes the socket.
        try (DatagramSocket echo = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            echo.setSoTimeout(5000);
            String host = "127.0.0.1:" + echo.getLocalPort();
            DataUdpClientHandler client = Udp.getDataUdpClientHandler(host, new DataClientReport() {
                public void onRecv(byte[] msg) { events.add("recv " + new String(msg, UTF_8)); }
                public void onConnect() { events.add("connect"); }
                public void onDisconnect(Exception err) { events.add("disconnect"); }
                public void onError(Exception err) { events.add("error " + err); }
            });
            // The handler reports connect before anything is sent.
            assertEquals("connect", next(events));
            client.sendBytes("ping".getBytes(UTF_8));
            DatagramPacket packet = new DatagramPacket(new byte[100], 100);
            // The received packet keeps the sender's address, so sending it back unchanged returns
            // "ping" to the client.
            echo.receive(packet);
            echo.send(packet);
            assertEquals("recv ping", next(events));
        }
    }

    /** A client's frame reaches the ServerReport, the reply reaches that client; closeChannel/closeServer end them. */
    @Test
    public void serverHandleTalksToEachClientAndClosesThem() throws Exception {
        // Port 0 lets the system pick the port, which host() then exposes as "ip:port".
        ServerHandle server = TcpServer.listen("127.0.0.1:0", new ServerReport() {
            public void onConnect(String clientHost) { serverEvents.add(clientHost); }
            public void onRecv(String clientHost, int n, int id, byte[] msg) {
                serverEvents.add(clientHost + " " + n + " " + id + " " + new String(msg, UTF_8));
            }
            public void onDisconnect(String clientHost, Exception err) { serverEvents.add("disconnect " + clientHost); }
            public void onError(String clientHost, Exception err) { serverEvents.add("error " + err); }
        });
        // Takes the text after the last colon, so the parse works whatever form the address before
        // it has.
        int port = Integer.parseInt(server.host().substring(server.host().lastIndexOf(':') + 1));
        connect(port).sendBytes(frame(7, "hi"));
        // The first server event is the client's host string, which is the key for sendBytes and
        // closeChannel.
        String a = next(serverEvents);
        assertEquals(a + " 7 2 hi", next(serverEvents));
        assertTrue(server.sendBytes(a, frame(9, "ok")));
        assertEquals("recv 9 2 ok", next(events));
        server.closeChannel(a);
        assertEquals("disconnect", next(events));
        // After closeChannel the key names no channel, so sending to it returns false.
        assertFalse(server.sendBytes(a, frame(9, "ok")));

        connect(port);
        // Consumes the second client's connect.
        next(serverEvents);
        server.closeServer();
        assertEquals("disconnect", next(events));
        // After closeServer nothing listens on the port, so a new connection is refused.
        try {
            connect(port);
            fail("server still listening");
        } catch (ConnectException expected) {
        }
        // Only the two connects and the one frame reached the server report, so the closes started
        // by the server added no events there.
        assertTrue(serverEvents.isEmpty());
    }

    @Test
    public void jsonReadersParseNestedValuesAndDeviceIdIsStable() throws Exception {
        Map<String, Object> expected = new HashMap<>();
        // Whole JSON numbers come back as Long and fractions as Double. A JSON null stays a null
        // list entry, and a nested object becomes a Map, all compared by equals.
        expected.put("a", Arrays.asList(1L, 2.5, true, null, "s"));
        expected.put("b", Collections.singletonMap("c", -3L));
        assertEquals(expected, ObjectValueReader.getInstance().read(
                new JsonReader(new StringReader("{\"a\":[1,2.5,true,null,\"s\"],\"b\":{\"c\":-3}}"))));

        Context ctx = RuntimeEnvironment.getApplication();
        String id = DeviceIdUtils.getDeviceId(ctx);
        assertNotNull(id);
        // A second call on the same context gives the same id.
        assertEquals(id, DeviceIdUtils.getDeviceId(ctx));
    }

    @Test
    public void sharedHelpersGiveTheDeviceIdLatestValueAndNoVersionOfAMissingPackage() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The xdid must equal cdidEncrypt of the lower-cased MAC address.
        assertEquals(DevInfoUtil.cdidEncrypt(ctx, DevMacAddrUtil.getMacAddress(ctx).toLowerCase()), DevInfoUtil.getXdid(ctx));

        String path = new File(ctx.getFilesDir(), "kv").getPath();
        FileUtil.setDataToFile(path, "k", "1");
        // Writing the same key twice in the same file keeps only the later value.
        FileUtil.setDataToFile(path, "k", "2");
        assertEquals("2", FileUtil.getDataByFile(path, "k"));

        // A package that is not installed gives version code 0 rather than an exception.
        assertEquals(0, PackageInfoUtil.getAppVerCode(ctx, "not.installed"));
    }
}
