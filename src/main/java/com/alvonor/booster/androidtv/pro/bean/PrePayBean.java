/*
 * Holds one order number string and its getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class PrePayBean {
    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
