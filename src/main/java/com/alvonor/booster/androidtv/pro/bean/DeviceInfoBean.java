/*
 * Device record built from a mid; xdid starts as an empty string and isNewUser as false until they
 * are set.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class DeviceInfoBean {
    public int mid = 0;

    public String xdid = "";

    public boolean isNewUser = false;

    /**
     * The only constructor, so every instance must be given a mid value.
     */
    public DeviceInfoBean(int mid) {
        this.mid = mid;
    }

    public int getMid() {
        return mid;
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "mid=" + mid +
                ", xdid='" + xdid + '\'' +
                ", isNewUser=" + isNewUser +
                '}';
    }
}
