/*
 * Entry point of the netty package: getClientHandle returns a ClientHandle for a host, with a
 * ClientReport to receive events.
 */
package netty;

import attr.Attr;

import go.Seq;

import handler.Handler;

import myLog.MyLog;

import report.ClientReport;
import report.Report;

/**
 * netty包的gobind入口
 */
public abstract class Netty {
    static {
        // Seq is touched first to load the library, then each dependent package class is
        // initialized before _init runs.
        Seq.touch(); // for loading the native library
        Attr.touch();
        MyLog.touch();
        Handler.touch();
        Report.touch();
        _init();
    }

    /**
     * 根据host和回调获取客户端
     */
    public static native ClientHandle getClientHandle(String host, ClientReport rep);

    public static native void _init();

    /**
     * Has no body; calling it only forces the static block to run.
     */
    public static void touch() {
    }

    public static final class proxyMyNetty implements Seq.Proxy, MyNetty {

        public final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyMyNetty(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

    }

}
