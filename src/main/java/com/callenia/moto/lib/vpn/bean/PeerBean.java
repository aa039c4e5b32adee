/*
 * Mutable record of one peer: address, request tags, status and counters, and the live
 * ProxyPeerConnection used to reach it.
 */
package com.callenia.moto.lib.vpn.bean;

import vpn.tunnel.client.ProxyPeerConnection;

import java.util.List;

public class PeerBean {

    public String ip;
    public int port;
    public List<String> reqTag;
    /**
     * transient keeps the live connection out of Java serialization and, by default, out of Gson,
     * so a deserialized PeerBean has it null until setPeerConnection is called.
     */
    public transient ProxyPeerConnection peerConnection;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared after its accessors; where a field sits in the class has no effect on behavior.
     */
    public int status;
    public int retryCount;
    public int stopTimes;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getStopTimes() {
        return stopTimes;
    }

    public void setStopTimes(int stopTimes) {
        this.stopTimes = stopTimes;
    }


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<String> getReqTag() {
        return reqTag;
    }

    public void setReqTag(List<String> reqTag) {
        this.reqTag = reqTag;
    }

    public ProxyPeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(ProxyPeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }
}
