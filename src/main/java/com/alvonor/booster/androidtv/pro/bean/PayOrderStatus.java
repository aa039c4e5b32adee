/*
 * Order status record: order number, mid, aid and uid, completion time, nickname and status.
 */
package com.alvonor.booster.androidtv.pro.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can be put into an Intent or Bundle; every field is a String or an
 * int, and both serialize directly.
 */
public class PayOrderStatus implements Serializable {
    public String orderNo;

    public int mid;

    public int aid;

    public int uid;

    public String completeTime;

    public String nickName;

    public int status;

    public String getCompleteTime() {
        return completeTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }
}
