/*
 * Builds AdIdInfo-free list of user-installed apps other than this one, as AppInfoBean entries
 * with package name, label and icon.
 */
package app.device.info;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;

import com.callenia.moto.lib.vpn.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppListUtils {
    public static List<AppInfoBean> getInstalledApps(PackageManager pm) {
        List<AppInfoBean> appInfoList = new ArrayList<>();
        try {
            List<PackageInfo> packageinfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageinfos.size(); i++) {
                PackageInfo packageinfo = packageinfos.get(i);
                if ((packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageinfo.packageName.equals(AppUtils.getAppPackageName())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setPackageName(packageinfo.packageName);
                    appInfoBean.setAppName(packageinfo.applicationInfo.loadLabel(pm).toString());
                    // An app is added only when loadIcon returns non-null, and the icon is then
                    // loaded a second time for the setter.
                    if (packageinfo.applicationInfo.loadIcon(pm) != null) {
                        appInfoBean.setAppIcon(packageinfo.applicationInfo.loadIcon(pm));
                        appInfoList.add(appInfoBean);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example from loadLabel, ends the loop; the entries gathered so
            // far are still returned rather than an empty list.
            LogUtils.d("获取应用包信息失败");
        }
        return appInfoList;
    }
}
