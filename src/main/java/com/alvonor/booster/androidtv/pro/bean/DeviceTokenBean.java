/*
 * Token record whose string fields start empty and whose int fields start at 0, so unset strings
 * read as "" rather than null. toString prints all six fields.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class DeviceTokenBean {
    public String token = "";

    public int aid = 0;

    public int uid = 0;

    public String utoken = "";

    public String xdid = "";

    public int mid = 0;

    @Override
    public String toString() {
        return "DeviceTokenBean{" +
                "token='" + token + '\'' +
                ", aid=" + aid +
                ", uid=" + uid +
                ", utoken='" + utoken + '\'' +
                ", xdid='" + xdid + '\'' +
                ", mid=" + mid +
                '}';
    }
}
