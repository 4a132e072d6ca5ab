/*
 * Success screen with a fixed layout whose only active control, tv_ApplySuccessBack, closes it.
 * BaseActivity.onCreate binds that view in findViews and then registers this activity as its click
 * listener in setListeners. Clicks return here through widgetClick, and the remaining hooks are
 * empty.
 */
package main.activity.test.com.RC.wxapi.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;

/**  
* Description:填单申请成功
*/

public class Activity_ApplySuccess extends BaseActivity {

	TextView tv_ApplySuccessBack;
	
	@Override
	protected void leftButtonClick(View view) {
		
	}

	@Override
	protected void rightButtonClick(View view) {
		
	}

	@Override
	protected void widgetClick(View v) {
		// BaseActivity.onClick forwards every click here. Clicks from ids other than
		// tv_ApplySuccessBack are ignored.
		switch (v.getId()) {
		case R.id.tv_ApplySuccessBack:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_apply_success);
		tv_ApplySuccessBack=(TextView)findViewById(R.id.tv_ApplySuccessBack);
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setListeners() {
		// Safe to call here because BaseActivity.onCreate runs setListeners after findViews has
		// assigned the field.
		tv_ApplySuccessBack.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // application is assigned inside BaseActivity.onCreate, so it is usable only after super
        // returns.
        application.addActivity(this);
	}

	@Override
	protected void cancelRequest() {
		
	}

	@Override
	protected void isWifi() {
		
	}

}
