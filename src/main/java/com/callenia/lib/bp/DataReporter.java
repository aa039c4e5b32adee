/*
 * Static entry point for event reporting. init must run first: it stores the app identity and the
 * debug flag, and until then push logs and drops each event. push builds a ReportBean on a network
 * IO thread and queues its JSON in BuryingCache. BuryingCache later calls pushList with a batch,
 * and encode prefixes it with API, encodes it with Tools.encodePost and posts it through
 * OkHttpUtil. If encoding fails, the post fails or the server returns a nonzero code, the
 * unprefixed batch JSON is handed back to BuryingCache to be saved and resent.
 */
package com.callenia.lib.bp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.callenia.lib.bp.bean.BaseResponse;
import com.callenia.lib.bp.bean.ReportBean;
import com.callenia.lib.bp.net.OkHttpUtil;
import com.callenia.lib.bp.utils.LogUtils;
import com.callenia.lib.bp.utils.ThreadPoolExecutors;
import com.callenia.lib.bp.utils.Tools;

import java.nio.charset.Charset;

public class DataReporter {
    /**
     * App identity copied into every ReportBean by push. These fields are set by init.
     */
    public static int VERCODE;
    public static String APPID;
    public static String CHANNELID;
    public static String XDID;
    public static int MID;
    public static Gson G = new Gson();

    public static String TAG = DataReporter.class.getName();

    /**
     * Application context from init. It stays null until init runs, and push checks it first.
     */
    public static Context mCtx;

    /**
     * The first line of every posted body. setApiUrl keeps the current value when given an empty
     * one.
     */
    public static String API = "buryingPoint\nactionBuryingPointBatch";

    @SuppressLint("StaticFieldLeak")
    public static void init(Context ctx, String xdid, int mid, String appid, String chnid, int vercode, boolean debug) {
        // Keeping only the application context avoids holding on to an Activity in this static
        // field.
        mCtx = ctx.getApplicationContext();
        XDID = xdid;
        MID = mid;
        APPID = appid;
        CHANNELID = chnid;
        VERCODE = vercode;
        Const.isDebug = debug;

    }

    public static void setApiUrl(String api) {
        if (TextUtils.isEmpty(api)) {
            LogUtils.e(TAG, "设定的api接口地址为空: 使用默认的地址");
        } else {
            API = api;
        }
    }

    public static void postJson(final Context ctx, byte[] jsonStr, final String postStr) {
        OkHttpUtil.getInstance().post(jsonStr, BaseResponse.class, new OkHttpUtil.OnResponse<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any nonzero code counts as failure, and the batch is saved like a network
                // failure.
                if (response.code != 0) {
                    // 记录下来并缓存
                    cacheCache(ctx, postStr);
                } else {
                    // 成功不处理
                    LogUtils.d("BuryingCache", "上报埋点成功");
                }
            }

            @Override
            public void onFailure() {
                cacheCache(ctx, postStr);
            }
        });
    }

    public static void encode(Context ctx, String postJson) {
        if (TextUtils.isEmpty(postJson)) return;
        // With the default API the body has three lines: buryingPoint, actionBuryingPointBatch,
        // then the batch JSON.
        String postStr = API + "\n" + postJson;
        byte[] bytes = null;
        try {
            bytes = Tools.encodePost(postStr.getBytes(Charset.forName("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encoding throws or gives no bytes, the batch is saved without posting.
        if (bytes == null || bytes.length == 0) {
            cacheCache(ctx, postJson);
            return;
        }
        // The raw JSON, not the prefixed body, goes along for caching, so a resend is prefixed
        // again by encode.
        postJson(ctx, bytes, postJson);
    }

    public static void push(String key, String value) {
        push(key, value, null, null, null, null, null);
    }

    public static void push(String key, String value, String e1) {
        push(key, value, e1, null, null, null, null);
    }

    public static void push(String key, String value, String e1, String e2) {
        push(key, value, e1, e2, null, null, null);
    }

    public static void push(String key, String value, String e1, String e2, String e3) {
        push(key, value, e1, e2, e3, null, null);
    }

    public static void push(String key, String value, String e1, String e2, String e3, String e4) {
        push(key, value, e1, e2, e3, e4, null);
    }

    /**
     * The shorter overloads pass null for each extra field they leave out.
     */
    public static void push(final String key, final String value, final String e1, final String e2, final String e3, final
    String e4, final String e5) {
        if (mCtx == null) {
            LogUtils.e(TAG, "上线文获取失败，埋点无法插入");
            return;
        }

        // The bean is built off the caller's thread, and dtime is taken when the task runs, not
        // when push was called.
        ThreadPoolExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ReportBean b = new ReportBean();
                    b.setXdid(XDID);
                    b.setAppid(APPID);
                    b.setMid(MID);
                    b.setChnid(CHANNELID);
                    b.setVcode(VERCODE);
                    b.setDtime(System.currentTimeMillis());
                    b.setKey(key);
                    b.setValue(value);

                    b.setE1(e1);
                    b.setE2(e2);
                    b.setE3(e3);
                    b.setE4(e4);
                    b.setE5(e5);

                    BuryingCache.get(mCtx).put(G.toJson(b));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronized on the class, like pushList, so a cache call and a batch upload from this class
     * never run at the same time.
     */
    public static synchronized void cacheCache(Context ctx, String contentJson) {
        BuryingCache.get(ctx).cacheCache(contentJson);
    }

    public static synchronized void pushList(Context ctx, String postJson) {
        encode(ctx, postJson);
    }
}
