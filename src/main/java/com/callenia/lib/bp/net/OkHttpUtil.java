/*
 * Sends report bytes to the endpoint given by Const.URL_DATA_REPORT through one shared OkHttp
 * client. A caller hands post a byte array, a target class and a listener. The request runs
 * asynchronously through the Firebase performance wrapper. The reply body goes through
 * Tools.decryptResponse, is read as UTF-8 text and is parsed by Gson into the target class. The
 * listener gets one onResponse call with the parsed object or one onFailure call for any failed
 * step.
 */
package com.callenia.lib.bp.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.callenia.lib.bp.Const;
import com.callenia.lib.bp.utils.LogUtils;
import com.callenia.lib.bp.utils.Tools;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {

    public final OkHttpClient mOkHttpClient;

    public static interface OnResponse<T> {

        void onFailure();

        void onResponse(T response);
    }


    /**
     * The nested holder class is loaded only on the first getInstance call, so the client is built
     * lazily, and JVM class initialization makes that first creation happen once.
     */
    public static class Holder {

        public static OkHttpUtil instance = new OkHttpUtil();
    }


    public static OkHttpUtil getInstance() {
        return Holder.instance;
    }


    /**
     * Only the singleton builds a client, so every post shares these timeouts: 30 seconds to
     * connect and 20 seconds each to read and write.
     */
    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }


    private RequestBody getRequestBody(byte[] bytes) {

        // The body is labelled as UTF-8 JSON, but the given bytes are sent unchanged, so the
        // caller must supply the final encoded payload.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
    }


    /**
     * Always posts to the fixed report address; clase only picks the Gson target for the reply. A
     * null listener is allowed, and the reply is then closed and dropped.
     */
    public <T> void post(byte[] bytes, final Class<T> clase, final OnResponse<T> listener) {

        Request.Builder builder = new Request.Builder();
        String url = Const.URL_DATA_REPORT();
        LogUtils.e("埋带上报地址：", url);
        Request request = builder.url(url)
                .post(getRequestBody(bytes))
                .build();
        // enqueue returns at once, and both callbacks below run later on an OkHttp worker thread,
        // not on the caller's thread.
        FirebasePerfOkHttpClient.enqueue(mOkHttpClient
                .newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A transport error such as a timeout or a refused connection reaches the listener
                // only as onFailure, with no detail.
                if (listener != null) {
                    listener.onFailure();
                }
                e.printStackTrace();
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // With no listener, the response is closed here so its connection is released even
                // though nothing reads it.
                if (listener == null) {
                    response.close();
                    return;
                }
                ResponseBody body = response.body();
                // A missing body or any non-2xx status counts as failure, for example a 500 reply
                // never reaches decryption.
                if (body == null || !response.isSuccessful()) {
                    response.close();
                    listener.onFailure();
                } else {
                    // body.bytes() reads the whole body into memory and closes it; a null result
                    // from decryption means the payload could not be decoded.
                    byte[] data = Tools.decryptResponse(body.bytes());

                    if (data == null) {
                        listener.onFailure();
                        return;
                    }
                    // Decrypted bytes are read as UTF-8, and an empty string is treated as failure
                    // before Gson sees it.
                    String str = new String(data, "UTF-8");
                    if (TextUtils.isEmpty(str)) {
                        listener.onFailure();
                        return;
                    }
                    try {
                        // A Gson result of null, or any parse exception caught below, becomes
                        // onFailure, so the listener is called exactly once on this path.
                        T t = new Gson().fromJson(str, clase);
                        if (t == null) {
                            listener.onFailure();
                        } else {
                            listener.onResponse(t);
                        }
                    } catch (Exception e) {
                        // 捕获任务异常
                        e.printStackTrace();
                        listener.onFailure();
                    }

                }
            }
        });

    }
}
