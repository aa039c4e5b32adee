/*
 * Device authorization record of ids, text fields, a status and a certificate; only the
 * certificate has a getter, and toString prints every field.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class AuthDeviceBean {
    public int mid;

    public int appId;

    /**
     * Starts at 0, the same as the int default, so an unset aid reads as 0.
     */
    public int aid = 0;

    public String cs;

    public String jx;

    public String breand;

    public int status;

    public String certificate;

    public String getCertificate() {
        return certificate;
    }

    @Override
    public String toString() {
        return "AuthDeviceBean{" +
                "mid=" + mid +
                ", appId=" + appId +
                ", aid=" + aid +
                ", cs='" + cs + '\'' +
                ", jx='" + jx + '\'' +
                ", breand='" + breand + '\'' +
                ", status=" + status +
                ", certificate='" + certificate + '\'' +
                '}';
    }
}
