// Base of the VPN stand-in servers (not served by any registry): a TCP server on a loopback address whose frames
// are a 4-byte code, a 4-byte length and the body, big-endian, as the Go client stand-in (goPublic.TcpClient) sends.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FrameStandIn {

    private ServerSocket server;
    final List<Socket> clients = new CopyOnWriteArrayList<>();

    public void start(String host) throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName(host));
        thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = server.accept();
                        clients.add(client);
                        thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                }
            }
        });
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * Drops every open connection; the server keeps accepting.
     */
    public void dropClients() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void stop() throws IOException {
        server.close();
        dropClients();
    }

    abstract void onFrame(Socket client, int code, byte[] body) throws IOException;

    static void send(Socket client, int code, byte[] body) throws IOException {
        synchronized (client) {
            client.getOutputStream().write(ByteBuffer.allocate(8 + body.length).putInt(code).putInt(body.length)
                    .put(body).array());
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                int code = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                onFrame(client, code, body);
            }
        } catch (IOException ended) {
            clients.remove(client);
        }
    }

    private static void thread(Runnable task) {
        Thread thread = new Thread(task, "standin");
        thread.setDaemon(true);
        thread.start();
    }
}
