/*
 * Small UTF-8 file helpers: append text, read a whole file back as text, and delete a path.
 * Failures never throw to the caller; they print a stack trace, return null, or return false.
 */
package com.callenia.lib.bp.utils;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void appendFile(File file, String data) {
        // Opening in append mode creates the file when it is absent, but not any missing parent
        // directories; any failure is printed and swallowed.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readJsonFile(File file) {
        return FileIOUtils.readFile2String(file, "UTF-8");
    }

    /**
     * True when the file is gone afterwards, whether deleted now or already absent.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // For example, a missing path returns true without calling delete, and an existing file
        // that cannot be removed returns false.
        return !file.exists() || file.delete();
    }
}
