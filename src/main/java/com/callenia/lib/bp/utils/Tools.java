/*
 * Frames outgoing event data and unframes the reply using the same layout, with the key carried in
 * the first KEY_LEN bytes.
 */
package com.callenia.lib.bp.utils;

import java.util.Arrays;

/**
 * Wire encoding of the event upload and of its reply: a fresh 16-byte AES key, then the data
 * encrypted with it (AES/ECB/PKCS5Padding).
 */
public class Tools {
    public static final int KEY_LEN = 16;

    public static byte[] encodePost(byte[] data) {
        byte[] key = AesUtil.generateKeyBytes();
        byte[] body = AesUtil.encrypt(data, key);
        // Copies the 16 key bytes into a zero-filled array already sized for the body, which the
        // next line fills from offset 16. For example, 5 data bytes pad to one 16-byte AES block,
        // so 32 bytes go out.
        byte[] out = Arrays.copyOf(key, KEY_LEN + body.length);
        System.arraycopy(body, 0, out, KEY_LEN, body.length);
        return out;
    }

    /**
     * Null when the data is too short or does not decrypt.
     */
    public static byte[] decryptResponse(byte[] data) {
        // A message of exactly 16 bytes carries a key but no ciphertext, so it is rejected as
        // well.
        if (data == null || data.length <= KEY_LEN) {
            return null;
        }
        return AesUtil.decrypt(Arrays.copyOfRange(data, KEY_LEN, data.length), Arrays.copyOf(data, KEY_LEN));
    }
}
