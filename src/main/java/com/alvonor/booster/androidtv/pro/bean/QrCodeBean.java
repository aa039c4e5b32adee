/*
 * Wraps one string value, read through getValue.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class QrCodeBean {
    public String value;

    public String getValue() {
        return value;
    }
}
