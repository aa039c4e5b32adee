/*
 * Plain holder for a device description: fifteen String fields, each with a public getter and
 * setter over the same field, and a toString that lists them all. Nothing is validated or
 * defaulted, so every field starts null until set.
 */
package com.callenia.moto.lib.vpn.bean;

public class DevInfoBean {

    /**
     * The name xdid also appears in UserDeviceInfoBean and as VpnConst.XDID; nothing in this class
     * links them.
     */
    public String xdid;
    public String mac;
    public String brand;
    public String model;
    /**
     * The spelling deivceName is kept in the field, getter and setter alike, so code that maps by
     * field or accessor name must use it as written.
     */
    public String deivceName;
    public String buildId;
    /**
     * Width and height are text, not numbers, so callers convert them themselves, and an unset
     * value is null rather than 0.
     */
    public String width;
    public String height;
    public String imei;
    public String osver;
    public String osName;
    /**
     * isVpnOn is a String too, so it holds whatever text a caller sets; null means it was never
     * set, not false.
     */
    public String isVpnOn;
    public String cpuAbi;
    public String androidid;
    public String gaid;

    public String getXdid() {
        return xdid;
    }

    public void setXdid(String xdid) {
        this.xdid = xdid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeivceName() {
        return deivceName;
    }

    public void setDeivceName(String deivceName) {
        this.deivceName = deivceName;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getIsVpnOn() {
        return isVpnOn;
    }

    public void setIsVpnOn(String isVpnOn) {
        this.isVpnOn = isVpnOn;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    @Override
    public String toString() {
        // Output is labelled PhoneInfoBean, and each value is wrapped in single quotes, so a null
        // field prints as 'null' and an empty one as ''.
        return "PhoneInfoBean{" +
                "xdid='" + xdid + '\'' +
                ", mac='" + mac + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", deivceName='" + deivceName + '\'' +
                ", buildId='" + buildId + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", imei='" + imei + '\'' +
                ", osver='" + osver + '\'' +
                ", osName='" + osName + '\'' +
                ", isVpnOn='" + isVpnOn + '\'' +
                ", cpuAbi='" + cpuAbi + '\'' +
                ", androidid='" + androidid + '\'' +
                ", gaid='" + gaid + '\'' +
                '}';
    }
}
