/*
 * Reads a JSON config from the first existing file among fixed locations and parses it with Gson
 * into LocalConfigBean. Everything runs synchronously on the caller's thread. The callback gets
 * onSuccess on the first file found or onError when no candidate exists, and it is invoked at most
 * once.
 */
package app.config;

import android.content.Context;

import app.callback.ApiCallback;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SDCardUtils;

import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;

import java.io.File;

public class LocalConfigLoaderImpl implements LocalConfigLoader {

    // Checks the app's private files, then its external files, then shared storage; the first match wins.
    @Override
    public void load(Context context, ApiCallback<LocalConfigBean> callback) {
        // Every candidate uses the same file name and only the directory differs, so changing the
        // name means updating all four paths.
        File privatePath = new File(context.getFilesDir() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (FileUtils.isFileExists(privatePath)) {
            callback.onSuccess(GsonUtils.fromJson(FileIOUtils.readFile2String(privatePath), LocalConfigBean.class));
            return;
        }

        // getExternalFilesDir can return null when external storage is unavailable, so that
        // candidate is skipped rather than dereferenced.
        File localPath = context.getExternalFilesDir("");
        if (localPath != null) {
            File externalConfig = new File(localPath.getAbsolutePath() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
            if (FileUtils.isFileExists(externalConfig)) {
                callback.onSuccess(GsonUtils.fromJson(FileIOUtils.readFile2String(externalConfig), LocalConfigBean.class));
                return;
            }
        }

        // Two shared-storage candidates follow, first a file inside a hidden subfolder and then a
        // hidden file directly at the storage root.
        File internalConfig = new File(SDCardUtils.getSDCardPathByEnvironment() + "/.moto/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (FileUtils.isFileExists(internalConfig)) {
            callback.onSuccess(GsonUtils.fromJson(FileIOUtils.readFile2String(internalConfig), LocalConfigBean.class));
            return;
        }

        internalConfig = new File(SDCardUtils.getSDCardPathByEnvironment() + "/.fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (FileUtils.isFileExists(internalConfig)) {
            callback.onSuccess(GsonUtils.fromJson(FileIOUtils.readFile2String(internalConfig), LocalConfigBean.class));
            return;
        }

        // Any existing file is handed to onSuccess after parsing, so this error signals only that
        // none of the four candidates exists.
        callback.onError("config file not find");
    }
}
