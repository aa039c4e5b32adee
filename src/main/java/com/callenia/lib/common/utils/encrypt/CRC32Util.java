/*
 * Computes the standard CRC-32 checksum of a string's UTF-8 encoding.
 */
package com.callenia.lib.common.utils.encrypt;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class CRC32Util {

    /**
     * CRC32 of the UTF-8 bytes of str.
     */
    public static long getCRC32(String str) {
        CRC32 crc32 = new CRC32();
        crc32.update(str.getBytes(Charset.forName("UTF-8")));
        // The value is unsigned 32-bit held in a long, so it runs from 0 to 4294967295 and is
        // never negative. For example, "123456789" gives 0xCBF43926. A null str throws.
        return crc32.getValue();
    }
}
