/*
 * UDP client handle for sending messages to a server, with host and sendBytes running in native
 * code on an object named by refnum. It is either wrapped around a given reference number or
 * created through __New, and both constructors register it with Seq.
 */
package udp;

import go.Seq;

import java.util.Arrays;

import netty.MyNetty;

/**
 * gobind自动生成
 *
 * 客户端，用于向服务器发消息
 */
public final class DataUdpClientHandler implements Seq.Proxy, MyNetty {
    static {
        // Triggers Udp's static block so the library and its dependent packages are initialized
        // first.
        Udp.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DataUdpClientHandler(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    public DataUdpClientHandler() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    // Exported DataUdpClientHandler's methods

    public native String host();

    public native void sendBytes(byte[] payload);

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DataUdpClientHandler").append("{");
        return b.append("}").toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DataUdpClientHandler)) {
            return false;
        }
        DataUdpClientHandler that = (DataUdpClientHandler) o;
        return true;
    }
}
