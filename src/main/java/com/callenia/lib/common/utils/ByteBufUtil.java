/*
 * Formats byte arrays as lowercase hex, either as one continuous string or as a tab-separated dump
 * of 16 bytes per row under a column header. The single-byte overload does the per-byte work for
 * the dump, and the array overload repeats the same zero-padding inline.
 */
package com.callenia.lib.common.utils;

/**
 * 封装byte[],16进制数据
 */
public class ByteBufUtil {

  public static String toHexString(byte[] byteArray) {
    // Null or empty input is rejected with IllegalArgumentException, while AesUtil.toHexString
    // returns "" for an empty array.
    if (byteArray == null || byteArray.length < 1) {
      throw new IllegalArgumentException("this byteArray must not be null or empty");
    }

    StringBuilder result = new StringBuilder();
    for (byte b : byteArray) {
      int i = b & 0xFF;
      if (i < 0x10) {
        result.append("0");
      }
      result.append(Integer.toHexString(i));
    }
    return result.toString().toLowerCase();
  }

  /**
   * 输出16进制 每行16个
   */
  public static String toHexString2(byte[] mData) {
    int size = 16;
    // The header row labels the columns 0 to f. A newline starts every 16th byte, so 17 bytes give
    // one full row and one row holding a single byte. Every byte is followed by a tab, including
    // the last, and an empty array returns only the header.
    StringBuilder allStringBuilder = new StringBuilder("\n0\t1\t2\t3\t4\t5\t6\t7\t8\t9\ta\tb\tc\td\te\tf");
    for (int i = 0; i < mData.length; i++) {
      byte data = mData[i];
      if (i % size == 0) {
        allStringBuilder.append("\n");
      }
      allStringBuilder.append(toHexString(data));
      allStringBuilder.append("\t");
    }
    return allStringBuilder.toString();
  }

  /**
   * 单个字节转两位16进制
   */
  public static String toHexString(byte mByte) {
    StringBuilder result = new StringBuilder();
    // Masking maps (byte)0xAB to 171, giving "ab". Values below 0x10 get a leading zero, so 5
    // becomes "05".
    int i = mByte & 0xFF;
    if (i < 0x10) {
      result.append("0");
    }
    result.append(Integer.toHexString(i));
    return result.toString();
  }
}
