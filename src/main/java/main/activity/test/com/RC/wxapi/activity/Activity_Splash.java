/*
 * Full-screen splash screen that opens Activity_PersonMain after a fixed delay.
 * BaseActivity.onCreate drives it: findViews sets the layout, then init switches to full screen
 * and posts the navigation runnable. cancelRequest clears that runnable when the activity is
 * destroyed, and the other hooks are empty.
 */
package main.activity.test.com.RC.wxapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;

/**  
* Description:启动页Activity
*/

public class Activity_Splash extends BaseActivity {

	/**
	 * Shared by init, which posts the navigation, and cancelRequest, which removes it.
	 */
	Handler handler = new Handler();

	@Override
	protected void leftButtonClick(View view) {
		
	}

	@Override
	protected void rightButtonClick(View view) {
		
	}

	@Override
	protected void widgetClick(View view) {
		
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void init() {
		//设置全屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				//3秒后自动跳入主页
				// After 3000 ms this opens the main screen and finishes, so back never returns to
				// the splash. Closing the splash before then cancels it (cancelRequest, at destroy).
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						Intent intent=new Intent(Activity_Splash.this,Activity_PersonMain.class);
						Activity_Splash.this.startActivity(intent);
						finish();
					}
					
				}, 3000L);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void initMyAppTitle() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // application is assigned inside BaseActivity.onCreate, so it can be used only after super
        // returns. By then init has already posted the delayed navigation.
        application.addActivity(this);
	}

	@Override
	protected void cancelRequest() {
		// A null token removes every pending callback and message on this handler, including the
		// navigation runnable.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void isWifi() {
		
	}

}
