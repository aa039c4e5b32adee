/*
 * Holds a server reply's numeric code and message, which stay -1 and null until something fills
 * them in.
 */
package com.callenia.lib.bp.bean;

public class BaseResponse {

    public int code = -1;
    public String msg = null;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
