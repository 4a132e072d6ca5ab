/*
 * Lets the logged-in person apply to become a trainee or withdraw a pending application, driven by
 * the shared value Constant.PersionApplyState. The button acts on that value by calling apply or
 * cancelApply. Each of these queues a GET tagged VOLLEY_TAG with its own code, 1 or 2, and the
 * handler uses that code to pick the apply or cancel branch. On success the branches update the
 * state and the views, and onResume redraws everything from the state when the screen is shown
 * again. cancelRequest and isWifi close the loading dialog and drop any request with the tag.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.apply.Activity_ApplySuccess;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.BaseEntity;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Activity_PersonApply extends BaseActivity {
	MyAppTitle title;
	TextView tv_ApplyMyName;
	TextView tv_ApplyGender;
	TextView tv_ApplyID;
	TextView tv_MyApplyButton;
	RelativeLayout rl_ApplyState;
	TextView tv_State;
	TextView tv_ApplyTimer;
	/**
	 * Apply and cancel requests share this tag, so a single cancelAll drops both. It is also the
	 * log tag.
	 */
	private static String VOLLEY_TAG="VOLLEY";
	@Override
	protected void leftButtonClick(View v) {
		this.finish();
	}

	@Override
	protected void rightButtonClick(View v) {
		
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_MyApplyButton:
			// The button sets Constant.isStateRefresh to 3 before acting; findViews had set it to
			// 2.
			Constant.isStateRefresh=3;
			// States 0 and 3 both send a new application, state 1 withdraws the pending one, and
			// state 2 does nothing.
			if(Constant.PersionApplyState==0){
				apply();
			}else if(Constant.PersionApplyState==1){
				cancelApply();
			}else if(Constant.PersionApplyState==2){
				
			}else if(Constant.PersionApplyState==3){
				apply();
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_person_apply);
		Constant.isStateRefresh=2;
		title = (MyAppTitle) findViewById(R.id.title_PersionApply);
		tv_ApplyMyName=(TextView) findViewById(R.id.tv_ApplyMyName);
		tv_ApplyGender=(TextView) findViewById(R.id.tv_ApplyGender);
		tv_ApplyID=(TextView) findViewById(R.id.tv_ApplyID);
		tv_MyApplyButton=(TextView) findViewById(R.id.tv_MyApplyButton);
		rl_ApplyState=(RelativeLayout) findViewById(R.id.rl_ApplyState);
		tv_State=(TextView) findViewById(R.id.tv_State);
		tv_ApplyTimer=(TextView) findViewById(R.id.tv_ApplyTimer);
	}

	@Override
	protected void init() {
		// Name, gender and ID come from values in Constant. A null value leaves the layout's own
		// text in place.
		if(Constant.aac003!=null){
			tv_ApplyMyName.setText(Constant.aac003);
		}
		if(Constant.aac004!=null){
			tv_ApplyGender.setText(Constant.aac004);
		}
		if(Constant.ID!=null){
			tv_ApplyID.setText(Constant.ID);
		}
		
	}

	@Override
	protected void setListeners() {
		tv_MyApplyButton.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("申请成为见习人");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void cancelRequest() {
		MyLogdingDialog.dismiss();
		if(volleyRequestQueue!=null){
    		volleyRequestQueue.cancelAll(VOLLEY_TAG);
    	}
	}

	@Override
	protected void isWifi() {
		// Only when Constant.wifiFlag is false does it close the dialog and drop pending requests.
		// It leaves the views as they are.
		if(!Constant.wifiFlag){
    		MyLogdingDialog.dismiss();
    		if(volleyRequestQueue!=null){
        		volleyRequestQueue.cancelAll(VOLLEY_TAG);
        	}
    	}
	}
	
	/**
	 * Shows a loading dialog, then queues the application GET with code 1 so that the reply goes
	 * to the handler's first branch. Offline, it only shows a toast.
	 */
	private void apply() {
		boolean network=NetUtils.isNetwork(Activity_PersonApply.this);
		if(network){
			MyLogdingDialog.show(Activity_PersonApply.this,"正在申请", R.drawable.control_loading_white, true);
			MyVolley volley=new MyVolley(1, handler);
			StringRequest requestGET = volley.getStringRequestGET(URLInfo.getAlppyInfo(Constant.userid, Constant.Token));
			requestGET.setTag(VOLLEY_TAG);
			volleyRequestQueue.add(requestGET);
		}else{
			MyLogdingDialog.dismiss();
			Toast.makeText(Activity_PersonApply.this, "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String s = (String) msg.obj;
				MyLog.e(VOLLEY_TAG, s);
				// A null or empty reply only closes the dialog. Otherwise the reply is parsed as a
				// BaseEntity to get its status and message.
				if (s != null && !s.equals("")) {
					BaseEntity baseEntity=gson.fromJson(s, new TypeToken<BaseEntity>(){}.getType());
					int status=baseEntity.getStatus();
					String message=baseEntity.getMessage();
					if (status == 200) {
						MyLogdingDialog.dismiss();
						// The state and date are set before the success screen opens, so a resume
						// that happens before the delayed update already shows the under-review
						// layout with its date.
						Constant.PersionApplyState=1;
						Constant.PersionApplyDate=Analysis.analysisMessage(s, "applyDate");
						Intent intent=new Intent(Activity_PersonApply.this,Activity_ApplySuccess.class);
						Activity_PersonApply.this.startActivity(intent);
						// This local Handler hides the field of the same name. It is bound to the
						// looper of the thread running handleMessage and is used only for the
						// delayed update.
						Handler handler=new Handler();
						// After 1500 ms the views switch to under review, with the date stored in
						// Constant.PersionApplyDate, which onResume shows too.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								rl_ApplyState.setVisibility(View.VISIBLE);
								tv_State.setText("审核中");
								tv_ApplyTimer.setText("提交于"+Constant.PersionApplyDate);
								tv_MyApplyButton.setText("取消申请");
							}
						}, 1500);
					} else if (status == 203) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message, Toast.LENGTH_SHORT).show();	
						
					} else if (status == 202) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message, Toast.LENGTH_SHORT).show();				
								
					} else if (status == 201) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message, Toast.LENGTH_SHORT).show();				
										
					}else if(status==205){
						MyLogdingDialog.dismiss();
						MyDiaLog.show(Activity_PersonApply.this);
					}
				}else{
					MyLogdingDialog.dismiss();	
				}
				break;
				
			// Code 0 closes the dialog and shows the overtime text from resources.
			case 0:
				MyLogdingDialog.dismiss();	
				Toast.makeText(Activity_PersonApply.this, R.string.overtime, Toast.LENGTH_SHORT).show();
				break;	
				
			// Code 2 is the reply to cancelApply and handles statuses the same way as the apply
			// branch.
			case 2:
				String s1=(String) msg.obj;
				MyLog.e(VOLLEY_TAG, s1);
				if (s1 != null && !s1.equals("")) {
					BaseEntity baseEntity=gson.fromJson(s1, new TypeToken<BaseEntity>(){}.getType());
					int status1=baseEntity.getStatus();
					String message1=baseEntity.getMessage();
					if (status1 == 200) {
						// On a successful cancel the dialog switches to the server's message with
						// the success image. It stays up for 1500 ms before closing.
						MyLogdingDialog.replaceState(message1, R.drawable.success, false);
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() {	
							@Override
							public void run() {
								MyLogdingDialog.dismiss();
								// Resetting the state to 0 lets the next press send a new
								// application. The label set here, 重新申请, is not the 确认申请 label
								// that onResume shows for state 0.
								Constant.PersionApplyState=0;
								rl_ApplyState.setVisibility(View.GONE);
								tv_MyApplyButton.setText("重新申请");														
							}
						}, 1500);
					} else if (status1 == 203) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message1, Toast.LENGTH_SHORT).show();	
						
					} else if (status1 == 202) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message1, Toast.LENGTH_SHORT).show();				
								
					} else if (status1 == 201) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersonApply.this, message1, Toast.LENGTH_SHORT).show();				
										
					}else if(status1==205){
						MyLogdingDialog.dismiss();
						MyDiaLog.show(Activity_PersonApply.this);
					}
				}else{
					MyLogdingDialog.dismiss();	
				}
				
				break;
			}
		};
	};

	/**
	 * Follows the same pattern as apply, but with code 2 and the cancel URL, so the reply goes to
	 * the handler's second branch.
	 */
	private void cancelApply() {
		
		boolean network=NetUtils.isNetwork(Activity_PersonApply.this);
		if(network){
			MyLogdingDialog.show(Activity_PersonApply.this,"正在取消", R.drawable.control_loading_white, true);
			MyVolley volley=new MyVolley(2, handler);
			StringRequest requestGET = volley.getStringRequestGET(URLInfo.getCancelApply(Constant.userid, Constant.Token));
			requestGET.setTag(VOLLEY_TAG);
			volleyRequestQueue.add(requestGET);
		}else{
			MyLogdingDialog.dismiss();	
			Toast.makeText(Activity_PersonApply.this, "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume sets Constant.qyStatus and Constant.grStatus to 0 before redrawing.
		Constant.qyStatus=0;
		Constant.grStatus=0;
		// Redraws from the shared state. State 0 hides the status row and shows the confirm label.
		// State 1 shows "under review" with the stored date and a cancel label. State 3 shows
		// "review failed" with the date and a reapply label. State 2 leaves the views untouched.
		if(Constant.PersionApplyState==0){
			rl_ApplyState.setVisibility(View.GONE);
			tv_MyApplyButton.setText("确认申请");
		}else if(Constant.PersionApplyState==1){
			rl_ApplyState.setVisibility(View.VISIBLE);
			tv_State.setText("审核中");
			tv_ApplyTimer.setText("提交于"+Constant.PersionApplyDate);
			tv_MyApplyButton.setText("取消申请");
		}else if(Constant.PersionApplyState==2){
			
		} else if(Constant.PersionApplyState==3){
			rl_ApplyState.setVisibility(View.VISIBLE);
			tv_State.setText("审核失败");
			tv_ApplyTimer.setText("提交于"+Constant.PersionApplyDate);
			tv_MyApplyButton.setText("重新申请");
		}
	}

}
