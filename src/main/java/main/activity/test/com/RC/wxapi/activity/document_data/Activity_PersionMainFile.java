/*
 * Shows a list of document titles loaded from the server, and tapping a title opens
 * Activity_DocumentDetails for that item's id. initCompanyInfoList checks the network, starts the
 * loading animation and queues a tagged GET request built by MyVolley with the handler. The
 * handler reads the status from the returned JSON and either fills the ListView or stops loading
 * and shows the retry image. Clicking the retry image runs the same load again. dataList is set by
 * the handler and read by the item click listener, so clicks only work after a 200 response.
 */
package main.activity.test.com.RC.wxapi.activity.document_data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.CompanyFileList;
import main.activity.test.com.RC.wxapi.entity.CompanyFileListData;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Activity_PersionMainFile extends BaseActivity {
	/**
	 * Used both as the log tag for responses and as the tag on each queued request.
	 */
	private static String VOLLEY_MAIN_TAG="Activity_PersionMainFile";
	ListView lv;
	MyAppTitle title;
	ImageView iv_MainFile_Lodding;
	ImageView iv_MainFile_off_net;
	Animation hyperspaceJumpAnimation;
	/**
	 * Assigned only on a 200 response, and the same list is given to MAdapter, so a list position
	 * and a dataList index always name the same item.
	 */
	List<CompanyFileListData> dataList;
	/**
	 *handler机制 
	 */
	Handler handler=new Handler(){
		// what 1 carries the response body as a String in obj; what 0 marks a failed request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String string=(String)msg.obj;
				MyLog.e(VOLLEY_MAIN_TAG, string);
				// A null or empty body is ignored, so the loading image stays as it was.
				if(string!=null&&!string.equals("")){
					String message=Analysis.analysisMessage(string, "message");
					int status=Analysis.analysisType(string, "status");
					// Only 200 fills the list. 201, 202 and 203 toast the server message, 205
					// opens MyDiaLog, and any status but 200 stops loading and shows the retry image.
					if(status==200){
						// Parses the whole body into CompanyFileList; only its data list is kept.
						CompanyFileList data=gson.fromJson(string, new TypeToken<CompanyFileList>() {}.getType());
						dataList=data.getData();
						// If the parsed data is null, no view changes even though the status was
						// 200.
						if (dataList!=null) {
							lv.setAdapter(new MAdapter(dataList));
							lv.setVisibility(View.VISIBLE);
							iv_MainFile_off_net.setVisibility(View.GONE);
							iv_MainFile_Lodding.setVisibility(View.GONE);
						}
					}else if(status==203){
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersionMainFile.this, message, Toast.LENGTH_SHORT).show();
					}else if(status==202){
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersionMainFile.this, message, Toast.LENGTH_SHORT).show();
					}else if(status==201){
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_PersionMainFile.this, message, Toast.LENGTH_SHORT).show();
					}else if(status==205){
						MyLogdingDialog.dismiss();
						MyDiaLog.show(Activity_PersionMainFile.this);
					}
					// Runs after the branches above, so a status not named there, such as 204,
					// only gets the retry image, with no toast or dialog.
					if(status!=200){
						iv_MainFile_off_net.setVisibility(View.VISIBLE);
						iv_MainFile_Lodding.clearAnimation();
						iv_MainFile_Lodding.setVisibility(View.GONE);
					}
				}
				break;
			case 0:
				// The failure path resets the views the same way as a non-200 status and adds the
				// timeout toast.
				iv_MainFile_off_net.setVisibility(View.VISIBLE);
				iv_MainFile_Lodding.clearAnimation();
				iv_MainFile_Lodding.setVisibility(View.GONE);
				Toast.makeText(Activity_PersionMainFile.this, R.string.overtime, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**  ListView 的适配器*/
	private class MAdapter extends MyAdapter{
		private List<CompanyFileListData> l;

		public MAdapter(List<CompanyFileListData> list) {
			super(list);
			l=list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and sets its text to the title at that position.
			convertView=getLayoutInflater().inflate(R.layout.lv_item_company_main, null);
			TextView tv=(TextView) convertView.findViewById(R.id.tv_CompanyFile);
			tv.setText(l.get(position).getTitle());
			return convertView;
		}
		
	}
	
	private class MyItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list has no header rows, so the clicked position indexes dataList directly.
			String dataId=dataList.get(position).getId();
			Intent intent=new Intent(Activity_PersionMainFile.this,Activity_DocumentDetails.class);
			intent.putExtra("id", dataId);
			startActivity(intent);
		}

	}
	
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
		// The retry image is the only widget handled; clicking it repeats the whole load.
		case R.id.iv_MainFile_off_net:
			initCompanyInfoList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		// Binds the views, prepares the animation and then starts the first load.
		setContentView(R.layout.activity_persion_main_file);
		title=(MyAppTitle) findViewById(R.id.title_PersionFile);
		iv_MainFile_Lodding=(ImageView) findViewById(R.id.iv_MainFile_Lodding);
		iv_MainFile_off_net=(ImageView) findViewById(R.id.iv_MainFile_off_net);
		lv=(ListView) findViewById(R.id.lv_MainFile_Company);
		lv.setOnItemClickListener(new MyItemListener());
		//设置加载动画
		hyperspaceJumpAnimation=AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		// A linear interpolator keeps the loading animation moving at a constant rate instead of
		// easing in and out.
		LinearInterpolator lir=new LinearInterpolator();
		hyperspaceJumpAnimation.setInterpolator(lir);
		// Must come after the animation is loaded, because startLoddingAnimation starts
		// hyperspaceJumpAnimation.
		initCompanyInfoList();
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setListeners() {
		iv_MainFile_off_net.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("文档资料");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void cancelRequest() {
		
	}

	@Override
	protected void isWifi() {
		
	}

	/** 获取公司信息列表 */
	private void initCompanyInfoList() {
		// With no network, no request is sent and the retry image is shown at once.
		boolean network=NetUtils.isNetwork(this);
		if (network) {
			startLoddingAnimation();
			// The handler's case 1 expects the response body as a String in msg.obj.
			MyVolley myv=new MyVolley(1, handler);
			StringRequest srt=myv.getStringRequestGET(URLInfo.getFileList());
			// The tag lets requests from this screen be found in the shared queue as a group.
			srt.setTag(VOLLEY_MAIN_TAG);
			volleyRequestQueue.add(srt);
		} else {
			iv_MainFile_off_net.setVisibility(View.VISIBLE);
			iv_MainFile_Lodding.clearAnimation();
			iv_MainFile_Lodding.setVisibility(View.GONE);
			Toast.makeText(this, "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	private void startLoddingAnimation() {
		// Hides the retry image so only the spinning loading image shows while a request is
		// pending.
		iv_MainFile_off_net.setVisibility(View.GONE);
		iv_MainFile_Lodding.setVisibility(View.VISIBLE);
		iv_MainFile_Lodding.startAnimation(hyperspaceJumpAnimation);
	}

}
