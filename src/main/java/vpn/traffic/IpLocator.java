/*
 * Decides whether an IP address belongs to mainland China, using an IP database that is bundled in
 * the app assets and copied into the files directory when needed. The shared instance keeps two
 * lists of answers already found, so repeat lookups skip the database. A lookup that misses both
 * lists opens the database file again.
 */
package vpn.traffic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.callenia.lib.common.utils.LogUtil;
import com.callenia.moto.lib.vpn.bean.CityBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IpLocator {

    public static final IpLocator instance;

    static {
        instance = new IpLocator();
    }

    /**
     * Answers stay cached for the life of the instance and are never evicted; each check scans its
     * list linearly.
     */
    public List<String> cnCache = new ArrayList<>();
    public List<String> nonCnCache = new ArrayList<>();

    public synchronized static IpLocator getInstance() {
        return instance;
    }

    /**
     * Copies the database on every call, overwriting any existing copy. A failed copy gives a null
     * path, which makes the File constructor throw, and the method then returns false.
     */
    public final boolean isDatabaseReady(Context context) {
        try {
            String databasePath = copyDatabase(context);
            if (new File(databasePath).exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.e("Exception : " + Log.getStackTraceString(e));
        }
        return false;
    }


    public boolean isChinaIp(Context context, String ip) {
        if (cnCache.contains(ip)) {
            return true;
        }
        if (nonCnCache.contains(ip)) {
            return false;
        }
        File file = new File(context.getFilesDir(), "ipipfree.ipdb");
        if (!file.exists()) {
            // When the database cannot be prepared, the IP is reported as non-mainland without
            // being cached, so a later call tries again.
            if (!isDatabaseReady(context)) {
                return false;
            }
        }
        if (isMainlandIp(file.getAbsolutePath(), ip)) {
            cnCache.add(ip);
            return true;
        } else {
            nonCnCache.add(ip);
            return false;
        }
    }

    public final boolean isMainlandIp(String databasePath, String ip) {
        try {
            CityBean cityBean = new CityBean(databasePath);
            String[] retAddress = cityBean.find(ip, "CN");
            // Returns true only when the country field names China and the region is not Hong
            // Kong, Taiwan or Macau; any lookup exception counts as false.
            if (TextUtils.equals(retAddress[0], "中国") && !TextUtils.equals(retAddress[1], "香港")
                    && !TextUtils.equals(retAddress[1], "台湾") && !TextUtils.equals(retAddress[1], "澳门")) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("Exception : "+ Log.getStackTraceString(e));
        }
        return false;
    }

    public final String copyDatabase(Context context) {
        File file = new File(context.getFilesDir(), "ipipfree.ipdb");
        // try-with-resources closes both streams, and the asset is copied in 1 KB chunks.
        try (InputStream inputStream = context.getAssets().open("ip/ipipfree.ipdb");
             FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("Exception : "+Log.getStackTraceString(e));
            return null;
        }
    }
}
