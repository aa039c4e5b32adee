/*
 * Generic page of results: the items plus total, page count and current page; only the list has a
 * getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

import java.util.List;

public class PageList<T> {
    public List<T> list;

    public int total;

    public int pageCount;

    public int curPage;

    public List<T> getList() {
        return list;
    }
}
