/*
 * Shows the signed-in user's trainee placement, meaning the period plus the company's name,
 * nature, industry, function, phone and address, fetched from the server for the ids kept in
 * Constant. findViews binds the views, and it must run before init, because init starts the
 * loading animation on iv_TraineeLodding and then calls initNetWorkData. initNetWorkData queues a
 * GET tagged TRAINEE_TAG, and the anonymous Handler reacts to the reply by switching between the
 * spinner, the retry layout and the data layout. The status-200 path also writes the parsed apply
 * status into the shared Constant.PersionApplyState.
 */
package main.activity.test.com.RC.wxapi.activity.apply.persion;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy.ApplyPersionTraineeInfo;
import main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy.ApplyPersionTraineeInfoCompanyData;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 个人申请 - 我的见习信息
 * 
 */
public class Activity_TraineePersionInfo extends BaseActivity {
	/**
	 * Tag set on every request this screen queues, so cancelRequest and isWifi can cancel them
	 * with cancelAll; it is also the log tag for raw responses.
	 */
	private static String TRAINEE_TAG = "TraineeInfo";
	MyAppTitle title; // 标题
	/**
	 * Clickable through setListeners; shown when there is no network, on timeout and for statuses
	 * 201, 202 and 203.
	 */
	RelativeLayout rl_TraineeRetryNet; // 当网络不存在时为提示信息
	ImageView iv_TraineeLodding; // 加载图标
	RelativeLayout rl_TraineeData; // 见习数据布局
	TextView tv_TraineeTimer; // 时间跨度
	TextView tv_TraineeCompanyName; // 公司名称
	TextView tv_TraineeCompanyNature; // 公司性质
	TextView tv_TraineeCompanyIndustry; // 所属行业
	TextView tv_TraineeCompanyFunction; // 企业职能
	TextView tv_TraineeCompanyTelephone; // 联系电话
	TextView tv_TraineeCompanyAddress; // 公司地址

	/**
	 * Toggled opposite to sll_TraineePersionInfo: this is visible and the scroll view is hidden
	 * when the company name comes back null or empty.
	 */
	RelativeLayout rl_NoMatch; // 目前无匹配结果
	ScrollView sll_TraineePersionInfo;

	/**
	 * Loaded once in init and restarted by widgetClick, so a retry click before init has run would
	 * find it null.
	 */
	Animation hyperspaceJumpAnimation; // 加载的动画

	@Override
	protected void leftButtonClick(View v) {
		finish();
	}

	@Override
	protected void rightButtonClick(View v) {

	}

	@Override
	protected void widgetClick(View v) {
		// Only the retry layout is registered, and clicking it restarts the spinner and repeats
		// the same request.
		switch (v.getId()) {
		case R.id.rl_TraineeRetryNet:
			iv_TraineeLodding.startAnimation(hyperspaceJumpAnimation);
			// 请求网络数据
			initNetWorkData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_trainee_persion_info);
		title = (MyAppTitle) findViewById(R.id.title_TraineePersionInfo);
		rl_TraineeRetryNet = (RelativeLayout) findViewById(R.id.rl_TraineeRetryNet);
		iv_TraineeLodding = (ImageView) findViewById(R.id.iv_TraineeLodding);
		rl_TraineeData = (RelativeLayout) findViewById(R.id.rl_TraineeData);
		tv_TraineeTimer = (TextView) findViewById(R.id.tv_TraineeTimer);
		tv_TraineeCompanyName = (TextView) findViewById(R.id.tv_TraineeCompanyName);
		tv_TraineeCompanyNature = (TextView) findViewById(R.id.tv_TraineeCompanyNature);
		tv_TraineeCompanyIndustry = (TextView) findViewById(R.id.tv_TraineeCompanyIndustry);
		tv_TraineeCompanyFunction = (TextView) findViewById(R.id.tv_TraineeCompanyFunction);
		tv_TraineeCompanyTelephone = (TextView) findViewById(R.id.tv_TraineeCompanyTelephone);
		tv_TraineeCompanyAddress = (TextView) findViewById(R.id.tv_TraineeCompanyAddress);
		rl_NoMatch = (RelativeLayout) findViewById(R.id.rl_NoMatch);
		sll_TraineePersionInfo = (ScrollView) findViewById(R.id.sll_TraineePersionInfo);
	}

