/*
 * Shows one document's text, fetched by the "id" extra. init starts a rotating loader and calls
 * initData, which checks connectivity and queues a tagged Volley GET. The Handler parses the JSON
 * reply into a Docunment and switches between three panes: loader, retry panel and text. The retry
 * panel's icon also works as the retry button, and every request carries VOLLEY_TOG so
 * cancelRequest and isWifi can drop pending ones.
 */
package main.activity.test.com.RC.wxapi.activity.document_data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.document_data.entity.Docunment;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 文档详情
 */
public class Activity_DocumentDetails extends BaseActivity {
	/**
	 * Tag set on every request from initData; cancelAll only removes requests carrying this exact
	 * string.
	 */
	private static final String VOLLEY_TOG="Activity_DocumentDetails";
	MyAppTitle title;
	
	RelativeLayout Rl_DocumentText;
	TextView tv_DocumentText;
	
	RelativeLayout rl_Document_RetryNet;
	ImageView iv_Document_Lodding,iv_Document_off_net;
	TextView tv_Document_RetryNet;
	/**
	 * Document id from the intent; initData sends no request while it is null.
	 */
	String id;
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

	/**
	 * The offline icon and the reload icon are the same view, so a tap retries after both a lost
	 * connection and a failed load.
	 */
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_Document_off_net:
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_document_details);
		title=(MyAppTitle)findViewById(R.id.title_DocumentDetails);
		
		iv_Document_Lodding=(ImageView)findViewById(R.id.iv_Document_Lodding);
		rl_Document_RetryNet=(RelativeLayout)findViewById(R.id.rl_Document_RetryNet);
		Rl_DocumentText=(RelativeLayout)findViewById(R.id.Rl_DocumentText);
		tv_Document_RetryNet=(TextView)findViewById(R.id.tv_Document_RetryNet);
		iv_Document_off_net=(ImageView)findViewById(R.id.iv_Document_off_net);
		tv_DocumentText=(TextView)findViewById(R.id.tv_DocumentText);
		// Lets a long document scroll inside the TextView itself.
		tv_DocumentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Uses views bound in findViews, so it must run after them.
	 */
	@Override
	protected void init() {
		id=getIntent().getStringExtra("id");
		iv_Document_Lodding.startAnimation(MUtil.getRotateAnimation(this));
		iv_Document_Lodding.setVisibility(View.VISIBLE);
		rl_Document_RetryNet.setVisibility(View.GONE);
		Rl_DocumentText.setVisibility(View.GONE);
		initData();
	}

	@Override
	protected void setListeners() {
		iv_Document_off_net.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("详情");
		title.setOnLeftButtonClickListener(this);
	}
	@Override
	protected void cancelRequest() {
		if (volleyRequestQueue != null) {
			volleyRequestQueue.cancelAll(VOLLEY_TOG);
		}
	}
	/**
	 * When Constant.wifiFlag is false, drops this screen's pending requests.
	 */
	@Override
	protected void isWifi() {
		if (!Constant.wifiFlag) {
			if (volleyRequestQueue != null) {
				volleyRequestQueue.cancelAll(VOLLEY_TOG);
			}
		}
	}
	/**
	 * what 0 means the load failed, and what 1 means obj holds the JSON body.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//加载失败或无数据，可能需要重新加载
				FailedToLoad();
				break;
			case 1:
				//加载成功
				String json = (String) msg.obj;
				MyLog.i("列表详情", json);
				// An empty or unparsable body changes nothing, so the loader keeps spinning.
				if (null != json && !"".equals(json)) {
					Docunment data = gson.fromJson(json, new TypeToken<Docunment>() {
					}.getType());
					if (null != data) {
						int status = data.getStatus();
						String message = data.getMessage();
						if (status == 200) {
							iv_Document_Lodding.clearAnimation();
							iv_Document_Lodding.setVisibility(View.GONE);
							rl_Document_RetryNet.setVisibility(View.GONE);
							Rl_DocumentText.setVisibility(View.VISIBLE);
							
							// Replaces the literal text backslash-r-backslash-n with two line
							// breaks, because Html.fromHtml would otherwise show it as text. For
							// example, "a\r\nb" becomes "a<br/><br/>b".
							String s=data.getData().replace("\\r\\n", "<br/><br/>");
							tv_DocumentText.setText(Html.fromHtml(s));
						}  else if(status == 201){
							//根据网络请求的结果，进行UI的显示
							FailedToLoad();	
						}else if (status == 202) {
							FailedToLoad();		
						}else if (status==203) {
							Toast.makeText(Activity_DocumentDetails.this, message, Toast.LENGTH_SHORT)
							.show();
							FailedToLoad();	
						}else if (status==205) {
							MyDiaLog.show(Activity_DocumentDetails.this);
						}
					}			
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Resets the loader before each request, so a retry starts from the loading state. When
	 * offline it shows the off-net icon in the retry panel instead.
	 */
	private void initData(){
		boolean isNetwork= NetUtils.isNetwork(this);
		if(isNetwork){
			if(id!=null){
				iv_Document_Lodding.startAnimation(MUtil.getRotateAnimation(this));
				iv_Document_Lodding.setVisibility(View.VISIBLE);
				rl_Document_RetryNet.setVisibility(View.GONE);
				Rl_DocumentText.setVisibility(View.GONE);
				// The handler passed here receives the result that the Handler above decodes.
				MyVolley volley = new MyVolley(1, handler);
				StringRequest request = volley.getStringRequestGET(URLInfo
						.getDocumentDetails(id));
				request.setTag(VOLLEY_TOG);
				volleyRequestQueue.add(request);
			}
			
		}else{
			iv_Document_Lodding.clearAnimation();
			iv_Document_Lodding.setVisibility(View.GONE);
			rl_Document_RetryNet.setVisibility(View.VISIBLE);
			tv_Document_RetryNet.setText(R.string.NetworkDisconnection);
			iv_Document_off_net.setBackgroundResource(R.drawable.off_net);
			Rl_DocumentText.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the retry panel with the reload icon, which the same click handler retries.
	 */
	private void FailedToLoad(){
		iv_Document_Lodding.clearAnimation();
		iv_Document_Lodding.setVisibility(View.GONE);
		rl_Document_RetryNet.setVisibility(View.VISIBLE);
		tv_Document_RetryNet.setText(R.string.FailedToLoad);
		iv_Document_off_net.setBackgroundResource(R.drawable.reload);
		Rl_DocumentText.setVisibility(View.GONE);
	}
}
