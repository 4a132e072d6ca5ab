/*
 * Gets a WeChat prepay order for the logged-in member's dues application in two blocking GET
 * calls, so run() belongs on a worker thread. The first call reads the application state, and the
 * second sends its period and amount with a fresh nonce. The reply's flat members reach the
 * handler as a String map in a message with what 1. Any failure along the way ends in the catch,
 * and then no message is sent.
 */
package com.xiongit.app.wxapi;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.WXUtil;

/**
 * Asks the server for a prepay order over the logged-in member's approved dues application (period
 * and amount read from the application state) and hands the reply's key/value pairs to the handler
 * as what 1.
 */
public class HttpThread implements Runnable {
    private final Handler handler;

    public HttpThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Uses the session's userid and Token from Constant, so login must have filled them
            // before this runs.
            JsonObject apply = get(URLInfo.getPayApplyState(Constant.userid, Constant.Token)).getAsJsonObject("data");
            // Turns the period from yyyy-MM into the yyyyMM form that the prepay call expects.
            String date = apply.get("endDate").getAsString().replace("-", "");
            Float pay = apply.get("pay").getAsFloat();
            JsonObject order = get(URLInfo.getPayPrepaymentId(Constant.userid, date, pay, WXUtil.getCode()));
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                // Copies only primitive members as strings; nested objects and arrays in the reply
                // are left out of the map.
                if (e.getValue().isJsonPrimitive()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
            // Puts the map in msg.obj; the handler receives it on its own looper's thread.
            Message msg = handler.obtainMessage(1, map);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole body, decodes it as UTF-8 and requires the top level to be a JSON object.
     */
    private static JsonObject get(String url) throws Exception {
        return JsonParser.parseString(new String(MUtil.getNetworkData(url), "UTF-8")).getAsJsonObject();
    }
}
