/*
 * Title and content pair with public fields and no methods.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class OfflineBean {
    public String title;
    public String content;
}
