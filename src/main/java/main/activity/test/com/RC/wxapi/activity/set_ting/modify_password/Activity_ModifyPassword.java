/*
 * Lets the user change a password through two password fields, each with an eye icon that toggles
 * visible text, and a confirm button. Confirm checks both inputs, hashes them with MD5 and sends a
 * GET request through Volley while a loading dialog is shown. The handler receives the outcome:
 * what 0 shows the overtime message, and what 1 carries the response string. On status 200 the
 * handler shows a success state, and after 1.5 s it clears Constant.isLogin, closes this screen
 * and opens Activity_LogIn. Every other status only dismisses the dialog and shows the server
 * message. setListeners registers this activity as the click listener, which routes the three
 * clickable views into widgetClick.
 */
package main.activity.test.com.RC.wxapi.activity.set_ting.modify_password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MD5Tools;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.PwdCheckUtil;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Activity_ModifyPassword extends BaseActivity {
	MyAppTitle title;								//自定义标题栏
	EditText et_ModifyPasswordOld;					// 旧密码
	EditText et_ModifyPasswordNew;					// 新密码
	ImageView iv_ModifyPasswordOldYan;				// 旧密码隐藏显示
	ImageView iv_ModifyPasswordNewYan;				// 新密码隐藏显示
	TextView tv_ModifyPasswordNext;					// 确定
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		application.addActivity(this);
	}

	@Override
	protected void leftButtonClick(View v) {
		finish();
	}

	@Override
	protected void rightButtonClick(View v) {
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ModifyPasswordOldYan:
			setEditTextViewShow(et_ModifyPasswordOld);
			break;
		case R.id.iv_ModifyPasswordNewYan:
			setEditTextViewShow(et_ModifyPasswordNew);
			break;
		// The old password is checked first, then the new one. Each must pass isLetterDigit and,
		// after trim, be 8 to 16 characters long inclusive. For example, "abc12345" (8 characters)
		// passes, while "abc1234" (7 characters) fails. The first failure shows passwordOld or
		// passwordONew and stops, and each branch ends in its own break.
		case R.id.tv_ModifyPasswordNext:									//判断密码是否合法；调用接口；
			String passwordOld = et_ModifyPasswordOld.getText().toString().trim();
			String passwordNew = et_ModifyPasswordNew.getText().toString().trim();
			
			boolean LetterPasswordOld = PwdCheckUtil.isLetterDigit(passwordOld);
			boolean LetterPasswordNew = PwdCheckUtil.isLetterDigit(passwordNew);
			
			if(LetterPasswordOld){
				if(passwordOld.length() < 8){
					Toast.makeText(this, R.string.passwordOld, Toast.LENGTH_SHORT).show();
					break;
				}else if(passwordOld.length() > 16){
					Toast.makeText(this, R.string.passwordOld, Toast.LENGTH_SHORT).show();
					break;
				}else{
					if(LetterPasswordNew){
						if(passwordNew.length() < 8){
							Toast.makeText(this, R.string.passwordONew, Toast.LENGTH_SHORT).show();
							break;
						}else if(passwordNew.length() > 16){
							Toast.makeText(this, R.string.passwordONew, Toast.LENGTH_SHORT).show();
							break;
						}else{
							// Only these MD5 digests, not the typed text, are passed on to the
							// request.
							String OLD = MD5Tools.ToMD5(passwordOld);
							String NEW = MD5Tools.ToMD5(passwordNew);
							
							passwordCheck(OLD, NEW);
							break;
						}
					}else{
						Toast.makeText(this, R.string.passwordONew, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}else{
				Toast.makeText(this, R.string.passwordOld, Toast.LENGTH_SHORT).show();
				break;
			}
		default:
			break;
		}
	}

	/**
	 * 设置EDITTEXT 是否可见
	 * @param ed
	 */
	private void setEditTextViewShow(EditText ed){
		// If the field currently shows plain text, it is masked; otherwise it is revealed.
		if (ed.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// The cursor is put back at the end of the text after each switch, so typing continues
			// after the last character.
			ed.setSelection(ed.getText().toString().length());
		} else {
			ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			ed.setSelection(ed.getText().toString().length());
		}
	}
	
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_modify_password);
		title = (MyAppTitle) findViewById(R.id.title_ModifyPassword);
		et_ModifyPasswordOld = (EditText) findViewById(R.id.et_ModifyPasswordOld);
		et_ModifyPasswordNew = (EditText) findViewById(R.id.et_ModifyPasswordNew);
		
		iv_ModifyPasswordOldYan = (ImageView) findViewById(R.id.iv_ModifyPasswordOldYan);
		iv_ModifyPasswordNewYan = (ImageView) findViewById(R.id.iv_ModifyPasswordNewYan);
		tv_ModifyPasswordNext = (TextView) findViewById(R.id.tv_ModifyPasswordNext);
		
		// 添加焦点监听事件
		et_ModifyPasswordOld.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_ModifyPasswordOld, iv_ModifyPasswordOldYan));
		et_ModifyPasswordNew.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_ModifyPasswordNew, iv_ModifyPasswordNewYan));
		// 改变按钮的状态
		et_ModifyPasswordOld.addTextChangedListener(new MyTextWatcher(et_ModifyPasswordOld, iv_ModifyPasswordOldYan));
		et_ModifyPasswordNew.addTextChangedListener(new MyTextWatcher(et_ModifyPasswordNew, iv_ModifyPasswordNewYan));
	}

	@Override
	protected void init() {
	}

	@Override
	protected void setListeners() {
		iv_ModifyPasswordOldYan.setOnClickListener(this);
		iv_ModifyPasswordNewYan.setOnClickListener(this);
		tv_ModifyPasswordNext.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("修改密码");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void cancelRequest() {
	}

	@Override
	protected void isWifi() {
	}
	
	/**
	 * 密码检测
	 * @param oldPassWord
	 * @param newPassWord
	 */
	private void passwordCheck(String oldPassWord,String newPassWord){
		// Without a network, no dialog is shown and no request is queued; the user only sees a
		// toast.
		boolean isNetWork = NetUtils.isNetwork(this);
		if (isNetWork) {
			MyLogdingDialog.show(Activity_ModifyPassword.this, "正在修改...", R.drawable.control_loading_white, true);
			MyVolley myVolley = new MyVolley(1, handler);
			// The user id and token come from Constant and go into the GET URL built by URLInfo
			// together with both digests.
			StringRequest stringRequest = myVolley.getStringRequestGET(URLInfo.getModifyPassword(Constant.userid, oldPassWord, newPassWord, Constant.Token));
			volleyRequestQueue.add(stringRequest);
			
		} else {
			Toast.makeText(this, R.string.NetworkDisconnection, Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * The Handler is created during construction on the activity's thread, so handleMessage runs
	 * on that thread and can touch views and dialogs directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				MyLogdingDialog.dismiss();
				Toast.makeText(Activity_ModifyPassword.this, R.string.overtime, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String result = (String) msg.obj;
				MyLog.e(result);
				// A null or empty body closes the dialog with no toast, so the user gets no
				// feedback.
				if (result == null || result.equals("")) {
					MyLogdingDialog.dismiss();
					return;
				}

				// Both status and message are read out of the response string by Analysis.
				int status = Analysis.analysisType(result, "status");
				String message = Analysis.analysisMessage(result, "message");
				if (status == 200) {		// 修改密码成功；
					MyLogdingDialog.replaceState(message, R.drawable.success, false);
					Handler handleSuccess = new Handler();
					// The 1500 ms delay keeps the success state on screen before the login flag is
					// cleared and the login screen replaces this one.
					handleSuccess.postDelayed(new Runnable() {
						public void run() {
							Constant.isLogin = false;
							MyLogdingDialog.dismiss();
							finish();
							Intent intent = new Intent(Activity_ModifyPassword.this, Activity_LogIn.class);
							startActivity(intent);
						}
					}, 1500);
				} else if (status == 201) {
					MyLogdingDialog.dismiss();
					Toast.makeText(Activity_ModifyPassword.this, message, Toast.LENGTH_SHORT).show();
				} else if (status == 202) {
					MyLogdingDialog.dismiss();
					Toast.makeText(Activity_ModifyPassword.this, message, Toast.LENGTH_SHORT).show();
				} else if (status == 203) {
					MyLogdingDialog.dismiss();
					Toast.makeText(Activity_ModifyPassword.this, message, Toast.LENGTH_SHORT).show();
				} else {
					MyLogdingDialog.dismiss();
					Toast.makeText(Activity_ModifyPassword.this, message, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
}
