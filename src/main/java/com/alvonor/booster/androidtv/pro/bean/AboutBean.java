/*
 * Plain data holder for about-screen content: a description text, an email string and a QR code
 * string, each read through a getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class AboutBean {
    public String description;

    public String email;

    public String qrCode;

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getQrCode() {
        return qrCode;
    }
}
