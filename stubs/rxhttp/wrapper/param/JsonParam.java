// Stand-in for RxHttp (not served by any registry): parameters sent as a JSON object body.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonParam extends Param<JsonParam> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    /** Adds every key of a JSON object. */
    public JsonParam addAll(String jsonObject) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(jsonObject).getAsJsonObject().entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    protected Request.Builder build(HttpUrl url) {
        return new Request.Builder().url(url).method(getMethod().name(), RequestBody.create(new Gson().toJson(params), JSON));
    }
}
