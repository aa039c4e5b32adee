/*
 * Wraps report batches in a list; the single-batch constructor builds a fresh one-element
 * ArrayList.
 */
package com.callenia.lib.bp.bean;

import java.util.ArrayList;
import java.util.List;

public class BuryingPushList {

    public List<BuryingListBean> data;

    public BuryingPushList(){}

    public BuryingPushList(BuryingListBean tmp) {
        data = new ArrayList<>();
        data.add(tmp);
    }

    public BuryingPushList(List<BuryingListBean> data) {
        this.data = data;
    }
}
