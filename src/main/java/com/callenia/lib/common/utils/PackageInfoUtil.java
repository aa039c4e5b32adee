/*
 * Looks up PackageInfo through PackageManager and reads versionCode or versionName from it, using
 * the app's own package when no name is given.
 */
package com.callenia.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 包相关信息获取
 */
public class PackageInfoUtil {

  /**
   * 根据包名,获取包信息
   *
   * @param pkgName 为空默认本包名
   */
  public static PackageInfo getPackageInfo(Context context, String pkgName) {
    if (TextUtils.isEmpty(pkgName)) {
      pkgName = context.getPackageName();
    }
    try {
      // Any failure, such as a package that is not installed, is printed and turned into null.
      return context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static int getAppVerCode(Context context, String pkgName) {
    PackageInfo info = getPackageInfo(context, pkgName);
    // The two-argument getters map a failed lookup to 0 or null.
    return info == null ? 0 : info.versionCode;
  }

  public static String getAppVerName(Context context, String pkgName) {
    PackageInfo info = getPackageInfo(context, pkgName);
    return info == null ? null : info.versionName;
  }

  public static int getAppVerCode(Context context) {
    // Reads the field directly; it is the two-argument overload that maps a failed lookup to 0
    // instead of dereferencing null.
    return getPackageInfo(context, null).versionCode;
  }

  public static String getAppVerName(Context context) {
    return getPackageInfo(context, null).versionName;
  }
}
