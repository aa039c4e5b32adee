/*
 * Collects delay samples and, once enough are held, returns half their mean as the delay estimate.
 */
package vpn.traffic;

import com.callenia.moto.lib.vpn.constant.PeerConst;

import java.util.ArrayList;
import java.util.List;

public class DelayAverager {

    public List<Long> samples = new ArrayList<>();
    public long average = 0;

    public long addSample(long sample) {
        if (samples == null) {
            samples = new ArrayList<>();
        }
        samples.add(sample);
        // Samples are never cleared, so each call past the threshold averages every sample so far:
        // 100, 140 and 120 give a mean of 120 and a result of 60. A return of -1 means there are
        // too few samples or the mean is not above zero.
        if (PeerConst.DELAY_CHECK_TO_PEER_COUNT <= samples.size()) {
            long avg = average(samples);
            if (0 < avg) {
                average = avg / 2;
                return average;
            }
        }
        return -1;
    }

    /**
     * Returns the integer mean, truncated; a null or empty list gives 0.
     */
    public static long average(List<Long> values) {
        long ret = 0;
        if (values != null && values.size() > 0) {
            for (long item : values) {
                ret += item;
            }
            ret /= values.size();
        }
        return ret;
    }

    public long getAverage() {
        return average;
    }
}
