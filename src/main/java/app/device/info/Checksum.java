/*
 * Reduces a byte array to one check byte with a 16-bit shift-and-XOR loop seeded with 65535.
 */
package app.device.info;

public class Checksum {
    public static byte computeChecksum(byte[] data) {
        int crc = 65535;

        for (int i = 0; i < data.length; ++i) {
            int value = data[i] & 255;
            // & binds tighter than ^, and ^ tighter than |, so each input byte is XORed into the
            // low byte only and the high byte is kept.
            crc = crc & 0xff00 | crc & 255 ^ value;

            for (int j = 0; j < 8; ++j) {
                if ((crc & 1) > 0) {
                    crc = crc >> 1 ^ 0xaece;
                } else {
                    crc >>= 1;
                }
            }
        }

        // The value stays non-negative, so this keeps the low 8 bits; for an empty array it is
        // 255, which becomes (byte) -1.
        return (byte) (crc % 256);
    }
}
