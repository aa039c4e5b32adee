// Stand-in for the VPN gateway (not served by any registry): /vpn/login/getServer names the long-connection server
// it was given; /air/plug/getAirList?xdid=..&count=.. hands out up to count peers of its pool, going on after the
// last one it handed out, so a refill gets peers it has not had yet.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VpnGatewayStandIn {

    private HttpServer server;
    private final List<String> peers = new ArrayList<>();
    private int nextPeer;
    private String aliveHost;
    private int alivePort;
    private int servedCount;

    public synchronized void setAliveServer(String host, int port) {
        aliveHost = host;
        alivePort = port;
    }

    public synchronized void addPeer(String ip, int port) {
        peers.add("{\"ip\":\"" + ip + "\",\"port\":" + port + "}");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vpn/login/getServer", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, server());
            }
        });
        server.createContext("/air/plug/getAirList", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                int count = Integer.parseInt(query.replaceAll(".*count=(\\d+).*", "$1"));
                answer(exchange, peers(count));
            }
        });
        server.start();
    }

    /**
     * The host for the system properties vpn.gateway and vpn.getair.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String server() {
        servedCount++;
        return "{\"gwid\":1,\"time\":" + System.currentTimeMillis() / 1000 + ",\"host\":\"" + aliveHost + "\",\"port\":"
                + alivePort + ",\"onlineTime\":" + System.currentTimeMillis() + ",\"connectCount\":" + servedCount
                + ",\"event\":0}";
    }

    private synchronized String peers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < Math.min(count, peers.size()); i++) {
            list.add(peers.get(nextPeer));
            nextPeer = (nextPeer + 1) % peers.size();
        }
        return "{\"peers\":[" + String.join(",", list) + "]}";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
