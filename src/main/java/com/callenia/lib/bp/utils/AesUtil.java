/*
 * Provides AES encryption and decryption with one fixed cipher transformation, plus hex conversion
 * helpers and an MD5 digest. Keys either come from generateKey as 16 random bytes or are supplied
 * as raw bytes or hex strings. hexToBytes turns hex input into bytes, the cipher runs, and the
 * result is returned as bytes, as uppercase hex from toHexString, or as UTF-8 text. Every cipher
 * method catches all exceptions, prints the trace and returns null, so a null result is the only
 * failure signal. No state is shared, because each call builds its own Cipher.
 */
package com.callenia.lib.bp.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

  /**
   * Every encrypt and decrypt method passes this to Cipher.getInstance, so both sides always agree
   * on it. PKCS5 padding rounds output up to the next multiple of 16, so a 5-byte input gives 16
   * bytes and a 16-byte input gives 32.
   */
  public static final String CipherMode = "AES/ECB/PKCS5Padding";

  /**
   * 获得秘钥
   */
  public static SecretKeySpec generateKey() {
    // Seeds a KeyGenerator with SecureRandom at 128 bits, so the key is always 16 bytes. Returns
    // null only if the AES algorithm is unavailable.
    try {
      SecureRandom sr = new SecureRandom();

      KeyGenerator kgen = KeyGenerator.getInstance("AES");
      kgen.init(128, sr);

      SecretKey skey = kgen.generateKey();
      byte[] raw = skey.getEncoded();

      return new SecretKeySpec(raw, "AES");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 16 key bytes become 32 uppercase hex characters, a form that decryptHex and encryptWithHexKey
   * accept.
   */
  public static String generateKeyHex() {
    SecretKeySpec key = generateKey();
    if (key == null) {
      return null;
    }
    return AesUtil.toHexString(key.getEncoded());
  }

  public static byte[] generateKeyBytes() {
    SecretKeySpec key = generateKey();
    if (key == null) {
      return null;
    }
    return key.getEncoded();
  }

  /**
   * 解密
   */
  public static byte[] decrypt(byte[] sSrc, byte[] raw) {
    try {
      Cipher cipher = Cipher.getInstance(CipherMode);
      // The key must be 16, 24 or 32 bytes. Any other length, a wrong key or bad padding makes
      // init or doFinal throw, and the catch turns that into null.
      SecretKeySpec key = new SecretKeySpec(raw, "AES");
      cipher.init(Cipher.DECRYPT_MODE, key);

      byte[] original = cipher.doFinal(sSrc);

      return original;
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * 加密
   */
  public static byte[] encrypt(byte[] sSrc, byte[] raw) {
    try {
      Cipher cipher = Cipher.getInstance(CipherMode);
      SecretKeySpec key = new SecretKeySpec(raw, "AES");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] encrypted = cipher.doFinal(sSrc);
      return encrypted;
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Both the ciphertext and the key are hex. If parsing the ciphertext fails, dirByte stays null
   * and decrypt's catch returns null. An exception from parsing hexkey is not caught here and
   * reaches the caller.
   */
  public static String decryptHex(String direct, String hexkey) {
    byte[] dirByte = null;
    try {
      dirByte = hexToBytes(direct);
    } catch (Exception e) {
      e.printStackTrace();
    }
    byte[] keybyte = hexToBytes(hexkey);
    dirByte = decrypt(dirByte, keybyte);
    if (dirByte == null) {
      return null;
    }
    String word = null;
    try {
      // UTF-8 is a charset every Java platform must support, so this catch is not expected to
      // fire.
      word = new String(dirByte, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return word;
  }

  /**
   * 加密
   */
  public static String encryptString(String content, byte[] keyBytes) {
    // The result is uppercase hex, twice the ciphertext length. decryptString reverses it with the
    // same key bytes.
    try {
      Cipher cipher = Cipher.getInstance(CipherMode);
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] by = cipher.doFinal(content.getBytes("UTF-8"));
      return toHexString(by);
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * 解密
   */
  public static String decryptString(String content, byte[] keyBytes) {
    try {
      Cipher cipher = Cipher.getInstance(CipherMode);
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
      cipher.init(Cipher.DECRYPT_MODE, key);
      // hexToBytes lowercases its input, so hex produced by toHexString in uppercase decodes
      // correctly.
      byte[] decrypted = cipher.doFinal(hexToBytes(content));
      return new String(decrypted, "UTF-8");
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * 加密
   */
  public static String encryptWithHexKey(String direct, String hexkey) {
    byte[] dirByte = null;
    try {
      dirByte = direct.getBytes("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The hex key is decoded to raw bytes. encrypt returns null on any cipher failure, and that
    // null is passed through here instead of being hex-encoded.
    SecretKeySpec skeySpec = new SecretKeySpec(hexToBytes(hexkey), "AES");
    byte[] keybyte = skeySpec.getEncoded();
    byte[] encryptbyte = encrypt(dirByte, keybyte);
    return encryptbyte == null ? null : toHexString(encryptbyte);
  }

  /**
   * MD5
   *
   * @return the md5 hash
   */
  public static byte[] md5(byte[] clear) {
    // Returns a 16-byte digest. Unlike the cipher methods, a missing algorithm is rethrown as
    // RuntimeException rather than returned as null.
    try {
      MessageDigest md;
      md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(clear);
      return md.digest();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  public static byte[] hexToBytes(String hexstr) {
    // Null or single-character input yields an empty array instead of an exception.
    if (hexstr == null || hexstr.length() < 2) {
      return new byte[0];
    }
    String str = hexstr.toLowerCase();
    // Odd lengths drop the last character, so "abc" gives one byte, 0xab.
    int len = str.length() / 2;
    byte[] result = new byte[len];
    for (int i = 0; i < result.length; i++) {
      int s = i * 2;
      int e = s + 2;
      // Non-hex characters throw NumberFormatException to the caller. For "0aff", the values 10
      // and 255 are produced, and 255 is stored as byte -1.
      int val = Integer.parseInt(str.substring(s, e), 16);
      result[i] = (byte) (val & 0x000000ff);
    }
    return result;
  }

  /**
   * 使用hex编码的byte数组
   */
  public static String toHexString(byte[] in) {
    StringBuilder sb = new StringBuilder(in.length * 2);
    for (byte b : in) {
      // Masking with 0xff maps byte -1 to 255, giving "ff". A single digit such as "a" for 10 is
      // padded to "0a", and the whole string is uppercased at the end.
      String cc = Integer.toHexString(b & 0x00ff);
      if (cc.length() == 1) {
        sb.append("0");
      }
      sb.append(cc);
    }
    return sb.toString().toUpperCase();
  }
}
