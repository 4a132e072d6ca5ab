/*
 * Countdown that writes the time left into one TextView as minutes and seconds, then on finish
 * makes it clickable, labels it for retry and hides a second view.
 */
package main.activity.test.com.RC.wxapi.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 *
 * 自定义倒计时
 *
 *
 */

public class MyTimeCount extends CountDownTimer {

	private TextView mView,tv;

	public MyTimeCount(TextView textView, TextView tv,long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);

		this.mView = textView;
		this.tv = tv;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 毫秒转化为分钟
		long time = (millisUntilFinished / 60000);
		// 获得剩余毫秒数
		long time_mob = (millisUntilFinished % 60000);
		// For 125000 ms left: 2 minutes and 5000 ms, shown as 2分5秒; under one minute only seconds
		// appear.
		if (time == 0) {
			// 剩余为0，就停止计时器
			if (time_mob == 0) {
				 cancel();
			} else if ((time_mob / 1000) == 0) {
				mView.setText("0秒");
			} else {
				mView.setText((time_mob / 1000) + "秒");
			}
		} else {
			mView.setClickable(false);
			mView.setText(time + "分" + (time_mob / 1000) + "秒");
		}
	}

	@Override
	public void onFinish() {

		mView.setClickable(true);

		mView.setText("重新获取");

		tv.setVisibility(View.GONE);
	}
}
