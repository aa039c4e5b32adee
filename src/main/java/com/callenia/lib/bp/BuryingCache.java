/*
 * Batches tracking events and uploads them on one background handler thread. Callers hand in JSON
 * events through put, which queues them onto the thread; the first event starts a five second
 * window, and when it ends readLogic bundles every event gathered in memory with any payloads
 * saved from earlier failed uploads and passes one JSON body to DataReporter. DataReporter hands a
 * failed body back through cacheCache, which writes it to a new file under the cache directory.
 * Those files are read, deleted and merged into the next upload, so a retry happens only when a
 * later event arrives.
 */
package com.callenia.lib.bp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.callenia.lib.bp.bean.BuryingListBean;
import com.callenia.lib.bp.bean.BuryingPushList;
import com.callenia.lib.bp.bean.ReportBean;
import com.callenia.lib.bp.sdk.DevIDUtils;
import com.callenia.lib.bp.utils.FileUtils;
import com.callenia.lib.bp.utils.LogUtils;
import com.callenia.lib.common.utils.encrypt.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuryingCache implements Handler.Callback {

    public static final String TAG = "BuryingCache";

    public static volatile BuryingCache instance;

    /**
     * Lazy singleton. Only the context passed on the first call is used, and only its application
     * context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized BuryingCache get(Context context) {
        if (instance ==  null) {
            synchronized (BuryingCache.class) {
                if (instance == null) {
                    instance = new BuryingCache(context);
                }
            }
        }
        return instance;
    }

    public Gson mGson;

    // tile 自动上传偏移量 5s
    public final static int TILE_DELAY = 5 * 1000;

    /**
     * Message codes for the burying_loop thread. In this class, cacheJson and the cache files are
     * touched only from handleMessage and the methods it calls, so those steps run one at a time
     * on that thread.
     */
    public static final int MSG_WRITE_CACHE = 0x110;   // 写入内存缓存
    public static final int MSG_READ_CACHE = 0x111;   // read Cache and processing upload

    public static final int MSG_CACHE_CACHE = 0x113;

    // cache
    public List<String> cacheJson = new ArrayList<>();

    public Context mApplicationContext;
    public Handler handler;
    /**
     * A directory named .log inside the app cache dir. Each saved payload becomes a file in it
     * whose name also starts with .log.
     */
    public File fileDir;
    public static final String CACHE_LOG_FILE_NAME = ".log";

    public BuryingCache(Context context) {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        mGson = builder.create();
        init(context);
    }

    private void init(Context context) {
        if (context == null) return;
        // Repeat calls return here, so no second directory setup or handler thread is made.
        if (mApplicationContext != null) return;
        mApplicationContext = context.getApplicationContext();
        // 准备缓存目录
        prepareCacheDir();

        // 准备发送、循环线程
        prepareHandler();
    }

    private void prepareCacheDir() {
        fileDir = new File(mApplicationContext.getCacheDir(), CACHE_LOG_FILE_NAME);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    private void prepareHandler() {
        HandlerThread handlerThread = new HandlerThread("burying_loop");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    // 具体循环起来发送
    private void readLogic() {
        // 解析内存缓存
        BuryingListBean bean = parcelCache();
        // 解析文件缓存
        List<BuryingPushList> fileCache = readCacheFile();
        // The first file's list absorbs everything. For example, if file A holds [a1], file B
        // holds [b1, b2] and memory gives bean m, first.data becomes [a1, m, b1, b2] and goes out
        // as one upload.
        if (fileCache != null && !fileCache.isEmpty()) {
            LogUtils.e(TAG, "文件缓存的埋点长度为：" + fileCache.size());
            BuryingPushList first = null;
            for (int i = 0; i < fileCache.size(); i++) {
                if (i == 0) {
                    first = fileCache.get(i);
                    if (bean != null) {
                        first.data.add(bean);
                    }
                } else {
                    BuryingPushList one = fileCache.get(i);
                    first.data.addAll(one.data);
                }
            }

            // The memory bean is already folded into first, so returning avoids sending it a
            // second time.
            execute(mGson.toJson(first));
            return;
        }

        if (bean == null) {
            LogUtils.e(TAG, "内存缓存和文件缓存都为空？");
            return;
        }
        execute(mGson.toJson(new BuryingPushList(bean)));
    }

    private void execute(String json) {
        LogUtils.d(TAG, "上报内容：\n" + json);
        DataReporter.pushList(mApplicationContext, json);
    }

    public void put(String value) {
        LogUtils.e(TAG, "------------ 插入消息 ------------");
        // Empty values are dropped. The list append runs on the handler thread, so callers on any
        // thread never touch cacheJson directly.
        if (TextUtils.isEmpty(value)) return;
        Message msg = Message.obtain();
        msg.what = MSG_WRITE_CACHE;
        msg.obj = value;
        this.handler.sendMessage(msg);
    }

    public void cacheCache(String json) {
        LogUtils.d(TAG, "上传失败的json ->" + json);
        // Empty payloads are not written to file.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_CACHE_CACHE;
        message.obj = json;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_READ_CACHE:
                readLogic();
                break;
            case MSG_WRITE_CACHE:
                LogUtils.e(TAG, "当前埋点缓存的长度为：" + cacheJson.size());
                cacheJson.add((String) msg.obj);
                // Only the first event in a window schedules a read. An event put at 0 s schedules
                // the upload for 5 s, and events put at 2 s and 4 s only join the list, so all
                // three go out together.
                if (!handler.hasMessages(MSG_READ_CACHE)) {
                    handler.sendEmptyMessageDelayed(MSG_READ_CACHE, TILE_DELAY);
                }
                break;
            case MSG_CACHE_CACHE:
                realCacheCache((String) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // for a plain Handler.
        return false;
    }

    // 将内存缓存打包为上报数据
    private BuryingListBean parcelCache() {
        if (cacheJson.isEmpty()) return null;
        List<ReportBean> cacheList = new ArrayList<>();
        // The list is copied and cleared before parsing, so events are taken out of memory once
        // and later events start a fresh batch.
        List<String> copy = new ArrayList<>(cacheJson);
        cacheJson.clear();
        for (String json : copy) {
            try {
                if (TextUtils.isEmpty(json)) continue;
                // An entry that fails to parse is logged and dropped, and a bean is still built
                // even if no entry parses.
                ReportBean bean = mGson.fromJson(json, ReportBean.class);
                cacheList.add(bean);
            } catch (Exception e) {
                LogUtils.e(TAG, "ReportBean 转换失败");
                continue;
            }
        }
        BuryingListBean listBean = new BuryingListBean(cacheList, createPushId());
        return listBean;
    }

    // 缓存上传失败的数据
    private void realCacheCache(String data) {
        File cacheFile = createNewFile();
        // If the file can't be made, the payload is logged and discarded, not retried.
        if (cacheFile == null || !cacheFile.exists()) {
            LogUtils.e(TAG, "缓存失败，无法写文件，放弃该条埋点");
            return;
        }
        FileUtils.appendFile(cacheFile, data);
    }

    private File createNewFile() {
        if(!fileDir.exists()) return null;
        String pushID = createPushId();
        File jsonFile = new File(fileDir, pushID);
        try {
            // A file of the same name is replaced. A failed createNewFile only prints the error;
            // the caller then sees the file missing.
            if (jsonFile.exists()) {
                jsonFile.delete();
            }
            jsonFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonFile;
    }

    private String createPushId() {
        // The .log prefix is what readCacheFile filters on, and the elapsedRealtime part makes
        // names differ between calls. Without a context the name has no prefix.
        if (mApplicationContext == null) return String.valueOf(SystemClock.elapsedRealtime());
        else return CACHE_LOG_FILE_NAME + MD5Util.toMd5(DevIDUtils.getCdid(mApplicationContext) + String.valueOf(SystemClock.elapsedRealtime()));
    }

    private List<BuryingPushList> readCacheFile() {
        if (!fileDir.exists()) return null;
        File[] files = fileDir.listFiles();
        if (files == null || files.length == 0) return null;
        List<BuryingPushList> bean = new ArrayList<>();
        for (File item : files) {
            if (!item.exists()) continue;
            // Skips files in the directory that these saves did not create.
            if(!item.getName().startsWith(CACHE_LOG_FILE_NAME)) continue;
            String json = FileUtils.readJsonFile(item);
            // DO NOT FORGET TO DELETE TEMP FILE
            item.delete();
            // The file is already deleted, so a blank or unparsable file is lost for good.
            if (TextUtils.isEmpty(json)) continue;
            try {
                BuryingPushList fromJson = new Gson().fromJson(json.trim(), BuryingPushList.class);
                bean.add(fromJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
