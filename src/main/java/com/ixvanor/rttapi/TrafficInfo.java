/*
 * Holds one traffic reply: a result-status code, a timestamp, the traffic entries, a description
 * URL and a batch number. Only package code can create instances or set fields, so callers outside
 * the package can only read. The status starts as "8", a value that is not among the documented
 * codes, and TrafficThread treats it as a failure.
 */
package com.ixvanor.rttapi;

import java.util.List;

/**
 * 实时交通查询结果对象
 */
public final class TrafficInfo {
    /**
     * 请求状态：
     * "-1"   为无效结果
     * "0"    为交通状况有效
     * "1"    为系统错误
     * "2"    为过期用户
     * "3"    为请求过于频繁
     * "5"    为非法用户
     * "6"    为版本过低
     * "13"   为非法FCD
     * "14"   为用户过热
     * "15"   为用户欠费
     */
    private String resultFlag = "8";

    /**
     * 实时交通数据的时间戳信息
     */
    private String timestamp;

    /**
     * 交通情况信息集合
     * 当为"历史交通情况列表"时，采用交通状况编码表，其中List中的每个元素都是以’，’分割之后的字符串。
     */
    private List<String> trafficList;

    /**
     * 交通情况网址说明
     */
    private String url;

    /**
     * 批次号
     */
    private String batchtime;

    /**
     * Package-private so that only the parsing and request code can create results.
     */
    TrafficInfo(){}

    /**
     * Holds the raw server code until TrafficThread replaces it with its reduced set "0", "1", "2"
     * or "3".
     */
    public String getResultFlag() {
        return resultFlag;
    }

    void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, or null if no parser has set one.
     */
    public List<String> getTrafficList() {
        return trafficList;
    }

    void setTrafficList(List<String> trafficList) {
        this.trafficList = trafficList;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getBatchtime() {
        return batchtime;
    }

    void setBatchtime(String batchtime) {
        this.batchtime = batchtime;
    }
}
