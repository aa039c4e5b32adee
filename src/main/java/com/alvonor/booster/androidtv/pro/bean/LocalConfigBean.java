/*
 * Local config holder for a mid and a list of xdid strings, with a setter for each; toString
 * prints both.
 */
package com.alvonor.booster.androidtv.pro.bean;

import java.util.List;

public class LocalConfigBean {
    public int mid;

    public List<String> xdidList;

    public int getMid() {
        return mid;
    }

    @Override
    public String toString() {
        return "LocalConfigBean{" +
                "mid=" + mid +
                ", xdidList=" + xdidList +
                '}';
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list are visible
     * here.
     */
    public void setXdidList(List<String> xdidList) {
        this.xdidList = xdidList;
    }
}
