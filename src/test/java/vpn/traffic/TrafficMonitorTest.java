/*
 * Feeds a TrafficMonitor 50 sampled ticks of byte counts and checks the ReportBean fields it
 * posts, read back through VpnRig.
 */
package vpn.traffic;

import static org.junit.Assert.assertEquals;

import com.callenia.lib.bp.bean.ReportBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.VpnRig;

/** Job 19: traffic reports per peer. */
@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorTest {
    private VpnRig rig;

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    private static List<String> fields(ReportBean b) {
        // All six slots go into one list, so one assertion checks them together, nulls included.
        return Arrays.asList(b.getValue(), b.getE1(), b.getE2(), b.getE3(), b.getE4(), b.getE5());
    }

    /** A busy 20-tick period is reported in whole KiB per active tick, an idle one not; disconnect sums the periods. */
    @Test
    public void reportsBusyPeriodsAndTheSessionAtDisconnect() throws Exception {
        rig = new VpnRig();
        rig.startModule();
        TrafficMonitor monitor = new TrafficMonitor("peer-a", 7);
        // Ticks 0-3 download 10 * 1024 + 500 = 10740 bytes each and tick 0 uploads 3000. Ticks
        // 40-49 download 51200 each, and the other ticks add nothing.
        for (int tick = 0; tick < 50; tick++) {
            if (tick < 4) monitor.addDownloaded(10 * 1024 + 500);
            if (tick == 0) monitor.addUploaded(3000);
            if (tick >= 40) monitor.addDownloaded(50 * 1024);
            monitor.sampleTraffic();
        }
        // The end time is 9000 past the start, and the expected last field below is that same
        // 9000.
        monitor.reportDisconnect(monitor.startTime + 9000);
        assertEquals(Arrays.asList("peer-a", "7", "2_40", "2_10", "42", "9000"),
                fields(VpnRig.reports("MTV_PROXY_DISCONNECT", 1).get(0)));
        List<ReportBean> periods = VpnRig.reports("MTV_PROXY_MONITOR", 1);
        // There is only one report because ticks 20-39 are idle and ticks 40-49 fill only half of
        // a period.
        assertEquals(1, periods.size());
        assertEquals(Arrays.asList("peer-a", "7", "2_10", "2_10", "42", null), fields(periods.get(0)));
    }
}
