/*
 * Template base for the app's activities. onCreate sets up shared helpers, registers a receiver,
 * calls the subclass hooks in a fixed order and then checks connectivity. Its result is stored in
 * Constant.wifiFlag and reported through isWifi. Title-bar and view clicks are routed to abstract
 * handlers, and onDestroy undoes the receiver registration before calling cancelRequest. JPush is
 * told of each resume and pause.
 */
package main.activity.test.com.RC.wxapi.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import main.activity.test.com.RC.wxapi.MyApplication;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

/**
 * Description:活动的基类
 */

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, MyAppTitle.OnLeftButtonClickListener,
		MyAppTitle.OnRightButtonClickListener {
	public MyApplication application;
	protected RequestQueue volleyRequestQueue;
	protected Gson gson;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BaseReciver baseReciver;
	/**
	 * Fetched at the end of onCreate. onTouchEvent relies on it.
	 */
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = ((MyApplication) getApplication());
		// Each activity instance creates its own Volley queue.
		volleyRequestQueue = Volley.newRequestQueue(BaseActivity.this);
		gson = new Gson();

		baseReciver = new BaseReciver();
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts carrying the custom action "wifi" reach baseReciver.
		intentFilter.addAction("wifi");
		registerReceiver(baseReciver, intentFilter);

		// The layout must be set before views are looked up, and views must exist before init, the
		// title and listeners use them. intNet runs last, so the first isWifi call sees a fully
		// built screen.
		findViews();
		init();
		initMyAppTitle();
		setListeners();

		intNet();

		// 获取InputMethodManager实例，准备隐藏软件盘
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * wifiFlag becomes false only when both mobile and Wi-Fi are absent or disconnected. For
	 * example, a null mobile network with connected Wi-Fi sets it to true. Either way isWifi is
	 * then called.
	 */
	private void intNet() {
		// 判断网络是否可用
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info1 = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo info2 = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		manager.getActiveNetworkInfo();

		if ((info1 == null || !info1.isConnected()) && (info2 == null || !info2.isConnected())) {
			Constant.wifiFlag = false;// 未连接
			isWifi();
		} else {
			Constant.wifiFlag = true;// 已连接
			isWifi();
		}
	}

	// 从activity层面实现隐藏键盘的功能
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on a touch-down that no view consumed. This happens only when
		// some view has focus and is attached to a window, which means it has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets the translucent-status bit, and AND with its complement clears it. All other
		// window flags are left as they are.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/** 初始化控件 */
	protected abstract void findViews();

	/** 初始化控件值 */
	protected abstract void init();

	/** 监听设置 */
	protected abstract void setListeners();

	/** 初始化标题 */
	protected abstract void initMyAppTitle();

	/** 网络状态检查后的回调 */
	protected abstract void isWifi();

	public class BaseReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only calls isWifi. Constant.wifiFlag keeps the value last set by intNet.
			isWifi();
		}

	}

	@Override
	public void onLeftButtonClick(View v) {
		// All three click callbacks forward to the matching abstract handler, so subclasses
		// register this activity as the listener.
		leftButtonClick(v);
	}

	@Override
	public void OnRightButtonClick(View v) {
		rightButtonClick(v);
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/** 左侧按钮点击事件处理方法 */
	protected abstract void leftButtonClick(View view);

	/** 右侧按钮点击事件处理方法 */
	protected abstract void rightButtonClick(View view);

	/** 组件点击事件处理方法 */
	protected abstract void widgetClick(View view);

	/** 取消请求,比如注销接口请求 */
	protected abstract void cancelRequest();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver in onCreate. cancelRequest then lets the subclass stop its
		// pending work.
		unregisterReceiver(baseReciver);
		cancelRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is informed on each resume here and on each pause below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
