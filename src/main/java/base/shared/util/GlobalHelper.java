package base.shared.util;

import com.google.gson.Gson;

/**
 * The VPN module's JSON helper.
 */
public class GlobalHelper {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
