package com.callenia.lib.bp;

public class Const {

    /**
     * Chosen on every call: the report.url system property when set, else from isDebug, which DataReporter.init sets.
     */
    public static String URL_DATA_REPORT() {
        if (System.getProperty("report.url") != null) return System.getProperty("report.url");
        if (isDebug) {
            return URL_DATA_REPORT_DEBUG;
        } else {
            return URL_DATA_REPORT;
        }
    }


    public static boolean isDebug = false;
    // 测试环境
    public static final String URL_DATA_REPORT_DEBUG = "http://172.16.60.20:8085";


    // 正式环境
    public static final String URL_DATA_REPORT = "http://report.datahub.example";
}
