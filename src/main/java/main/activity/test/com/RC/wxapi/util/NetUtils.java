/*
 * Asks ConnectivityManager for the active network. With none it gets null and answers false; a
 * network that exists but is still connecting also gives false.
 */
package main.activity.test.com.RC.wxapi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** Whether any network is connected. */
    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
