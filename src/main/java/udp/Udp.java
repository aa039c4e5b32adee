/*
 * Entry point of the udp package; getDataUdpClientHandler returns a client for a server string,
 * with events reported to a DataClientReport.
 */
package udp;

import go.Seq;

import myLog.MyLog;

import report.DataClientReport;
import report.Report;

/**
 * udp包的gobind入口
 */
public abstract class Udp {
    static {
        Seq.touch(); // for loading the native library
        MyLog.touch();
        Report.touch();
        _init();
    }

    public static native DataUdpClientHandler getDataUdpClientHandler(String server, DataClientReport dataReporter);

    public static native void _init();

    public static void touch() {
    }

}
