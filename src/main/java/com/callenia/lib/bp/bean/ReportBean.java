/*
 * Plain record of one report event: an app id, integer mid and vcode, a value, chnid, xdid, five
 * free string slots e1 to e5, a long dtime and a key. Every field is public and also has a
 * matching getter and setter, so code may use either form. Nothing is checked or converted on the
 * way in or out.
 */
package com.callenia.lib.bp.bean;

public class ReportBean {

    public String appid;
    public int mid;
    public int vcode;
    public String value;
    public String chnid;
    public String xdid;
    public String e1;
    public String e2;
    public String e3;
    public String e4;
    public String e5;
    public long dtime;
    public String key;

    /**
     * Leaves every String field null and mid, vcode and dtime at 0, so any field no setter touched
     * is sent as null or zero.
     */
    public ReportBean() {
    }

    /**
     * The accessors below read or write one field each with no checks, so a null or out-of-range
     * value passes straight through.
     */
    public long getDtime() {
        return dtime;
    }

    public String getAppid() {
        return appid;
    }

    public String getChnid() {
        return chnid;
    }

    public String getE1() {
        return e1;
    }

    public String getE2() {
        return e2;
    }

    public String getE3() {
        return e3;
    }

    public String getE4() {
        return e4;
    }

    public String getE5() {
        return e5;
    }

    public String getKey() {
        return key;
    }

    public int getMid() {
        return mid;
    }

    public String getValue() {
        return value;
    }

    public int getVcode() {
        return vcode;
    }

    public String getXdid() {
        return xdid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChnid(String chnid) {
        this.chnid = chnid;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setE1(String e1) {
        this.e1 = e1;
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    public void setE3(String e3) {
        this.e3 = e3;
    }

    public void setE4(String e4) {
        this.e4 = e4;
    }

    public void setE5(String e5) {
        this.e5 = e5;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setXdid(String xdid) {
        this.xdid = xdid;
    }
}
