/*
 * Handles push broadcasts by their action. A received notification is only logged, while an opened
 * one starts the content screen with the push's extras. Any other action is ignored.
 */
package main.activity.test.com.RC.wxapi.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import main.activity.test.com.RC.wxapi.jpush.activity.Activity_JPUSHContent;

/**
 * 推送广播接收：通知被点开时，带着推送的extras打开Activity_JPUSHContent
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "ZXG";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The bundle may be missing, in which case the log shows null instead of failing.
            Log.i(TAG, "收到通知 :" + (bundle == null ? null : bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开推送内容界面
            Intent i = new Intent(context, Activity_JPUSHContent.class);
            // Extras are copied only when the broadcast carried some, so the content screen can
            // get an Intent without them.
            if (bundle != null) {
                i.putExtras(bundle);
            }
            // A receiver's context is not an activity, so starting an activity from it needs
            // NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
