/*
 * Turns a 19-byte token into a numeric device key. Byte 0 selects the kind, bytes 1 to 8 hold a
 * little-endian long, and byte 18 must equal the Checksum of bytes 0 to 17. getDeviceKey feeds it
 * the bytes from SignatureReader and returns the number as text, "-1" on any failure.
 */
package app.device.info;

import com.alvonor.booster.androidtv.pro.base.BaseApp;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TokenParser {
    public static long parseToken(byte[] token) {
        long ch = -1L;
        if (null != token && token.length == 19) {
            if (!isTokenValid(token)) {
                return -1L;
            }

            ByteBuffer buffer = ByteBuffer.allocate(token.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).mark();
            buffer.put(token);
            // Absolute reads ignore the position left after put: kind 1 yields the stored long,
            // kind 2 the fixed value 7, and any other kind -1.
            if (buffer.get(0) == 1) {
                ch = buffer.getLong(1);
            } else if (buffer.get(0) == 2) {
                ch = 7L;
            }
        }

        return ch;
    }

    public static boolean isTokenValid(byte[] token) {
        boolean valid = false;
        if (null != token && token.length == 19) {
            ByteBuffer buffer = ByteBuffer.allocate(token.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) buffer).mark();
            buffer.put(token);
            byte[] re_evaluate = new byte[token.length - 1];
            ((Buffer) buffer).reset();
            buffer.get(re_evaluate);
            byte checksum = Checksum.computeChecksum(re_evaluate);
            if (checksum == buffer.get()) {
                valid = true;
            }
        }

        return valid;
    }

    public static String getDeviceKey() {
        BaseApp app = BaseApp.getInstance();
        byte[] token = SignatureReader.read(app);
        return String.valueOf(parseToken(token));
    }
}
