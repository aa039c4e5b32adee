// Stand-in for the event collector that DataReporter posts to (not served by any registry): decodes each batch with
// Tools.decryptResponse (the inverse of Tools.encodePost), keeps its events and answers BaseResponse code 0, encoded
// with Tools.encodePost for OkHttpUtil to decrypt.
package standin;

import com.blankj.utilcode.util.ConvertUtils;
import com.callenia.lib.bp.bean.BaseResponse;
import com.callenia.lib.bp.bean.BuryingListBean;
import com.callenia.lib.bp.bean.BuryingPushList;
import com.callenia.lib.bp.bean.ReportBean;
import com.callenia.lib.bp.utils.Tools;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CollectorStandIn {
    private final Gson gson = new Gson();
    private final List<ReportBean> events = new ArrayList<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far, in arrival order. */
    public synchronized List<ReportBean> events() {
        return new ArrayList<>(events);
    }

    /** Body: the API lines, a newline, then a BuryingPushList as (pretty-printed) JSON. */
    private void handle(HttpExchange ex) throws IOException {
        byte[] plain = Tools.decryptResponse(ConvertUtils.inputStream2Bytes(ex.getRequestBody()));
        BaseResponse answer = new BaseResponse();
        answer.code = 1;
        answer.msg = "undecodable batch";
        if (plain != null) {
            String text = new String(plain, StandardCharsets.UTF_8);
            BuryingPushList batches = gson.fromJson(text.substring(text.indexOf('{')), BuryingPushList.class);
            synchronized (this) {
                for (BuryingListBean batch : batches.data) events.addAll(batch.data);
            }
            answer.code = 0;
            answer.msg = "success";
        }
        byte[] bytes = Tools.encodePost(gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
