/*
 * Holds an authorization code string and an int expiry value; toString prints both fields.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class AuthCodeBean {
    public String authCode;

    public int expireTime;

    public String getAuthCode() {
        return authCode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "AuthCodeBean{" +
                "authCode='" + authCode + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
