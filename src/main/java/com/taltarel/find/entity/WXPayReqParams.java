/*
 * Holds WeChat pay parameters parsed from a web page's JSON, with getters only. Gson matches JSON
 * keys to these field names, so the package value must arrive as packageValue: package is a Java
 * keyword and can't name a field. timestamp is kept as a string.
 */
package com.taltarel.find.entity;

/**
 * 网页传来的微信支付参数(JSON), 由 Gson 解析
 */
public class WXPayReqParams {
    private String orderid;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderid() {
        return orderid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
