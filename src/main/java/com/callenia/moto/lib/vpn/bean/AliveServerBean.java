/*
 * Plain holder for one server entry: host and port plus integer counters and a long onlineTime.
 * Each value is reachable both as a public field and through a getter and setter that touch the
 * same field.
 */
package com.callenia.moto.lib.vpn.bean;

public class AliveServerBean {

    public int gwid;
    public int time;
    public String host;
    public int port;
    /**
     * The only long field; the other numbers are int, so only this one holds values past
     * Integer.MAX_VALUE.
     */
    public long onlineTime;
    public int connectCount;
    public int event;

    public int getConnectCount() {
        return connectCount;
    }

    public int getEvent() {
        return event;
    }

    public int getGwid() {
        return gwid;
    }

    public String getHost() {
        return host;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public int getPort() {
        return port;
    }

    public int getTime() {
        return time;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Output is labelled MainAddressObj, not AliveServerBean, so look for that label in logs;
        // all seven fields appear in declaration order.
        return "MainAddressObj{" +
                "gwid=" + gwid +
                ", time=" + time +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", onlineTime=" + onlineTime +
                ", connectCount=" + connectCount +
                ", event=" + event +
                '}';
    }

}
