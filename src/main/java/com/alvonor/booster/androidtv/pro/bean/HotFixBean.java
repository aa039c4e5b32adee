/*
 * Holds a single patch version number and its getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class HotFixBean {
    public int patchVersion;

    public int getPatchVersion() {
        return patchVersion;
    }
}
