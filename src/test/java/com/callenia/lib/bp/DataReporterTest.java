/*
 * Checks DataReporter's batching through BuryingCache. Pushed events collect in memory and a read
 * of the cache is queued on the cache's handler. After TILE_DELAY the batch is posted to the
 * report.url system property. The tests point report.url at StandIns.collector, at a closed port
 * or at a plain HTTP server, and count files in the cache's fileDir to see when a batch was saved
 * for the next send.
 */
package com.callenia.lib.bp;

import static org.junit.Assert.assertEquals;

import app.startup.SessionManager;

import com.callenia.lib.bp.bean.ReportBean;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import testsupport.StandIns;

/** Job 20: events are batched for 5 s and posted; a failed batch is cached to a file and sent with the next one. */
@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {
    @Before
    public void setUp() throws Exception {
        StandIns.startApi();
        BuryingCache.instance = null; // static state outlives a Robolectric test: start as a new process does
        // Every event is reported with xdid xdid-t3 and mid 7, as the expected keys below show.
        SessionManager.getInstance().initReporter("xdid-t3", 7);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /** Waits until the pushed events wait in memory and their read is scheduled, then lets the 5 s batch window pass. */
    private static void sendBatch(int pending) {
        BuryingCache cache = BuryingCache.get(DataReporter.mCtx);
        StandIns.idleUntil(() -> cache.cacheJson.size() == pending && cache.handler.hasMessages(BuryingCache.MSG_READ_CACHE), 5000);
        // Moving SystemClock on by TILE_DELAY makes the queued MSG_READ_CACHE due; it is done only
        // after the message is queued, since a later one would wait a whole window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(BuryingCache.TILE_DELAY));
    }

    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        // Each event becomes key/xdid/mid and the list is sorted, because events can arrive in any
        // order.
        for (ReportBean b : StandIns.collector.events()) keys.add(b.getKey() + "/" + b.getXdid() + "/" + b.getMid());
        keys.sort(null);
        return keys;
    }

    @Test
    public void eventsGoInOneBatchAndAFailedBatchGoesWithTheNext() throws Exception {
        DataReporter.push("K1", "a");
        DataReporter.push("K2", "b", "e1");
        sendBatch(2);
        StandIns.idleUntil(() -> StandIns.collector.events().size() == 2, 5000);
        assertEquals(Arrays.asList("K1/xdid-t3/7", "K2/xdid-t3/7"), keys());

        // Binding port 0 and closing the socket gives a local port with nothing listening, so the
        // next send fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("report.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        File dir = BuryingCache.get(DataReporter.mCtx).fileDir;
        DataReporter.push("K3", "c");
        sendBatch(1);
        // The failed K3 batch is written as one file in fileDir.
        StandIns.idleUntil(() -> dir.list().length == 1, 5000);
        System.setProperty("report.url", StandIns.collector.url());
        DataReporter.push("K4", "d");
        sendBatch(1);
        // The K4 batch goes out together with the cached K3 batch, so four events arrive in total
        // and the cache directory empties.
        StandIns.idleUntil(() -> StandIns.collector.events().size() == 4, 5000);
        assertEquals(Arrays.asList("K1/xdid-t3/7", "K2/xdid-t3/7", "K3/xdid-t3/7", "K4/xdid-t3/7"), keys());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void aReplyThatDoesNotDecryptCachesTheBatch() throws Exception {
        // Answers every request with status 200 and the two plain bytes ok, a reply the reporter
        // cannot decrypt.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        plain.start();
        System.setProperty("report.url", "http://127.0.0.1:" + plain.getAddress().getPort());
        File dir = BuryingCache.get(DataReporter.mCtx).fileDir;
        DataReporter.push("K5", "e");
        sendBatch(1);
        // Such a reply counts as a failure, so the batch is cached as one file; the server is then
        // stopped.
        StandIns.idleUntil(() -> dir.list().length == 1, 5000);
        plain.stop(0);
    }
}
