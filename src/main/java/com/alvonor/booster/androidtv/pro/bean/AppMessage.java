/*
 * Message holder with a title, content and an integer type; only content and type have getters.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class AppMessage {

    public String title;

    public String content;

    public int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
