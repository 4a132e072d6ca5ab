/*
 * Static helpers for WeChat Pay request fields: a Unix time in seconds, a random 32-character
 * string, and a signature built from ordered name-value pairs plus API_KEY. None of them keeps
 * state.
 */
package main.activity.test.com.RC.wxapi.util;

import com.xiongit.app.wxapi.MD5;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.UUID;

/**
 * 微信支付工具：时间戳、签名、随机串
 */
public class WXUtil {

    /** 商户API密钥，同Fragment_Payment中的商户号一样由商户填写 */
    private static final String API_KEY = "YOUR_API_KEY";

    /** 时间戳(秒) */
    public static String getTime() {
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 按顺序拼接 k=v&...key=API_KEY，取MD5大写 */
    public static String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            // Pairs are joined in the list's order, with nothing sorted here, and each pair ends
            // with '&', so (a,1),(b,2) gives "a=1&b=2&key=" followed by API_KEY.
            sb.append(p.getName()).append('=').append(p.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        // getBytes uses the platform's default charset.
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }

    /** 随机串(32位) */
    public static String getCode() {
        // A random UUID has 36 characters, and removing its four hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
