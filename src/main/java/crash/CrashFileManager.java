/*
 * Lists and deletes the crash log files in CrashSdk's log directory.
 */
package crash;

import app.crash.CrashSdk;
import app.crash.JavaCrashMonitor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * The crash log files in CrashSdk's log directory, oldest first.
 */
public class CrashFileManager {

    public static File[] getCrashFiles() {
        String dir = CrashSdk.getLogDir();
        // Keeps only names that start with JavaCrashMonitor.PREFIX and end in ".log".
        File[] files = dir == null ? null : new File(dir).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                return name.startsWith(JavaCrashMonitor.PREFIX) && name.endsWith(".log");
            }
        });
        if (files == null) {
            // Returns an empty array instead of null when no directory is set or it cannot be
            // listed, so callers can loop without a null check.
            return new File[0];
        }
        // Sorts by File's natural order, which compares path names lexicographically.
        Arrays.sort(files);
        return files;
    }

    public static boolean deleteCrashFile(String path) {
        // Returns false when the file was not removed, including when it does not exist.
        return new File(path).delete();
    }
}
