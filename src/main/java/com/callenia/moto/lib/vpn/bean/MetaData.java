/*
 * Plain holder of database metadata values: a build number, field names, an IP version, a language
 * map and two counts, with a getter and setter per field.
 */
package com.callenia.moto.lib.vpn.bean;

import java.util.Map;

public class MetaData {

    public int build;
    public String[] fields;
    public int ip_version;
    public Map<String, Integer> languages;
    public int node_count;
    public int total_size;

    public int getBuild() {
        return build;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show in this object;
     * getLanguages likewise hands out the live map.
     */
    public String[] getFields() {
        return fields;
    }

    public int getIp_version() {
        return ip_version;
    }

    public Map<String, Integer> getLanguages() {
        return languages;
    }

    public int getNode_count() {
        return node_count;
    }

    public int getTotal_size() {
        return total_size;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public void setIp_version(int ip_version) {
        this.ip_version = ip_version;
    }

    public void setLanguages(Map<String, Integer> languages) {
        this.languages = languages;
    }

    public void setNode_count(int node_count) {
        this.node_count = node_count;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }


}
