/*
 * Gathers static helpers used across screens: a blocking byte fetch, phone and password checks,
 * bitmap decoding, the loading-icon animation, a random id and a delayed screen start. None of
 * them keeps state between calls.
 */
package main.activity.test.com.RC.wxapi.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import main.activity.test.com.RC.R;

public class MUtil {

    /** Delay before a row's screen opens, so the row's pressed state shows. */
    private static final long START_DELAY = 300;

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. A number whose second digit is
     * 2 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The loading icon's endless rotation. */
    public static Animation getRotateAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /** An 11-digit mobile number. */
    public static boolean isPhone(String phone) {
        // A null number is rejected instead of throwing.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static String getUUID() {
        // Gives a new random version-4 UUID in its 36-character text form on every call.
        return java.util.UUID.randomUUID().toString();
    }

    public static void startActivityDelayed(final Context context, final Class<?> cls) {
        // Posting to the main looper lets this be called from any thread. The context stays
        // referenced until the 300 ms delay runs out.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, cls));
            }
        }, START_DELAY);
    }

    /** The bytes at url, or null when they cannot be read. */
    public static byte[] getNetworkData(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect and the reads each give up after 5 seconds.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure gives null, including an error HTTP status, because getInputStream
            // throws on one. Callers must check for null.
            return null;
        }
    }

    public static Bitmap Bytes2Bimap(byte[] b) {
        // Null or empty bytes give null. decodeByteArray also returns null for bytes that are not
        // an image.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /** Letters and digits, 8 to 16 of them; otherwise says so in a toast. */
    public static boolean isPassword(Context context, String password) {
        // The length is checked before the characters. "abc12345" passes, while "12345678" fails
        // for lack of a letter.
        if (password.length() < 8 || password.length() > 16 || !PwdCheckUtil.isLetterDigit(password)) {
            Toast.makeText(context, "请输入8-16位字母和数字组合的密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
