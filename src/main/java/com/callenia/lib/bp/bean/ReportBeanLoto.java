/*
 * Plain record of one report event in a second layout, with appKey, key, an int type, val, a long
 * did and dtime, three ext slots, cdid, city, province, channelNum and three int version fields.
 * Fields are public and mirrored by getters and setters, so callers may use either form. No
 * accessor checks or converts a value.
 */
package com.callenia.lib.bp.bean;

public class ReportBeanLoto {

    public String appKey;
    public String key;
    public int type;
    public String val;
    /**
     * The explicit zero matches Java's default for a long, so a record whose setDid is never
     * called carries did 0.
     */
    public long did = 0l;
    public long dtime;
    public String ext1;
    public String ext2;
    public String ext3;
    public String cdid;
    public String city;
    /**
     * These three counters start at 0 like any unset int, so 0 is what goes out when no setter is
     * called.
     */
    public int mver = 0;
    public int osver = 0;
    public int sver = 0;
    public String channelNum;
    public String province;

    /**
     * The accessors below read or write one field each with no checks, so a null or out-of-range
     * value passes straight through.
     */
    public String getAppKey() {
        return appKey;
    }

    public String getCdid() {
        return cdid;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public String getCity() {
        return city;
    }

    public long getDid() {
        return did;
    }

    public long getDtime() {
        return dtime;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getKey() {
        return key;
    }

    public int getMver() {
        return mver;
    }

    public int getOsver() {
        return osver;
    }

    public String getProvince() {
        return province;
    }

    public int getSver() {
        return sver;
    }

    public int getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMver(int mver) {
        this.mver = mver;
    }

    public void setOsver(int osver) {
        this.osver = osver;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSver(int sver) {
        this.sver = sver;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
