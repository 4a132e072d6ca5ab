/*
 * Reads one field from a JSON object string, returning 0 or an empty string instead of throwing
 * when parsing or the key lookup fails.
 */
package main.activity.test.com.RC.wxapi.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Analysis {
    /**
     * 解析数据，得到key对应的int值，失败返回0
     */
    public static int analysisType(String date , String key) {
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(date);
            // getInt also coerces numeric strings, so {"t":"5"} yields 5; a missing key throws and
            // leaves 0.
            type = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 解析数据，得到key对应的字符串，失败返回空串
     */
    public static String analysisMessage(String date , String key) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(date);
            message = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
