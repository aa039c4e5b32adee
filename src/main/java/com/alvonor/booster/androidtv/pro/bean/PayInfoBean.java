/*
 * Payment info holding a code URL string and an int expiry value, each read through a getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class PayInfoBean {
    public String codeUrl;

    public int expireSecond;

    public String getCodeUrl() {
        return codeUrl;
    }

    public int getExpireSecond() {
        return expireSecond;
    }
}