	@Override
	protected void init() {
		// 装载动画效果
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_animation);
		// 使用ImageView显示动画
		LinearInterpolator lir = new LinearInterpolator();
		// A linear interpolator keeps the loading animation turning at a constant rate instead of
		// easing in and out.
		hyperspaceJumpAnimation.setInterpolator(lir);
		iv_TraineeLodding.startAnimation(hyperspaceJumpAnimation);
		// 请求网络数据
		initNetWorkData();
	}

	@Override
	protected void setListeners() {
		rl_TraineeRetryNet.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("我的见习信息");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void cancelRequest() {
		// The queue comes from BaseActivity and may not exist yet, so the cancel is guarded.
		if (volleyRequestQueue != null) {
			volleyRequestQueue.cancelAll(TRAINEE_TAG);
		}
	}

	@Override
	protected void isWifi() {
		// When Constant.wifiFlag is false, pending trainee requests are dropped; when it is true,
		// nothing happens.
		if (!Constant.wifiFlag) {
			if (volleyRequestQueue != null) {
				volleyRequestQueue.cancelAll(TRAINEE_TAG);
			}
		}
	}

	/**
	 * 请求网络数据
	 */
	private void initNetWorkData() {
		// 判断是否有网络可用
		boolean network = NetUtils.isNetwork(Activity_TraineePersionInfo.this);
		// 如果有网络的话
		if (network) {
			// While the request is in flight, only the spinner shows; the handler later decides
			// which layout replaces it.
			iv_TraineeLodding.setVisibility(View.VISIBLE);
			rl_TraineeRetryNet.setVisibility(View.GONE);
			rl_TraineeData.setVisibility(View.GONE);
			MyVolley volley = new MyVolley(1, handler);
			// The URL is built from the global user id, login type and token, so these must
			// already be set, by a login for example, before this screen loads.
			StringRequest requestGET = volley.getStringRequestGET(URLInfo
					.getTraineePersionInfo(Constant.userid,
							Constant.isLoginType, Constant.Token));
			requestGET.setTag(TRAINEE_TAG);
			volleyRequestQueue.add(requestGET);
		} else {
			// When offline, nothing is queued; the spinner stops and the retry layout waits for a
			// click.
			iv_TraineeLodding.clearAnimation();
			iv_TraineeLodding.setVisibility(View.GONE);
			rl_TraineeRetryNet.setVisibility(View.VISIBLE);
			rl_TraineeData.setVisibility(View.GONE);
		}
	}

	/**
	 * 自定义Handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler acts on two codes: 0 means a timeout, shown as a toast plus the retry
			// layout, and 1 carries the response string in msg.obj.
			switch (msg.what) {
			case 0: // 通信超时
				iv_TraineeLodding.clearAnimation();
				rl_TraineeRetryNet.setVisibility(View.VISIBLE);
				rl_TraineeData.setVisibility(View.GONE);
				iv_TraineeLodding.setVisibility(View.GONE);
				Toast.makeText(Activity_TraineePersionInfo.this,
						R.string.overtime, Toast.LENGTH_SHORT).show();
				break;
			case 1: // 请求http服务，返回结果数据
				String result = (String) msg.obj;
				MyLog.e(TRAINEE_TAG, result);
				// A null or empty result changes nothing, so the spinner stays visible and no
				// layout is switched.
				if (null != result && !result.equals("")) {
					// 获取result中的状态码
					int status = Analysis.analysisType(result, "status");
					// 请求成功
					if (status == 200) {
						// The data layout is shown before the body is parsed, so it stays visible
						// even if Gson returns null.
						iv_TraineeLodding.clearAnimation();
						rl_TraineeData.setVisibility(View.VISIBLE);
						iv_TraineeLodding.setVisibility(View.GONE);
						rl_TraineeRetryNet.setVisibility(View.GONE);
						// The shared gson from BaseActivity maps the JSON onto
						// ApplyPersionTraineeInfo and its nested data and company objects by field
						// name.
						ApplyPersionTraineeInfo entity = gson.fromJson(result,
								new TypeToken<ApplyPersionTraineeInfo>() {
								}.getType());
						if (entity != null) {
							// 设置个人的申请状态
							Constant.PersionApplyState = Integer.parseInt(entity
									.getApplyStatus());
							String jXbeginDate = entity.getData()
									.getJXbeginDate();
							String jXendDate = entity.getData().getJXendDate();
							// A begin date A and an end date B are shown as the single text "A-B".
							tv_TraineeTimer.setText(jXbeginDate + "-"
									+ jXendDate);
							ApplyPersionTraineeInfoCompanyData jXcompany = entity
									.getData().getJXcompany();
							String name = jXcompany.getName();
							// A missing company name is treated as no match; the return skips
							// filling the text views, so they keep any earlier text.
							if (name == null || name.equals("")) {
								rl_NoMatch.setVisibility(View.VISIBLE);
								sll_TraineePersionInfo.setVisibility(View.GONE);
								return;
							} else {
								rl_NoMatch.setVisibility(View.GONE);
								sll_TraineePersionInfo.setVisibility(View.VISIBLE);
							}
							// The company's detail field is never read here; only the six other
							// fields are displayed.
							String entitynature = jXcompany.getEntitynature();
							String workContent = jXcompany.getWorkContent();
							String phone = jXcompany.getPhone();
							String wordAddress = jXcompany.getWordAddress();
							String entityindustry = jXcompany
									.getEntityindustry();
							tv_TraineeCompanyName.setText(name);
							tv_TraineeCompanyNature.setText(entitynature);
							tv_TraineeCompanyFunction.setText(workContent);
							tv_TraineeCompanyTelephone.setText(phone);
							tv_TraineeCompanyAddress.setText(wordAddress);
							tv_TraineeCompanyIndustry.setText(entityindustry);
						}
					} else if (status == 203) {
						// Statuses 203, 202 and 201 are handled the same way: the spinner stops
						// and the retry layout is offered.
						iv_TraineeLodding.clearAnimation();
						rl_TraineeRetryNet.setVisibility(View.VISIBLE);
						rl_TraineeData.setVisibility(View.GONE);
						iv_TraineeLodding.setVisibility(View.GONE);
					} else if (status == 202) {
						iv_TraineeLodding.clearAnimation();
						rl_TraineeRetryNet.setVisibility(View.VISIBLE);
						rl_TraineeData.setVisibility(View.GONE);
						iv_TraineeLodding.setVisibility(View.GONE);
					} else if (status == 201) {
						iv_TraineeLodding.clearAnimation();
						rl_TraineeRetryNet.setVisibility(View.VISIBLE);
						rl_TraineeData.setVisibility(View.GONE);
						iv_TraineeLodding.setVisibility(View.GONE);
					} else if (status == 205) {
						// 弹出提示对话框
						MyDiaLog.show(Activity_TraineePersionInfo.this);
					}
				}
				// For status 205, after its dialog, and for any other status, the spinner and
				// layouts are left as they were.
				break;

			// Message codes other than 0 and 1 are ignored.
			default:
				break;
			}
		}

	};
}
