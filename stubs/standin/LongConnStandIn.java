// Stand-in for the VPN long-connection server (not served by any registry): login (1, the user and device ids as
// JSON) is answered with 101 (server time, delay limit, peer count); a flow report (41: bytes read from the tunnel,
// bytes from the peers) is counted against the quota and answered with 142 (the flow left); sendCommand pushes a
// server command (151: the command, then its text).
package standin;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class LongConnStandIn extends FrameStandIn {

    public volatile int delayLimit = 200;
    public volatile int peerCount = 20;
    public volatile long quota = 1L << 30;
    public final AtomicLong used = new AtomicLong();
    public final List<String> logins = new CopyOnWriteArrayList<>();

    public void start() throws IOException {
        start("127.0.0.1");
    }

    public void sendCommand(int command, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (Socket client : clients) {
            send(client, 151, ByteBuffer.allocate(4 + bytes.length).putInt(command).put(bytes).array());
        }
    }

    @Override
    void onFrame(Socket client, int code, byte[] body) throws IOException {
        if (code == 1) {
            logins.add(new String(body, StandardCharsets.UTF_8));
            send(client, 101, ByteBuffer.allocate(16).putLong(System.currentTimeMillis()).putInt(delayLimit)
                    .putInt(peerCount).array());
        } else if (code == 41) {
            ByteBuffer flow = ByteBuffer.wrap(body);
            long total = used.addAndGet((long) flow.getInt() + flow.getInt());
            send(client, 142, ByteBuffer.allocate(8).putLong(Math.max(0, quota - total)).array());
        }
    }
}
