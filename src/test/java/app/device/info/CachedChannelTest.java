/*
 * Robolectric test of how the channel is read from the installed APK. Each case writes an APK
 * file, points the application's sourceDir at it and reads the channel. A token with a valid
 * checksum gives its number, while a corrupted checksum or a plain ZIP falls back to "1".
 */
package app.device.info;

import static org.junit.Assert.assertEquals;

import com.alvonor.booster.androidtv.pro.base.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the channel comes from the APK's signing-block token, else from the string resource ch ("1"). */
@RunWith(RobolectricTestRunner.class)
public class CachedChannelTest {

    /** The channel a fresh start reads when the installed APK has these bytes. */
    private static String channelOf(byte[] apk) throws Exception {
        File file = new File(BaseApp.getInstance().getCacheDir(), "base.apk");
        Files.write(file.toPath(), apk);
        // Points the running application at the written file, so getChannel reads these bytes.
        BaseApp.getInstance().getApplicationInfo().sourceDir = file.getPath();
        CachedChannel.channelCache = "";
        return CachedChannel.getChannel();
    }

    /** An APK Signing Block with the channel pair, then the end record of an empty central directory. */
    private static byte[] signedApk(byte[] token) {
        // The signing block is 63 bytes: the 8-byte size, the 8-byte pair length, the 4-byte id,
        // the 19-byte token, the size again and the 16-byte magic. The size value 55 excludes its
        // own first 8 bytes, and the pair length 23 is the id plus the token. The 22-byte
        // end-of-central-directory record then gives the central directory offset as 63, so the
        // block sits right before it, making 85 bytes in all.
        return ByteBuffer.allocate(85).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(55).putLong(23).putInt(SignatureReader.CHANNEL_ID).put(token).putLong(55)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x06054b50).putInt(0).putInt(0).putInt(0).putInt(63).putShort((short) 0).array();
    }

    @Test
    public void channelFromValidTokenElseResource() throws Exception {
        // The token starts with the byte 1 and the little-endian value 4321, is zero-filled to
        // byte 17, and ends with a checksum over its first 18 bytes.
        byte[] token = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putLong(4321L).array();
        token[18] = Checksum.computeChecksum(Arrays.copyOf(token, 18));
        assertEquals("4321", channelOf(signedApk(token)));
        // Changing only the checksum byte proves that the token is rejected on a checksum
        // mismatch.
        token[18]++;
        assertEquals("1", channelOf(signedApk(token)));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(plain)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(1);
        }
        assertEquals("1", channelOf(plain.toByteArray()));
    }
}
