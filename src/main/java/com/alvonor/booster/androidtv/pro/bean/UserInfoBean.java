/*
 * User profile record with avatar, xdid, email, VIP flag and expiry, nickname, ids and two tokens.
 * Every field has a getter, and mid also has a setter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class UserInfoBean {
    public String avatar;

    public String xdid;

    public String email;

    public int isvip;

    public String nickName;

    public int uid;

    public String vipExpire;

    public int mid;

    /**
     * Only token starts with a value, the empty string; utoken and the other strings stay null
     * until set.
     */
    public String token = "";

    public String utoken;

    public int aid;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getAid() {
        return aid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getMid() {
        return mid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUtoken() {
        return utoken;
    }

    public String getVipExpire() {
        return vipExpire;
    }

    public String getXdid() {
        return xdid;
    }

    /**
     * Prints profile fields only; xdid, mid, aid and both tokens are left out of the text.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "avatar='" + avatar + '\'' +
                ", isvip=" + isvip +
                ", nickName='" + nickName + '\'' +
                ", uid=" + uid +
                ", vipExpire='" + vipExpire + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
