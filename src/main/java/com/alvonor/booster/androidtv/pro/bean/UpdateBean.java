/*
 * Version update record: ids, version code and name, times, notes, an MD5 string, an APK URL and
 * an int force flag. Serializable, so it can be passed in an Intent.
 */
package com.alvonor.booster.androidtv.pro.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public int versionId;

    public int appId;

    public int caId;

    public int channelId;

    public int versionCode;

    public String versionName;

    public String updateTime;

    public String createTime;

    public String notes;

    public String md5;

    public String apkUrl;

    /**
     * An int rather than a boolean, so callers compare its numeric value.
     */
    public int forceUpdate;


    public String getApkUrl() {
        return apkUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public String getNotes() {
        return notes;
    }

    public String getVersionName() {
        return versionName;
    }
}
