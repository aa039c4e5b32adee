/*
 * Reads, generates and stores two device identifiers, cdid and did, cached in static fields for
 * the life of the process. Each id file exists twice, once in the app's private .temp directory
 * and once under ROOT_PATH on external storage. Reads try the private copy first, then the
 * external one. Writes replace both copies. getCdid falls back to DevInfoUtils to build a new
 * value when no stored one is usable and then saves it, while getDidStr only reads.
 */
package com.callenia.lib.bp.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.callenia.lib.bp.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class DevIDUtils {

    public static final int CDID_VALID_LEN = 32;

    public static String sCdid;
    public static String sDid;

    /*
     * 创建存储文件（sdcard 与 .temp 目录）
     */
    public static void createFileTxt(Context context, String name) {
        // sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // On external storage the file sits directly under ROOT_PATH, and the parent directory
            // is created first so createNewFile does not fail for a missing folder.
            String sdPath = ConstanceValue.ROOT_PATH + "/" + name;
            File sdFile = new File(sdPath);
            if (!sdFile.getParentFile().exists()) {
                sdFile.getParentFile().mkdirs();
            }
            if (!sdFile.exists()) {
                try {
                    sdFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // .temp
        String tempPath = ConstanceValue.getFilesDir(context) + name;
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CDID
     */
    public static String getCdid(Context context) {
        // A cached value is reused only if it has exactly 32 characters, the length of an MD5 hex
        // string; anything else triggers a reread.
        if (!TextUtils.isEmpty(sCdid) && sCdid.length() == CDID_VALID_LEN) { // cdid 已经获取
            return sCdid;
        }
        // The stored copy passes only with the same 32-character check, so an empty or damaged
        // file leads to regeneration.
        sCdid = mReadStringTxt(context, ConstanceValue.MD5_V8_C_DID);
        if (!TextUtils.isEmpty(sCdid) && sCdid.length() == CDID_VALID_LEN) { // 从已存着的地方获取
            return sCdid;
        }

        // The new value is built from device properties, so the same device tends to yield the
        // same cdid again.
        sCdid = DevInfoUtils.getCdid(context); // 动态获取

        // 存储
        writeStringValue(context, ConstanceValue.MD5_V8_C_DID, sCdid);

        // The older cdid file is refreshed only if it already exists in the root files dir, so it
        // is never created here.
        File cdidFile = new File(context.getFilesDir().getAbsolutePath() + "/" + ConstanceValue.MD5_C_DID);
        if (cdidFile.exists()) {
            writeStringValue(context, ConstanceValue.MD5_C_DID, sCdid);
        }

        return sCdid;
    }

    public static long getDid(Context context) {

        // An empty or non-numeric stored did yields 0, so callers cannot tell a missing id from a
        // bad one.
        String didStr = getDidStr(context);
        if (TextUtils.isEmpty(didStr)) {
            return 0;
        }
        try {
            return Long.parseLong(didStr);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 优先读取私有目录下的did。
     */
    public static String getDidStr(Context context) {
        if (!TextUtils.isEmpty(sDid)) { // did 已经获取
            return sDid;
        }
        // Only read, never generated here; an empty result leaves sDid empty, so the next call
        // reads the file again.
        sDid = mReadStringTxt(context, ConstanceValue.MD5_V8_DID);
        return sDid;
    }

    /**
     * 优先读取下私有目录下面的数据
     */
    public static String mReadStringTxt(Context context, String name) {
        // Both copies are created empty first, so opening the private file below does not fail
        // just because it was never written.
        createFileTxt(context, name);
        FileInputStream fileInputStream = null;


        // .temp
        String tempPath = ConstanceValue.getFilesDir(context) + name;
        File cacheFile = new File(tempPath);

        try {
            fileInputStream = new FileInputStream(cacheFile);

            byte[] bytes = new byte[1024];
            StringBuilder sb = new StringBuilder();
            int len = 0;
            // Reads in 1024-byte chunks until end of file, turning each chunk into text with the
            // platform's default charset.
            while ((len = fileInputStream.read(bytes)) > 0) {
                sb.append(new String(bytes, 0, len));
            }
            fileInputStream.close();
            String s = sb.toString();
            // An empty private file falls through to the external copy instead of returning.
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The external copy is read only while external storage is mounted; otherwise an empty
        // private file gives "".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdPath = ConstanceValue.ROOT_PATH + "/" + name;
            File sdFile = new File(sdPath);

            fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(sdFile);

                byte[] bytes = new byte[1024];
                StringBuilder sb = new StringBuilder();
                int len = 0;
                while ((len = fileInputStream.read(bytes)) > 0) {
                    sb.append(new String(bytes, 0, len));
                }
                fileInputStream.close();
                String s = sb.toString();
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty string, never null, signals that neither copy had content.
        return "";
    }


    /**
     * 优先给私有目录下写入
     */
    public static void writeStringValue(Context context, String name, String value) {
        // Ensures both files exist so the delete calls below always have a target.
        createFileTxt(context, name);

        // .temp
        String tempPath = ConstanceValue.getFilesDir(context) + name;
        // The private file is deleted before rewriting so the new value fully replaces the old
        // one.
        FileUtils.deleteFile(tempPath);

        File cacheFile = new File(tempPath);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            // The value is written with the platform default charset, matching how mReadStringTxt
            // decodes it.
            fileOutputStream.write(value.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdPath = ConstanceValue.ROOT_PATH + "/" + name;
            // If deleting the external copy fails, the method returns and that copy keeps its old
            // content.
            if (!FileUtils.deleteFile(sdPath)) {
                return;
            }
            File sdFile = new File(sdPath);


            /** 保存锁*/
            RandomAccessFile raf = null;
            FileLock fl = null;
            FileChannel fc = null;
            try {
                // Mode "rw" recreates the file just deleted, and the write starts at position 0.
                raf = new RandomAccessFile(sdPath, "rw");
                /**创建文件锁通道*/
                fc = raf.getChannel();
                /**创建文件锁*/
                fl = fc.lock();
                /**写入数据*/
                fc.write(ByteBuffer.wrap(value.getBytes()));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The lock is released first, then the channel and file are closed; each step has
                // its own catch so one failure does not skip the rest.
                if (fl != null) {
                    try {
                        fl.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fc != null) {
                    try {
                        fc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
