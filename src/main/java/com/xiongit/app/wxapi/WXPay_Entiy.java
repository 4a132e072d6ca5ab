package com.xiongit.app.wxapi;

/**
 * The server's WeChat prepay order for the approved dues application.
 */
public class WXPay_Entiy {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }
}
