/*
 * Displays the outcome of a WeChat Pay request. WeChat starts this activity, or re-delivers to it
 * through onNewIntent, and api.handleIntent passes the response to onResp. onResp hides the result
 * panel and spins an image for two seconds, then shows the panel with a message chosen by the
 * response's errCode. Tapping tv_wx closes this screen and opens Activity_PersonMain, while back
 * only closes it.
 */
package main.activity.test.com.RC.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.util.MUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String APP_ID = Constant.WX_APPID;
	private IWXAPI api;
	/**
	 * Compared with resp.errCode in onResp: 0 selects the success text, -1 the failure text and -2
	 * the cancel text.
	 */
	private  int errCode_SUCCESS=0;//成功代码
	private  int errCode_FAIL=-1;//失败代码
	private  int errCode_CANCEL=-2;//取消代码
    ImageView iv;
    Animation rotateAnimation;
    RelativeLayout rwsult;
    TextView tv_wx_text;
    TextView tv_wx;
    Handler handler = new Handler ();
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result);
        //加载动画操作
        iv=(ImageView)findViewById(R.id.iv_wx);
        rotateAnimation=MUtil.getRotateAnimation(WXPayEntryActivity.this);
        rwsult=(RelativeLayout)findViewById(R.id.rl_WX_Result);
        tv_wx_text=(TextView)findViewById(R.id.tv_wx_text);
        tv_wx=(TextView)findViewById(R.id.tv_wx);
        // Finishes this screen and starts Activity_PersonMain, so leaving the result goes to the
        // main screen rather than back into the payment flow.
        tv_wx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(WXPayEntryActivity.this,Activity_PersonMain.class);
				startActivity(intent);
			}
		});
        // The views are bound above because the response handling in onResp shows and hides them.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
        
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(final BaseResp resp) {
		
		//当微信支付结果出来时，显示加载动画
        rwsult.setVisibility(View.GONE);
    	iv.setVisibility(View.VISIBLE);
		iv.startAnimation(rotateAnimation);
		// After 2000 ms the spinner stops and the message is shown with the raw code appended,
		// e.g. -2 gives the cancel text followed by -2. A code matching none of the three leaves
		// tv_wx_text as the layout set it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iv.clearAnimation();
				iv.setVisibility(View.GONE);
				rwsult.setVisibility(View.VISIBLE);
				if(resp.errCode==errCode_SUCCESS){
					tv_wx_text.setText(getString(R.string.messages_pay_success)+resp.errCode);
				}
				if(resp.errCode==errCode_FAIL){
					tv_wx_text.setText(getString(R.string.messages_pay_fail)+resp.errCode);
				}
				if(resp.errCode==errCode_CANCEL){
					tv_wx_text.setText(getString(R.string.messages_pay_qx)+resp.errCode);
				}
			}
		}, 2000);
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);

	    // Storing the new intent makes later getIntent calls return it. api already exists because
	    // onCreate runs before any onNewIntent.
	    setIntent(intent);
	    api.handleIntent(intent, this);
	}
	@Override
	public void onBackPressed() {
		// Unlike tv_wx, back does not open Activity_PersonMain.
		finish();
	}
}
