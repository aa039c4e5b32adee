package com.callenia.moto.lib.vpn.bean;

import net.ipip.ipdb.Reader;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Thin wrapper that forwards every call to one ipdb Reader. Both constructors pass on any reader
 * failure, so an instance never exists without a reader.
 */
public class CityBean {


    public Reader reader;

    /**
     * @param file 数据库文件路径
     */
    public CityBean(String file) throws Exception {
        reader = new Reader(file);
    }

    /**
     * @param in 读数据库的IO流
     */
    public CityBean(InputStream in) throws Exception {
        reader = new Reader(in);
    }

    /**
     * @return 返回该ip数据库构建时间
     */
    public int buildTime() {
        return reader.getBuildUTCTime();
    }

    /**
     * @return 返回ip数据库字段索引字段
     */
    public String fields() {
        // Returns the field names as one string such as "[a, b]", not as an array.
        return Arrays.toString(reader.getSupportFields());
    }

    /**
     * @param ip 要查找的IP
     * @return 返回数组
     */
    public String[] find(String ip, String lang) throws Exception {
        // The result array comes straight from the reader for the given lang.
        return reader.find(ip, lang);
    }

    /**
     * 判断ip数据库是否支持ipv4
     */
    public boolean isIPv4() {
        return reader.isIPv4();
    }

    /**
     * 判断ip数据库是否支持ipv6
     */
    public boolean isIPv6() {
        return reader.isIPv6();
    }

    /**
     * 获取当前数据库支持的语言
     */
    public String languages() {
        return reader.getSupportLanguages();
    }


}
