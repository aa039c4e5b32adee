/*
 * Server handle that listens for client connections, with its operations carried out in native
 * code on an object identified by a reference number that Seq tracks. Clients are addressed by
 * their host string when sending data or closing a single channel, and events arrive through the
 * ServerReport returned by rep.
 */
package netty;

import go.Seq;

import java.util.Arrays;

import report.ServerReport;

/**
 * gobind自动生成
 *
 * 服务器端，用于监听客户端的链接
 */
public final class ServerHandle implements Seq.Proxy, MyNetty {
    static {
        Netty.touch();
    }

    public final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ServerHandle(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public static native int __New();

    public ServerHandle() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    // Exported ServerHandle's methods

    /**
     * 关闭服务器
     */
    public native void closeServer();

    /**
     * 关闭连接的客户端链接
     */
    public native void closeChannel(String clientHost);

    public native String host();

    /**
     * Sends data to the client named by clientHost and returns the native call's boolean result.
     */
    public native boolean sendBytes(String clientHost, byte[] data);

    public native ServerReport rep();

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ServerHandle").append("{");
        return b.append("}").toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ServerHandle)) {
            return false;
        }
        ServerHandle that = (ServerHandle) o;
        return true;
    }
}
