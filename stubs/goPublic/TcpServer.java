// Stand-in for the Go core's TCP server behind netty.ServerHandle (not served by any registry). netty.Netty declares
// no factory for it, so listen is the core's entry here. Each client is named by its "ip:port"; frames read from it
// (4-byte code, 4-byte length, body, as TcpClient) go to ServerReport.onRecv, and sendBytes writes whole frames as
// given. Closing from this side makes no callback.
package goPublic;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import myLog.MyLog;

import netty.ServerHandle;

import report.ServerReport;

public class TcpServer {

    static final Map<Integer, TcpServer> refs = new ConcurrentHashMap<>();

    final int refnum = TcpClient.nextRef.getAndIncrement();
    final Map<String, SocketChannel> clients = new ConcurrentHashMap<>();
    final ServerReport rep;
    ServerSocketChannel server;
    String host = "";

    TcpServer(ServerReport rep) {
        this.rep = rep;
        refs.put(refnum, this);
    }

    /**
     * The handle of a new server that does not listen, as Go's zero value.
     */
    public static int create() {
        return new TcpServer(null).refnum;
    }

    /**
     * Listens on host ("ip:port", port 0 for any) and accepts clients.
     */
    public static ServerHandle listen(String host, ServerReport rep) throws IOException {
        TcpServer s = new TcpServer(rep);
        s.server = ServerSocketChannel.open().bind(address(host));
        s.host = hostOf(s.server.getLocalAddress());
        start(s::accept, "go-server-" + s.host);
        return new ServerHandle(s.refnum);
    }

    public static TcpServer of(ServerHandle handle) {
        return refs.get(handle.refnum);
    }

    static InetSocketAddress address(String host) {
        int colon = host.lastIndexOf(':');
        return new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
    }

    static String hostOf(Object address) {
        InetSocketAddress a = (InetSocketAddress) address;
        return a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    static void start(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        thread.start();
    }

    void accept() {
        try {
            while (true) {
                SocketChannel channel = server.accept();
                String client = hostOf(channel.getRemoteAddress());
                clients.put(client, channel);
                rep.onConnect(client);
                start(() -> read(client, channel), "go-server-" + client);
            }
        } catch (IOException e) {
            if (refs.containsKey(refnum)) {
                TcpClient.log(MyLog.DataServerEx, e);
                rep.onError(host, e);
            }
        }
    }

    void read(String client, SocketChannel channel) {
        try {
            DataInputStream in = new DataInputStream(Channels.newInputStream(channel));
            while (true) {
                int code = in.readInt();
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                rep.onRecv(client, code, length, body);
            }
        } catch (IOException e) {
            if (clients.remove(client) != null) {
                close(channel);
                if (e instanceof EOFException) {
                    rep.onDisconnect(client, e);
                } else {
                    TcpClient.log(MyLog.DataServerEx, e);
                    rep.onError(client, e);
                }
            }
        }
    }

    public String host() {
        return host;
    }

    public ServerReport rep() {
        return rep;
    }

    public boolean sendBytes(String client, byte[] data) {
        SocketChannel channel = clients.get(client);
        if (channel == null) {
            return false;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            synchronized (channel) {
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
            return true;
        } catch (IOException e) {
            TcpClient.log(MyLog.ServerSendEx, e);
            return false;
        }
    }

    public void closeChannel(String client) {
        SocketChannel channel = clients.remove(client);
        if (channel != null) {
            close(channel);
        }
    }

    public void closeServer() {
        refs.remove(refnum);
        close(server);
        for (String client : clients.keySet()) {
            closeChannel(client);
        }
    }

    static void close(Closeable channel) {
        try {
            channel.close();
        } catch (IOException e) {
            TcpClient.log(MyLog.CloseChannelEx, e);
        }
    }
}
