// Stand-in for RxHttp (not served by any registry): request parameters, headers and the OkHttp request built from them.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class Param<P extends Param<P>> {
    private final String url;
    private final Method method;
    private final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        params.put(key, value);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P setHeader(String key, String value) {
        headers.set(key, value);
        return (P) this;
    }

    protected abstract Request.Builder build(HttpUrl url);

    /** Relative urls get defaultDomain in front. */
    public Request buildRequest(String defaultDomain) {
        return build(HttpUrl.get(url.startsWith("http") ? url : defaultDomain + url)).headers(headers.build()).build();
    }
}
