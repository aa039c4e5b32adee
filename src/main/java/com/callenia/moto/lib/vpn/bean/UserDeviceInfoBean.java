/*
 * Holds the user and app identity values, each with a getter and setter. Ints default to 0 and
 * strings to "", so a fresh instance prints no null unless a setter passes one.
 */
package com.callenia.moto.lib.vpn.bean;

public class UserDeviceInfoBean {

    public int aid = 0;//（应用渠道）
    public int uid = 0;
    /**
     * A value taken from VpnConst.XDID or VpnConst.CHNID before they are assigned would be null,
     * since those fields have no initializer.
     */
    public String xdid = "";
    public int mid = 0;//（模块类型）
    public String appid = "";//（应用id）
    public String channelid = "";//（渠道id）
    /**
     * appsource starts at 0, which matches neither VpnConst.APP_SOURCE_TV (1) nor APP_SOURCE_MOB
     * (2).
     */
    public int appsource = 0;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getXdid() {
        return xdid;
    }

    public void setXdid(String xdid) {
        this.xdid = xdid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getAppsource() {
        return appsource;
    }

    public void setAppsource(int appsource) {
        this.appsource = appsource;
    }

    @Override
    public String toString() {
        // Prints strings in single quotes and ints bare, in declaration order.
        return "UserDeviceInfoBean{" +
                "aid=" + aid +
                ", uid=" + uid +
                ", xdid='" + xdid + '\'' +
                ", mid=" + mid +
                ", appid='" + appid + '\'' +
                ", channelid='" + channelid + '\'' +
                ", appsource=" + appsource +
                '}';
    }

}
