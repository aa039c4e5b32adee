// Stand-in for the Go core's TCP client behind netty.ClientHandle (not served by any registry). Frames are a 4-byte
// code, a 4-byte length and the body, big-endian; sendBytes writes whole frames as given, every frame read is
// passed to ClientReport.onRecv, and the heartbeat of startPing is an empty frame with code 0.
package goPublic;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import myLog.AppLogger;
import myLog.MyLog;

import netty.ClientHandle;

import report.ClientReport;
import report.SocketFdCallback;

public class TcpClient {

    static final Map<Integer, TcpClient> refs = new ConcurrentHashMap<>();
    static final AtomicInteger nextRef = new AtomicInteger(1);

    /**
     * The logger MyLog.init hands to the core.
     */
    public static volatile AppLogger logger;

    final String ip;
    final int port;
    final ClientReport rep;
    final int refnum;
    SocketChannel channel;
    Timer ticker;
    volatile boolean closed;

    TcpClient(String ip, int port, ClientReport rep) {
        this.ip = ip;
        this.port = port;
        this.rep = rep;
        this.refnum = nextRef.getAndIncrement();
    }

    static int create(String ip, int port, ClientReport rep) {
        TcpClient client = new TcpClient(ip, port, rep);
        refs.put(client.refnum, client);
        return client.refnum;
    }

    public static TcpClient of(ClientHandle handle) {
        return refs.get(handle.refnum);
    }

    void connect(long timeoutSeconds, SocketFdCallback fdCallback) throws Exception {
        channel = SocketChannel.open();
        try {
            if (fdCallback != null) {
                // the socket fd, through the JDK socket interface (needs --add-exports java.base/sun.nio.ch=ALL-UNNAMED)
                fdCallback.callbackFd((Integer) Class.forName("sun.nio.ch.SelChImpl").getMethod("getFDVal").invoke(channel));
            }
            channel.socket().connect(new InetSocketAddress(ip, port), (int) (timeoutSeconds * 1000));
        } catch (Exception e) {
            log(MyLog.CreateTcpClientEx, e);
            end();
            throw e;
        }
        rep.onConnect();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "go-tcp-" + ip);
        reader.setDaemon(true);
        reader.start();
    }

    void read() {
        try {
            DataInputStream in = new DataInputStream(Channels.newInputStream(channel));
            while (true) {
                int code;
                try {
                    code = in.readInt();
                } catch (EOFException e) {
                    if (!closed) {
                        end();
                        rep.onDisconnect(e);
                    }
                    return;
                }
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                rep.onRecv(code, length, body);
            }
        } catch (IOException e) {
            if (!closed) {
                log(MyLog.DataClientEx, e);
                end();
                rep.onError(e);
            }
        }
    }

    public void sendBytes(byte[] payload) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(payload);
            synchronized (this) {
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        } catch (IOException e) {
            log(MyLog.ClientSendEx, e);
        }
    }

    public synchronized void startPing(long pingDelaySeconds) {
        stopTicker();
        ticker = new Timer("go-ping-" + ip, true);
        ticker.schedule(new TimerTask() {
            @Override
            public void run() {
                sendBytes(new byte[8]);
            }
        }, pingDelaySeconds * 1000, pingDelaySeconds * 1000);
    }

    public synchronized void stopTicker() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    /**
     * Ends the connection from this side, without a callback, and releases the client.
     */
    public void close() {
        end();
        refs.remove(refnum);
    }

    void end() {
        closed = true;
        stopTicker();
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }

    static void log(String tag, Exception e) {
        if (logger != null) {
            logger.errorLog(tag, String.valueOf(e));
        }
    }
}
