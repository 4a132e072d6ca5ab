/*
 * Lets a registering user enter a phone number and the picture verification code, then asks the
 * server to send an SMS code. onCreateView builds the Volley queue and Gson, wires views and
 * listeners, and when Constant.flagCode is 1 draws a new Constant.UUID and loads the picture for
 * it. The next-step click validates input, sets flagCode to 2, stores the phone and code in
 * Constant and calls getPhoneCode. The reply arrives in handler, which either asks the hosting
 * activity, through FragmentReplaceListener, to switch pages, or swaps the picture for the refresh
 * text. Both requests are tagged "TAG" in one queue, which onDestroyView stops.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_register;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.BaseEntity;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 用于验证图形验证码
 * 
 */
public class FragmentRegisterPersonalOne extends Fragment implements View.OnClickListener {

	// 图形验证码
	ImageView iv_Code, clearPhone, clearCode;

	/**
	 * tv_NetStep submits the form; tv_CodeRefresh takes iv_Code's place once the picture has been
	 * used or rejected.
	 */
	TextView tv_NetStep, tv_CodeRefresh;

	// 监听接口，传递参数用得到
	FragmentReplaceListener listener;

	// 两个输入框
	EditText phone, code;

	// 创建队列
	RequestQueue queue;
	/**
	 * Used only in handler, to parse the SMS request's reply into BaseEntity.
	 */
	Gson gson;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_personal_one,
				null);// 加载布局
		// A new queue is made each time the view is created and stopped in onDestroyView.
		queue = Volley.newRequestQueue(getActivity());
		gson = new Gson();
		ImageView iv_tuXingCode = (ImageView) view
				.findViewById(R.id.iv_tuXingCode);
		iv_tuXingCode
				.startAnimation(MUtil.getRotateAnimation(getActivity()));

		
		// initView must run before setListener, because setListener attaches listeners to the
		// fields that initView fills.
		initView(view); // 初始化
		setListener(); //监听
		// 获取图形验证码
		if (Constant.flagCode == 1) {
			// The picture request and the SMS request both read Constant.UUID, so the SMS request
			// is sent with the same UUID the picture was fetched for.
			Constant.UUID = MUtil.getUUID();
			getGraphicalCode();
		}
		return view;
	}
	


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);

		// After next step was pressed (flagCode 2), returning to this page hides the old picture
		// and shows the refresh text, so the user has to load a new picture.
		if (isVisibleToUser && Constant.flagCode != 1) {
			if(Constant.flagCode ==2){  //已经点过获取验证码
				iv_Code.setVisibility(View.GONE);
				tv_CodeRefresh.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initView(View view) {

		tv_NetStep = (TextView) view.findViewById(R.id.tv_NetStep);

		phone = (EditText) view
				.findViewById(R.id.et_personalRegisterPhone);
		code = (EditText) view
				.findViewById(R.id.et_GraphicalVerificationCode);

		clearPhone = (ImageView) view
				.findViewById(R.id.iv_RegisterOneClearPhone);
		clearCode = (ImageView) view
				.findViewById(R.id.iv_clearButtonCode);

		iv_Code = (ImageView) view.findViewById(R.id.iv_tuXingYanZhengMa);
		tv_CodeRefresh = (TextView) view
				.findViewById(R.id.tv_RegisterPersonCodeRefresh);
	}
	
	/**
	 * 监听
	 */
	private void setListener() {
		tv_NetStep.setOnClickListener(this);

		clearPhone.setOnClickListener(this);
		clearCode.setOnClickListener(this);
		tv_CodeRefresh.setOnClickListener(this);
		
		phone.setOnFocusChangeListener(new MyOnFocusChangeListenre(phone,
				clearPhone));
		code.setOnFocusChangeListener(new MyOnFocusChangeListenre(code,
				clearCode));
		phone.addTextChangedListener(new MyTextWatcher(phone,
				clearPhone));
		code.addTextChangedListener(new MyTextWatcher(code, clearCode));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		queue.stop();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting activity must implement FragmentReplaceListener; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		listener = (FragmentReplaceListener) context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_RegisterOneClearPhone:
			phone.setText("");
			break;
		// Refresh shows the picture again and reloads it with the existing Constant.UUID; no new
		// UUID is drawn here.
		case R.id.tv_RegisterPersonCodeRefresh:
			iv_Code.setVisibility(View.VISIBLE);
			tv_CodeRefresh.setVisibility(View.GONE);
			getGraphicalCode();  //重新获取图形验证码
			break;
		case R.id.iv_clearButtonCode:
			code.setText("");
			break;	
			
		case R.id.tv_NetStep:  //下一步
				String phone1 = phone.getText().toString().trim();
				String code1 = code.getText().toString().trim();
				// Checks run in order: phone not empty, code not empty, MUtil.isPhone. The first
				// failing check shows its toast, and nothing is sent.
				if (phone1.length() > 0) {
					if (code1.length() > 0) {
						if (MUtil.isPhone(phone1)) {
							// flagCode is set before the reply arrives, so coming back to this
							// page offers the refresh text whatever the outcome.
							Constant.flagCode=2;
							MyLogdingDialog.show(getActivity(),
									"加载中。。。", R.drawable.control_loading_white,
									true);
							getPhoneCode(code1, Constant.UUID, phone1);
							// The phone and code stay in Constant for later pages;
							// FragmentRegisterPersonalThree reads Constant.registerPhone.
							Constant.registerPhone = phone1;
							Constant.code = code1;
							Constant.flagFragment =1;
							
						} else {
							Toast.makeText(getActivity(), "请输入有效手机号", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "请输入图形验证码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "手机号不能为空",Toast.LENGTH_SHORT).show();
				}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图形验证码
	 */
	public void getGraphicalCode() {
		// When offline, the loading dialog is dismissed as well, in case one is showing.
		boolean canConnect = NetUtils.isNetwork(getActivity()); // 检查网络
		if (canConnect) {
			initCode(URLInfo.getPatterningCodeInfo(Constant.UUID),
					Constant.UUID);// 加载图形验证码
		} else {
			Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
			MyLogdingDialog.dismiss();
		}

	}

	/**
	 * Receives the SMS request's result. Every message first dismisses the loading dialog opened
	 * by the next-step click.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MyLogdingDialog.dismiss();
			switch (msg.what) {
			// On what 0, the typed code is cleared and a new picture is fetched with the same
			// UUID.
			case 0:
				Toast.makeText(getActivity(), "请求超时请重新输入", Toast.LENGTH_SHORT).show();
				code.setText("");
				getGraphicalCode();  //重新获取图形验证码
				break;
			case 1:
				String strJson = (String) msg.obj;
				MyLog.e("ZXG",strJson + "-----");
				if (strJson != "" && strJson != null) {
					BaseEntity baseEntity = gson.fromJson(strJson,
							new TypeToken<BaseEntity>() {
							}.getType());
					if (baseEntity != null) {
						int status = baseEntity.getStatus();
						// Status 200 with isReisterType 4 asks the listener for page 2. Any other
						// type asks for page 1 and also resets this page for a later return.
						if (status == 200) {
							// 跳转页面
							if (Constant.isReisterType == 4) {
								listener.ReplaceListene(2);
							} else {
								listener.ReplaceListene(1);
								// Both request types carry the "TAG" tag, so this also drops a
								// picture request that is still pending.
								queue.cancelAll("TAG");
								code.setText("");
								tv_CodeRefresh.setVisibility(View.VISIBLE);
								Constant.flagCode = 2;
							}
						} else {
							code.setText("");
							iv_Code.setVisibility(View.GONE);
							tv_CodeRefresh.setVisibility(View.VISIBLE);
							// Any status other than 200 shows the server's message and forces a
							// picture refresh.
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						code.setText("");
						iv_Code.setVisibility(View.GONE);
						tv_CodeRefresh.setVisibility(View.VISIBLE);
					}
				}else {
					code.setText("");
					iv_Code.setVisibility(View.GONE);
					tv_CodeRefresh.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	private void getPhoneCode(String strCode, String strUUID,
			String strRegisterPhone) {
		boolean canConnect = NetUtils.isNetwork(getActivity()); // 网络检查
		if (canConnect) {
			// The builder is given handler, so the reply reaches handleMessage above.
			MyVolley m = new MyVolley(1, handler);
			StringRequest stringRequestGET = m.getStringRequestGET(URLInfo
					.getShortMessageInfo(strCode, strUUID, strRegisterPhone));
			// The tag lets the success branch in handler cancel this request with cancelAll.
			stringRequestGET.setTag("TAG");
			queue.add(stringRequestGET);
		} else {
			Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
			MyLogdingDialog.dismiss();
		}
	}

	private void initCode(String url, String uUID) {
		// The image request receives iv_Code, tv_CodeRefresh and the UUID; what it does with them
		// is decided inside MyVolley.
		MyVolley m = new MyVolley(iv_Code);
		ImageRequest imageRequest = m.getImageRequest(url, tv_CodeRefresh,
				uUID);
		imageRequest.setTag("TAG");
		queue.add(imageRequest);
	}
}
