/*
 * Opens the installed APK read-only and finds the central directory offset from the
 * end-of-central-directory record. It then checks the 24-byte footer just before that offset for
 * the two magic longs. On a match, the block size from the footer locates the id-value pairs,
 * which are walked until one has CHANNEL_ID. All reads are little-endian, and any I/O or parse
 * failure is printed and gives null.
 */
package app.device.info;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the channel token from the installed APK: the value of the pair CHANNEL_ID in its APK
 * Signing Block (the block just before the ZIP central directory). Null when there is none.
 */
public class SignatureReader {
    public static final int CHANNEL_ID = 0x63686e6c;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static byte[] read(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            // The footer is the block's last 24 bytes: a size long at offset 0, then the two magic
            // longs at 8 and 16.
            ByteBuffer footer = readAt(apk, cdOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The size counts every byte after the leading size field, so the pairs start at
            // cdOffset - blockSize. Leaving out the 24-byte footer keeps only the pairs: a size of
            // 124 reads 100 bytes.
            ByteBuffer pairs = readAt(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                // Each pair is a length long, then a 4-byte id and length - 4 value bytes, so
                // length 12 means an 8-byte value. Fewer than 12 remaining bytes ends the walk.
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        // The record is 22 bytes plus a comment of at most 0xffff bytes, so only that much of the
        // tail is read, or the whole file if it is shorter.
        int size = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer tail = readAt(apk, length - size, size);
        // Scans backward from the last possible start. A candidate counts only if its
        // comment-length field at +20 equals the bytes after the record, which rejects the
        // signature appearing inside a comment. The directory offset is the unsigned int at +16.
        for (int i = size - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == size - 22 - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new IOException("no end of central directory");
    }

    private static ByteBuffer readAt(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] data = new byte[size];
        apk.seek(offset);
        apk.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
