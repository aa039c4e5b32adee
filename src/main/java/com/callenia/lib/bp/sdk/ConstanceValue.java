/*
 * Holds shared storage locations for the device-id files. File names are MD5 digests of fixed
 * strings, computed once when the class loads. getFilesDir builds the app-private hidden directory
 * that the id code reads and writes.
 */
package com.callenia.lib.bp.sdk;

import android.content.Context;

import com.callenia.lib.common.utils.encrypt.MD5Util;

import java.io.File;

public class ConstanceValue {

    public static final String ROOT_PATH = "/mnt/sdcard/.bungy";

    /**
     * Each constant is the MD5 of a fixed string, so the names stay the same across installs and
     * runs.
     */
    public static final String MD5_C_DID = MD5Util.toMd5("cdid.date");
    public static final String MD5_V8_DID = MD5Util.toMd5("v8did.date");
    public static final String MD5_V8_C_DID = MD5Util.toMd5("v8cdid.date");

    public static final String DIR_NAME = File.separator + ".temp" + File.separator;


    /**
     * Creates the .temp directory under the app's files dir if it is absent, then returns its path
     * with a trailing separator. For example, a files dir of /data/x/files gives
     * /data/x/files/.temp/, so callers append a file name directly.
     */
    public static String getFilesDir(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + DIR_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return context.getFilesDir().getAbsolutePath() + ConstanceValue.DIR_NAME;
    }
}
