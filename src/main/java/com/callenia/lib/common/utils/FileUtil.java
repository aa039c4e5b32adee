/*
 * Collects static helpers over java.io and Android assets. They read streams or files into one
 * string, copy assets and files, write strings, bytes or int arrays, compute CRC32, keep a
 * key=value& store in a text file, and send the media scanner broadcast for saved images or
 * videos. Most methods catch exceptions and report failure as false, "", null or 0 rather than
 * throwing. setDataToFile and getDataByFile(path, key) share one file format: entries are appended
 * as "key=value&" and read back by splitting on those characters.
 */
package com.callenia.lib.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.CRC32;

public class FileUtil {

  /**
   * Ignores null and swallows any exception from close, so a close failure in a finally block
   * cannot replace the method's real result.
   */
  public static void close(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * dest and fileName are joined without a separator: "/data/x/" + "a.db" gives "/data/x/a.db",
   * but "/data/x" + "a.db" gives "/data/xa.db".
   */
  public static boolean copyAssetsFile(Context context, String fileName, String dest) {
    return copyAssetsFile(context, fileName, new File(dest + fileName));
  }

  /**
   * 读取流中的文件数据并转化成String
   */
  public static String readToString(InputStream inputStream) {
    // readLine strips line terminators, so lines are joined with nothing between them: "a\nb"
    // becomes "ab". On any error the result is "", and the stream is always closed, even when the
    // caller supplied it.
    String content = "";
    try {
      InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
      BufferedReader br = new BufferedReader(isr);

      String text = "";
      StringBuilder sb = new StringBuilder();
      while ((text = br.readLine()) != null) {
        sb.append(text);
      }
      content = sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      close(inputStream);
    }

    return content;
  }

  /**
   * 从手机中读取文件
   */
  public static String readToString(File file) {
    String str = "";
    try {
      // If the file cannot be opened, the exception is printed and "" is returned.
      FileInputStream fis = new FileInputStream(file);
      str = readToString(fis);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  public static String readToString(String path) {
    String str = "";
    try {
      FileInputStream fis = new FileInputStream(path);
      str = readToString(fis);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * 复制assets文件
   */
  public static boolean copyAssetsFile(Context context, String fileName, File dest) {
    // Try-with-resources closes both streams. FileOutputStream does not create missing parent
    // directories, so a missing folder ends in false.
    try (InputStream is = context.getAssets().open(fileName);
         FileOutputStream fos = new FileOutputStream(dest)) {
      byte[] buffer = new byte[1024];
      int readBytes = 0;

      while ((readBytes = is.read(buffer)) != -1) {
        fos.write(buffer, 0, readBytes);
      }
      fos.flush();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 把数据存储到文件
   */
  public static void saveDataToFile(String path, String data, boolean append) {
    // With append true the text goes at the end of the file; with false the file is overwritten.
    // An IOException is printed and not reported to the caller.
    File file = new File(path);
    try {
      if (!file.exists()) {
        file.createNewFile();
      }

      FileWriter fw = new FileWriter(path, append);
      fw.write(data);
      fw.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * filePath names a directory, created with its parents if missing. The image is named after the
   * current time in milliseconds plus ".jpg".
   */
  public static boolean saveImageToAlbum(Context context, String filePath, Bitmap mBitmap) {
    try {
      String sdStatus = Environment.getExternalStorageState();
      if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        return false;
      }

      FileOutputStream b = null;

      File file = new File(filePath);
      if (!file.exists()) {
        file.mkdirs();// 创建文件夹
      }
      long dataTake = System.currentTimeMillis();
      String jpegName = dataTake + ".jpg";
      File file1 = new File(file, jpegName);
      b = new FileOutputStream(file1);
      mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
      // nextInt(30) gives 0 to 29, so that many random bytes are written after the JPEG data.
      // Saving the same bitmap twice therefore yields different file bytes.
      Random r = new Random();
      byte[] rnd = new byte[r.nextInt(30)];
      r.nextBytes(rnd);
      b.write(rnd);
      b.flush();
      b.close();

      // 最后通知图库更新
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      // Broadcasting the file URI asks the media scanner to index the file so that gallery apps
      // can list it.
      Uri uri = Uri.fromFile(file1);
      intent.setData(uri);
      context.sendBroadcast(intent);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 保存视频文件
   */
  public static boolean saveVideoToAlbum(Context context, File videoFile) {
    // Nothing is copied or moved here; only the scan broadcast is sent for the file where it
    // already is.
    try {
      String sdStatus = Environment.getExternalStorageState();
      if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        return false;
      }

      // 通知图库更新
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(videoFile);
      intent.setData(uri);
      context.sendBroadcast(intent);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static void setDataToFile(String path, String key, String value) {
    // ("k", "1") appends "k=1&". A key or value containing '=' or '&' would be split wrongly by
    // getDataByFile(path, key).
    saveDataToFile(path, key + "=" + value + "&", true);
  }

  public static String getDataByFile(String path) {
    String str = "";
    try {
      str = readToString(new FileInputStream(path));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Returns silently if the source does not exist. An existing destination is overwritten.
   */
  public static void copyFile(String fromFile, String toFile) {
    try {
      File f = new File(fromFile);
      if (!f.exists()) {
        return;
      }
      try (InputStream fosfrom = new FileInputStream(fromFile);
           FileOutputStream fosto = new FileOutputStream(toFile)) {
        byte bt[] = new byte[1444];
        int c;
        while ((c = fosfrom.read(bt)) != -1) {
          fosto.write(bt, 0, c);
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns null if the asset cannot be opened; the caller owns and must close the returned
   * stream.
   */
  public static InputStream getFromAssetsFile(Context context, String relativePath) {
    AssetManager assetManager = context.getResources().getAssets();
    //得到文件输入流
    InputStream inputStream = null;
    try {
      inputStream = assetManager.open(relativePath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return inputStream;
  }

  /**
   * The result is null if the asset is missing or BitmapFactory cannot decode it.
   */
  public static Bitmap getImageFromAssetsFile(Context context, String path) {
    Bitmap image = null;
    AssetManager am = context.getResources().getAssets();
    try {
      InputStream is = am.open(path);
      image = BitmapFactory.decodeStream(is);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return image;
  }

  /**
   * Overwrites the file and returns true only when both the write and the close succeed.
   */
  public static boolean saveToFile(String path, byte[] b) {
    //把文件存储
    File fileTxt = new File(path);
    FileOutputStream fos = null;
    try {
      try {
        fos = new FileOutputStream(fileTxt);
        fos.write(b);
      } finally {
        if (fos != null)
          fos.close();
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * DataOutputStream writes each int as 4 big-endian bytes, which is the layout getToFile reads
   * back.
   */
  public static boolean saveToFile(String path, int[] ia) {
    // 把文件存储
    File fileTxt = new File(path);
    DataOutputStream dos = null;
    try {
      try {
        dos = new DataOutputStream(new FileOutputStream(fileTxt));
        for (int i : ia) {
          dos.writeInt(i);
        }
      } finally {
        if (dos != null)
          dos.close();
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static int[] getToFile(String path) {
    File fileTxt = new File(path);
    // The array is sized from the file length, so a 12-byte file gives 3 ints. A missing file has
    // length 0 and yields an empty array.
    int ia[] = new int[(int) (fileTxt.length() / 4)];
    DataInputStream dos = null;
    try {
      try {
        dos = new DataInputStream(new FileInputStream(fileTxt));
        int i = 0;
        // Reads until no bytes remain. If the length is not a multiple of 4, readInt throws at the
        // tail; that is caught and the ints read so far are returned.
        while (dos.available() > 0) {
          ia[i++] = dos.readInt();
        }
      } finally {
        if (dos != null) {
          dos.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ia;
  }

  /**
   * Overwrites the file using FileWriter's platform default charset.
   */
  public static boolean writeStringToFile(File mFile, String json) {
    FileWriter fw;
    try {
      fw = new FileWriter(mFile);
      fw.write(json);
      fw.flush();
      fw.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

  }

  public static boolean writeBytesToFile(String path, byte[] contents) {
    OutputStream os = null;
    InputStream is = null;
    try {
      os = new FileOutputStream(path);
      is = new ByteArrayInputStream(contents);
      byte[] buffer = new byte[1024];
      int length;
      while ((length = is.read(buffer)) != -1) {
        os.write(buffer, 0, length);
      }
      is.close();
      os.close();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Reads in 8 KB chunks. Any failure returns 0, which is also a possible CRC value for real data.
   */
  public static long getCRC32(File file) {
    CRC32 crc32 = new CRC32();
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      byte[] cache_buffer = new byte[8192];
      int len;
      while ((len = inputStream.read(cache_buffer)) != -1) {
        crc32.update(cache_buffer, 0, len);
      }
      return crc32.getValue();
    } catch (Exception e) {
      return 0;
    } finally {
      close(inputStream);
    }
  }

  /**
   * Scanning from the end means the latest appended value for a key wins: "a=1&b=2&a=3&" returns
   * "3". A missing key or file gives "".
   */
  public static String getDataByFile(String path, String key) {
    String str = "";
    try {
      str = readToString(new FileInputStream(path));
      String[] a = str.split("&");
      for (int i = a.length - 1; i >= 0; i--) {
        // Only the text up to the next '=' is returned as the value. An entry without '=' makes
        // b[1] throw, and the catch then leads to "".
        String[] b = a[i].split("=");
        if (TextUtils.equals(key, b[0])) {
          return b[1];
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
