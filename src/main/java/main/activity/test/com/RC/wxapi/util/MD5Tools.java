/*
 * Returns MD5.getMessageDigest of the string's default-charset bytes; null input throws.
 */
package main.activity.test.com.RC.wxapi.util;

import com.xiongit.app.wxapi.MD5;

/**
 * MD5加密
 */
public class MD5Tools {

    public static String ToMD5(String pstr) {
        return MD5.getMessageDigest(pstr.getBytes());
    }
}
