/*
 * Public integer code and message string, with no methods.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class AppMessageBean {
    public int code;
    public String msg;

}
