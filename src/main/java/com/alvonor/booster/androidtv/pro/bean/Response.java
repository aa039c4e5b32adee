/*
 * Generic reply wrapper: an int code, a message string and a typed data payload, each with a
 * getter.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class Response<T> {
    public int code;

    public String msg;

    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
