/*
 * Measures a proxy's throughput in one-second ticks and reports it. Callers add byte counts from
 * any thread. The thread running run() converts them to kilobytes once a second, and every 20
 * ticks it pushes a period report of peaks, averages and total. It then adds that period into
 * session totals, which reportDisconnect sends at the end. stop() ends the loop after the current
 * tick.
 */
package vpn.traffic;

import com.callenia.lib.bp.DataReporter;
import com.callenia.moto.lib.vpn.constant.ReportConst;

public class TrafficMonitor implements Runnable {

    /**
     * These hold the bytes added since the last tick. They share the object lock with
     * sampleTraffic, so no additions are lost between the read and the reset.
     */
    public int pendingDown;
    public int pendingUp;
    public int tickCount;

    public int totalDownPeriod;
    public int totalUpPeriod;

    /**
     * Ticks in the current period that carried at least 1 KB; averages divide by these, not by all
     * ticks.
     */
    public int activeDownTicks;
    public int activeUpTicks;

    public int peakDownPeriod;
    public int peakUpPeriod;

    public int totalDownAll;
    public int totalUpAll;

    public int activeDownTicksAll;
    public int activeUpTicksAll;

    public int peakDownAll;
    public int peakUpAll;

    public long sessionId;
    public String proxyId;
    public long startTime;
    public volatile boolean running = true;

    public TrafficMonitor(String proxyId, long session) {
        this.proxyId = proxyId;
        this.sessionId = session;
        startTime = System.currentTimeMillis();
    }

    public synchronized void addDownloaded(int length) {
        pendingDown += length;
    }

    public synchronized void addUploaded(int length) {
        pendingUp += length;
    }

    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        while (running) {
            try { Thread.sleep(1000); } catch (Exception ignored) {}
            try {
                sampleTraffic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void sampleTraffic() {
        // Division truncates, and the remainder is lost when the pending counts are zeroed: 2500
        // bytes give 2 KB, and the other 452 bytes are not carried over.
        int down = pendingDown / 1024;
        int up = pendingUp / 1024;

        totalDownPeriod += down;
        totalUpPeriod += up;

        pendingDown = 0;
        pendingUp = 0;

        tickCount++;

        if (peakDownPeriod < down) {
            peakDownPeriod = down;
        }
        if (down > 0) {
            activeDownTicks++;
        }

        if (peakUpPeriod < up) {
            peakUpPeriod = up;
        }
        if (up > 0) {
            activeUpTicks++;
        }

        // Session peaks are refreshed on every tick, while session totals only grow when a period
        // closes.
        if (peakDownAll < peakDownPeriod) {
            peakDownAll = peakDownPeriod;
        }
        if (peakUpAll < peakUpPeriod) {
            peakUpAll = peakUpPeriod;
        }

        if (tickCount >= 20) {
            totalDownAll += totalDownPeriod;
            totalUpAll += totalUpPeriod;

            activeDownTicksAll += activeDownTicks;
            activeUpTicksAll += activeUpTicks;

            // A period in which every tick rounded to 0 KB sends no report, but its counters are
            // still reset below.
            if (peakDownPeriod > 0 || peakUpPeriod > 0 || activeDownTicks > 0 || activeUpTicks > 0) {

                int periodAvgDown = 0;
                if (activeDownTicks > 0) {
                    // For example, 300 KB over 10 active ticks averages 30 KB, even if the other
                    // 10 ticks were idle.
                    periodAvgDown = totalDownPeriod / activeDownTicks;
                }
                int periodAvgUp = 0;
                if (activeUpTicks > 0) {
                    periodAvgUp = totalUpPeriod / activeUpTicks;
                }

                DataReporter.push(
                        ReportConst.K_PROXY_MONITOR(),
                        proxyId,
                        sessionId + "",
                        peakUpPeriod + "_" + peakDownPeriod, // peak
                        periodAvgUp + "_" + periodAvgDown, // avg
                        (totalDownPeriod + totalUpPeriod) + ""); // total traffic
            }

            tickCount = 0;
            activeDownTicks = 0;
            activeUpTicks = 0;
            totalDownPeriod = 0;
            totalUpPeriod = 0;
            peakDownPeriod = 0;
            peakUpPeriod = 0;
        }
    }

    /**
     * Session averages divide by the active ticks of completed periods. Ticks since the last
     * 20-tick rollover are not in these totals. Duration is counted from construction.
     */
    public void reportDisconnect(long endTime) {
        try {
            int avgDown = 0;
            if (activeDownTicksAll != 0) {
                avgDown = totalDownAll / activeDownTicksAll;
            }

            int avgUp = 0;
            if (activeUpTicksAll != 0) {
                avgUp = totalUpAll / activeUpTicksAll;
            }
            long duration = endTime - startTime;
            DataReporter.push(ReportConst.K_PROXY_DISCONNECT(),
                    proxyId,
                    sessionId + "",
                    totalUpAll + "_" + totalDownAll,
                    avgUp + "_" + avgDown,
                    (totalUpAll + totalDownAll) + "",
                    duration + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
