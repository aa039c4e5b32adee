/*
 * A plain mutable record of one installed app: package name, display name, icon and a selection
 * flag. All fields start as null or false until a setter fills them.
 */
package com.callenia.moto.lib.vpn.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the app lists and the per-app VPN see it; not selected until set.
 */
public class AppInfoBean {
    private String packageName;
    private String appName;
    /**
     * Marked transient, so the Drawable is left out of Java serialization and out of serializers
     * that skip transient fields. A restored bean has a null icon.
     */
    private transient Drawable appIcon;
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
