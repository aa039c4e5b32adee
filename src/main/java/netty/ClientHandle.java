/*
 * Client connection handle whose connection operations run in native code on an object identified
 * by a reference number. An instance is either wrapped around a reference handed in or created
 * through __New; either way Seq tracks it, and incRefnum bumps the reference count before the
 * number is passed back. Reports for the connection come through the ClientReport returned by rep.
 */
package netty;

import go.Seq;

import java.util.Arrays;

import report.ClientReport;

/**
 * gobind自动生成
 * 客户端，向服务器端发送请求
 */
public final class ClientHandle implements Seq.Proxy, MyNetty {
    static {
        // Forces Netty's static initialization so the library is loaded before any native method
        // here is called.
        Netty.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ClientHandle(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    public ClientHandle() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    // Exported ClientHandle's methods

    /**
     * 关闭客户端链接
     */
    public native void close();

    /**
     * 客户端开始发送心跳
     * pingDelay:           心跳的时间间隔
     */
    public native void startPing(long pingDelay);

    public native String host();

    public native String codecName();

    /**
     * 关闭定时器
     */
    public native void stopTicker();

    /**
     * 发送数据
     */
    public native void sendBytes(byte[] payload);

    public native ClientReport rep();

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ClientHandle").append("{");
        return b.append("}").toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ClientHandle)) {
            return false;
        }
        ClientHandle that = (ClientHandle) o;
        return true;
    }
}
