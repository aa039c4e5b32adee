/*
 * Confirmation record of ids and a status that nests a UserInfoBean as loginDTO; toString prints
 * the nested bean through that bean's own toString.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class UserConfirmBean {
    public int mid;

    public int appId;

    public int aid;

    public int uid;

    public int status;

    /**
     * May be null; toString then prints "null" through string concatenation.
     */
    public UserInfoBean loginDTO;

    public int getAppId() {
        return appId;
    }

    public UserInfoBean getLoginDTO() {
        return loginDTO;
    }

    public int getMid() {
        return mid;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "UserConfirmBean{" +
                "mid=" + mid +
                ", appId=" + appId +
                ", aid=" + aid +
                ", uid=" + uid +
                ", status=" + status +
                ", loginDTO=" + loginDTO +
                '}';
    }
}
