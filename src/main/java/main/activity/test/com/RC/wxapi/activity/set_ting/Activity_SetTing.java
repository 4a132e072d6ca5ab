/*
 * Builds the settings screen from BaseActivity's hooks. findViews inflates the layout and binds
 * the three rows. setListeners sends their clicks to this activity, and widgetClick dispatches
 * them by view id. Because setListeners and initMyAppTitle use the fields that findViews assigns,
 * findViews must run before them.
 */
package main.activity.test.com.RC.wxapi.activity.set_ting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.set_ting.modify_password.Activity_ModifyPassword;
import main.activity.test.com.RC.wxapi.activity.set_ting.modify_phone.Activity_ModifyPhone;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

/**
 * 设置：修改手机号、修改密码、退出登录
 */
public class Activity_SetTing extends BaseActivity {
	MyAppTitle title;						//自定义标题栏
	TextView tv_SetTingModifyPhone;			//修改手机号
	TextView tv_SetTingModifyPassword;		//修改密码
	TextView tv_SetTingSignOut;				//退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen through addActivity so that a later app-wide exit() can finish it
		// with the others.
		application.addActivity(this);
	}

	@Override
	protected void leftButtonClick(View v) {
		// The title's back button closes only this screen.
		finish();
	}

	@Override
	protected void rightButtonClick(View v) {
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_SetTingModifyPhone:			//修改手机号：走注册流程的第4种类型
			// The change-phone screen gets no Intent extras, so these shared statics are its only
			// input and must be written before startActivity. Type 4 is the change-phone variant
			// of the register flow.
			Constant.isReisterType = 4;
			Constant.flagFragment = 1;
			Constant.flagCode = 1;
			startActivity(new Intent(this, Activity_ModifyPhone.class));
			break;
		case R.id.tv_SetTingModifyPassword:
			startActivity(new Intent(this, Activity_ModifyPassword.class));
			break;
		case R.id.tv_SetTingSignOut:
			// The confirm dialog takes this activity both as its context and as its second
			// argument.
			MyDiaLog.createSignOutDiLog(this, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_set_ting);
		title = (MyAppTitle) findViewById(R.id.title_SetTing);
		tv_SetTingModifyPhone = (TextView) findViewById(R.id.tv_SetTingModifyPhone);
		tv_SetTingModifyPassword = (TextView) findViewById(R.id.tv_SetTingModifyPassword);
		tv_SetTingSignOut = (TextView) findViewById(R.id.tv_SetTingSignOut);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListeners() {
		tv_SetTingModifyPhone.setOnClickListener(this);
		tv_SetTingModifyPassword.setOnClickListener(this);
		tv_SetTingSignOut.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		// Wiring the left button to this activity is what lets leftButtonClick run when it is
		// tapped.
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("设置");
		title.setOnLeftButtonClickListener(this);
	}

	/**
	 * This screen makes no requests and reacts to no network change, so this hook and isWifi are
	 * empty.
	 */
	@Override
	protected void cancelRequest() {
	}

	@Override
	protected void isWifi() {
	}
}
