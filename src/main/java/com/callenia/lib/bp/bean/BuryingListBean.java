/*
 * Groups report records with an optional push id, carrying them either as a typed list of
 * ReportBean or as a raw JSON array.
 */
package com.callenia.lib.bp.bean;

import java.util.List;

import org.json.JSONArray;

public class BuryingListBean {

    public String pushId;
    public List<ReportBean> data;
    public JSONArray data2;

    public BuryingListBean(){}

    public BuryingListBean(List<ReportBean> data) {
        this.data = data;
    }

    public BuryingListBean(List<ReportBean> data, String pushId) {
        this.data = data;
        this.pushId = pushId;
    }

    /**
     * Sets only data2 and pushId, so data stays null on beans built this way.
     */
    public BuryingListBean(JSONArray data2, String pushId) {
        this.data2 = data2;
        this.pushId = pushId;
    }
}
