/*
 * Screen that starts JPush, then fills three TextViews with the notification title, alert text and
 * notification id carried in the extras of the intent that opened it. A toast then reports whether
 * extras were found. The title bar shows a fixed heading, and its left button closes the screen.
 * init writes to the views looked up in findViews, so findViews must have run before init, or
 * setText hits null fields.
 */
package main.activity.test.com.RC.wxapi.jpush.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

public class Activity_JPUSHContent extends BaseActivity {

    private final String TAG = "ZXG";

    MyAppTitle title;

    TextView tv_id;                 //推送消息的ID
    TextView titleJpush;       //推送的title
    TextView tv_jpush_content;  //推送的内容

    @Override
    protected void leftButtonClick(View v) {
        // Closing the screen is the only click behavior here; the right-button and widget handlers
        // do nothing.
        finish();
    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void findViews() {
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.activity_jpush_content);

        title = (MyAppTitle) findViewById(R.id.title_JpushContent);

        titleJpush = (TextView) findViewById(R.id.tv_jpush_title);
        tv_jpush_content = (TextView) findViewById(R.id.tv_jpush_content);
        tv_id = (TextView) findViewById(R.id.tv_jpush_ID);

    }

    /**
     * A missing string extra reaches the views as the text "null", and a missing id shows as 0,
     * because Bundle.getInt defaults to 0. An intent with no extras at all leaves the texts empty.
     */
    @Override
    protected void init() {

        //初始化极光推送
        JPushInterface.init(getApplicationContext());

        //获得推送消息的Intent
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            //获取Bundle对象
            Bundle bundle = getIntent().getExtras();

            /**
             * 获取通知title
             */
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

            /**
             * 获取推送内容
             */
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);

            /**
             * 获取通知id
             */
            int ID = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            // Each value gets a label prefix, so a title of "Hi" shows as "title ：Hi".
            titleJpush.setText("title ：" + title);
            tv_jpush_content.setText("content ：" + content);
            tv_id.setText("ID ：" + ID);

            Log.i(TAG, "title :" + title + "\r\n" + "content :" + content);
            // The "all" toast marks the path where extras were present, in contrast to the "null"
            // toast below.
            Toast.makeText(this, "all", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Activity_JPUSHContent.this, "null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void isWifi() {

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void initMyAppTitle() {
        // Registers this activity as the left-button listener after setting which title-bar parts
        // are visible and the heading text.
        title.initViewsVisible(true, false, true, false, false);
        title.setAppTitle("推送消息");
        title.setOnLeftButtonClickListener(this);
    }

    @Override
    protected void setListeners() {

    }

}
