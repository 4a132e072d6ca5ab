/*
 * Shows a company's trainee details. Each resume sends one tagged GET for the logged-in user, and
 * the handler turns the reply into a header (name, start date, trainee count) and a list of
 * trainees. Three view states are switched by hand: the rotating loading image set up in
 * findViews, the content container shown on status 200, and the retry panel shown when offline, on
 * error statuses or on timeout. Clicking the retry panel repeats the same request, and the shared
 * tag lets cancelRequest and isWifi drop any request still queued.
 */
package main.activity.test.com.RC.wxapi.activity.apply.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.apply.evtiy.CompanyApplyTraineeDataInfo;
import main.activity.test.com.RC.wxapi.activity.apply.evtiy.CompanyApplyTraineeInfo;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Activity_TraineeCompanyInfo extends BaseActivity {
	MyAppTitle title;
	TextView tv_ConpanyTraineeInfoName;
	TextView tv_StartDate;
	TextView tv_TraineePersionNumner;
	ListView lv_CompanyApplyInfo;
	RelativeLayout rl_Container;
	ImageView iv_Company_Lodding;

	RelativeLayout rl_Conpany_RetryNet;
	ImageView iv_Company_off_net;
	
	/**
	 * Serves as the Volley tag for cancelling and as the log tag for the raw reply.
	 */
	private static  String VOLLEY_COMPANYINFO="volley";
	
	Animation hyperspaceJumpAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application.addActivity(this);
	}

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
		case R.id.rl_Conpany_RetryNet:
			// Retry sends the request again as it is. The retry panel stays visible until the
			// handler gets a reply and switches the views.
			initNetWorkData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent again on every resume, so coming back to this screen reloads the
		// data. findViews must have run first, since the offline branch touches the views.
		initNetWorkData();
	}
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_trainee_company_info);
		title = (MyAppTitle) findViewById(R.id.title_TraineeCompanyInfo);
		tv_ConpanyTraineeInfoName = (TextView) findViewById(R.id.tv_ConpanyTraineeInfoName);
		tv_StartDate = (TextView) findViewById(R.id.tv_StartDate);
		tv_TraineePersionNumner = (TextView) findViewById(R.id.tv_TraineePersionNumner);
		lv_CompanyApplyInfo = (ListView) findViewById(R.id.lv_CompanyApplyInfo);
		rl_Container = (RelativeLayout) findViewById(R.id.rl_Container);
		iv_Company_Lodding = (ImageView) findViewById(R.id.iv_Company_Lodding);
		
		rl_Conpany_RetryNet=(RelativeLayout) findViewById(R.id.rl_Conpany_RetryNet);
		iv_Company_off_net=(ImageView) findViewById(R.id.iv_Company_off_net);
		
		// The linear interpolator turns the loading image at an even rate. It keeps turning until
		// a reply, a timeout or the offline branch clears it.
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(       
	            this, R.anim.loading_animation);
		LinearInterpolator lir = new LinearInterpolator();
		hyperspaceJumpAnimation.setInterpolator(lir);
		iv_Company_Lodding.startAnimation(hyperspaceJumpAnimation);
		iv_Company_Lodding.setVisibility(View.VISIBLE);
	}

	@Override
	protected void init() {
	
	}

	@Override
	protected void setListeners() {
		rl_Conpany_RetryNet.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("单位见习信息");
		title.setOnLeftButtonClickListener(this);
		
	}

	@Override
	protected void cancelRequest() {
		if(volleyRequestQueue!=null){
    		volleyRequestQueue.cancelAll(VOLLEY_COMPANYINFO);
    	}		
	}

	@Override
	protected void isWifi() {
		// When Constant.wifiFlag is false, any pending request is dropped and the screen falls
		// back to the retry panel, the same as when the network is down.
		if(!Constant.wifiFlag){
    		if(volleyRequestQueue!=null){
        		volleyRequestQueue.cancelAll(VOLLEY_COMPANYINFO);
        	}
    		initData();
    	}		
	}

	/**
	 * Checks connectivity first. With a network it queues a GET built from Constant.userid,
	 * Constant.isLoginType and Constant.Token, and MyVolley gets code 1, the same code the
	 * handler's reply branch switches on. Without a network it shows the retry panel at once.
	 */
	private void initNetWorkData() {
		boolean network=NetUtils.isNetwork(this);
		if(network){
			MyVolley volley=new MyVolley(1, handler);
			StringRequest requestGET = volley.getStringRequestGET(URLInfo.getTraineePersionInfo(Constant.userid,Constant.isLoginType,Constant.Token));
			requestGET.setTag(VOLLEY_COMPANYINFO);
			volleyRequestQueue.add(requestGET);
		}else{
			rl_Conpany_RetryNet.setVisibility(View.VISIBLE);
			iv_Company_Lodding.clearAnimation();
			iv_Company_Lodding.setVisibility(View.GONE);
			rl_Container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the error view used by the offline, error-status and timeout paths: it stops the
	 * spinner, hides the content and shows the retry panel.
	 */
	private void initData() {
		rl_Conpany_RetryNet.setVisibility(View.VISIBLE);
		iv_Company_Lodding.clearAnimation();
		iv_Company_Lodding.setVisibility(View.GONE);
		rl_Container.setVisibility(View.GONE);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String s = (String) msg.obj;
				MyLog.e(VOLLEY_COMPANYINFO, s);
				// A null or empty reply is ignored, which leaves the loading image turning.
				if (s != null && !s.equals("")) {
					int status = Analysis.analysisType(s, "status");
					String message = Analysis.analysisMessage(s, "message");

					// Only status 200 fills the views. Statuses 201, 202 and 203 show the retry
					// panel with the server's message, 205 opens MyDiaLog, and any other status
					// changes nothing.
					if (status == 200) {
						rl_Conpany_RetryNet.setVisibility(View.GONE);
						iv_Company_Lodding.clearAnimation();
						iv_Company_Lodding.setVisibility(View.GONE);
						rl_Container.setVisibility(View.VISIBLE);
						
						// Header fields are pulled one by one from the raw string. For example, an
						// aab029 value of 3 is shown as "现有见习人 (3)".
						String name = Analysis.analysisMessage(s, "name");
						String startDate = Analysis.analysisMessage(s, "applyDate");
						String persionNumner = Analysis.analysisMessage(s, "aab029");
						
						tv_ConpanyTraineeInfoName.setText(name);
						tv_StartDate.setText("见习开始时间 "+startDate);
						tv_TraineePersionNumner.setText("现有见习人 ("+persionNumner+")");
						
						// The same reply is then parsed as a whole so that its data array can feed
						// the list adapter.
						CompanyApplyTraineeInfo info = gson.fromJson(s,
								new TypeToken<CompanyApplyTraineeInfo>() {
								}.getType());
						if (info != null) {
							List<CompanyApplyTraineeDataInfo> dataList = info
									.getData();
							lv_CompanyApplyInfo.setAdapter(new MAdapter(
									dataList));
						}

					} else if (status == 203) {
						initData();
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_TraineeCompanyInfo.this, message, Toast.LENGTH_SHORT).show();			
					}else if (status == 202) {
						initData();
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_TraineeCompanyInfo.this, message, Toast.LENGTH_SHORT).show();						
					}else if (status == 201) {
						initData();
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_TraineeCompanyInfo.this, message, Toast.LENGTH_SHORT).show();						
					} else if(status==205){
						MyDiaLog.show(Activity_TraineeCompanyInfo.this);
					}
				}
				break;

			// Message 0 is the timeout path: the retry panel comes up along with the overtime text
			// from resources.
			case 0:
				initData();
				Toast.makeText(Activity_TraineeCompanyInfo.this, R.string.overtime, Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Keeps its own typed reference to the list given to MyAdapter, so getView can read trainee
	 * fields by position.
	 */
	private class MAdapter extends MyAdapter {
		private List<CompanyApplyTraineeDataInfo> l;

		@SuppressWarnings("unchecked")
		public MAdapter(List list) {
			super(list);
			this.l = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row. The second line joins the begin and end dates with a
			// dash, so begin A and end B show as "见习时间 A-B".
			View v = Activity_TraineeCompanyInfo.this.getLayoutInflater().inflate(
					R.layout.lv_item_company_trainee_info, null);
			TextView name = (TextView) v
					.findViewById(R.id.tv_item_CompanyTraineePersionName);
			TextView timer = (TextView) v
					.findViewById(R.id.tv_item_CompanyTraineePersionTimer);

			name.setText(l.get(position).getName());
			timer.setText("见习时间 "+l.get(position).getBeginDate() + "-" + l.get(position).getEndDate());
			return v;
		}

	}
}
