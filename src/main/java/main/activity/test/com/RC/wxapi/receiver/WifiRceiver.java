package main.activity.test.com.RC.wxapi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import main.activity.test.com.RC.wxapi.constant.Constant;

/**
 * On every connectivity change, sends a "wifi" broadcast and records connectivity in
 * Constant.wifiFlag.
 */
public class WifiRceiver extends BroadcastReceiver {

    /**
     * One Intent is reused across calls. Only its action is ever set.
     */
    Intent intent1 = new Intent();

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo info2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info3 = cm.getActiveNetworkInfo();

        if (info3 != null) {
            Log.i("ZXG", "mobile:" + (info != null && info.isConnected()) + "\nwifi:" + info2.isConnected() + "\nactive:" + info3.getTypeName());
        } else {
            Log.i("ZXG", "mobile:" + (info != null && info.isConnected()) + "\nwifi:" + info2.isConnected());
        }


        // Only the flag differs between the branches. It is true when either mobile or Wi-Fi is
        // connected, not Wi-Fi alone. A null mobile info, on a device without a mobile radio,
        // counts as not connected.
        if ((info == null || !info.isConnected()) && !info2.isConnected()) {
            intent1.setAction("wifi");
            context.sendBroadcast(intent1);
            Constant.wifiFlag = false;
        } else {
            intent1.setAction("wifi");
            context.sendBroadcast(intent1);
            Constant.wifiFlag = true;
        }
    }
}
