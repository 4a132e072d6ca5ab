/*
 * Handles the last step of personal registration (type 1), enterprise registration (type 2) and
 * password recovery (type 3). It collects a password, plus an 18-character ID number for type 1,
 * checks it locally, MD5-hashes it and sends it with the phone number kept in Constant.
 * Constant.isReisterType decides which inputs initView shows, which field and checks onClick
 * applies, and which URL initNetWork builds. handler parses the BaseEntity reply: status 200 shows
 * the server message as success and closes the activity after 1.5 seconds, and every other status
 * dismisses the dialog and shows the message as a toast. onDestroyView stops the queue.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.BaseEntity;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.MD5Tools;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.PwdCheckUtil;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 用于输入密码，创建账户 1代表个人端注册 2代表企业端注册 3代表忘记密码
 * 
 */
public class FragmentRegisterPersonalThree extends Fragment implements View.OnClickListener {

	/**
	 * The submit button; for type 3 its text is changed to "完成".
	 */
	TextView tv_TrgisterPersonalEstablish;

	// 身份证输入框
	EditText id;
	// 密码输入框
	EditText passwprd;

	/**
	 * Password field used only for type 3. It sits in rl_ForgetPassword_, which is visible only
	 * for that type.
	 */
	EditText et_ForgetPassword;

	/**
	 * iv_del clears the ID field, iv_yan toggles the visibility of passwprd, and
	 * iv_ForgetPasswordThree toggles et_ForgetPassword. Both eye buttons flip the same eyeOpen
	 * flag.
	 */
	ImageView iv_del, iv_yan, iv_ForgetPasswordThree;
	Gson gson;
	// 创建队列
	RequestQueue queue;

	/**
	 * true为显示密码，false为隐藏密码
	 */
	boolean eyeOpen = false;

	View view_Id;

	LinearLayout ll_Container;

	// 找回密码的隐藏布局
	RelativeLayout rl_ForgetPassword_;

	// 编辑框父布局
	RelativeLayout rl_Id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_personal_three,
				null);
		// Each view creation makes its own queue, which onDestroyView stops.
		queue = Volley.newRequestQueue(getActivity());
		gson = new Gson();
		initView(view);
		setListener();
		return view;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initView(View view) {
		tv_TrgisterPersonalEstablish = (TextView) view
				.findViewById(R.id.tv_TrgisterPersonalEstablish);
		id = (EditText) view.findViewById(R.id.et_RegisterPersonId);

		passwprd = (EditText) view.findViewById(R.id.et_RegisterPersonThreePassword);

		iv_del = (ImageView) view.findViewById(R.id.iv_RegisterPersonalDel);
		iv_yan = (ImageView) view.findViewById(R.id.iv_RegisterPersonalYan);

		ll_Container = (LinearLayout) view
				.findViewById(R.id.ll_RegisterThree);

		rl_ForgetPassword_ = (RelativeLayout) view
				.findViewById(R.id.rl_ForgetPassword_);
		et_ForgetPassword = (EditText) view
				.findViewById(R.id.et_ForgetPasswordThree);
		iv_ForgetPasswordThree = (ImageView) view
				.findViewById(R.id.iv_ForgetPasswordThree);

		rl_Id = (RelativeLayout) view.findViewById(R.id.rl_Id);
		view_Id = view.findViewById(R.id.view_Id);

		// Type 2 hides the ID row with its view_Id and the forget-password row. Type 3 hides the
		// whole ll_Container and shows the forget-password row. Type 1 hides only the
		// forget-password row. Any other value leaves the layout as inflated.
		if (Constant.isReisterType == 2) {
			rl_Id.setVisibility(View.GONE);
			view_Id.setVisibility(View.GONE);
			rl_ForgetPassword_.setVisibility(View.GONE);
		} else if (Constant.isReisterType == 3) {
			ll_Container.setVisibility(View.GONE);
			tv_TrgisterPersonalEstablish.setText("完成");
			rl_ForgetPassword_.setVisibility(View.VISIBLE);
		}else if(Constant.isReisterType == 1){
			rl_ForgetPassword_.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听
	 */
	private void setListener() {
		tv_TrgisterPersonalEstablish.setOnClickListener(this);

		iv_del.setOnClickListener(this);
		iv_yan.setOnClickListener(this);
		iv_ForgetPasswordThree.setOnClickListener(this);

		id.setOnFocusChangeListener(new MyOnFocusChangeListenre(id,
				iv_del));
		passwprd.setOnFocusChangeListener(new MyOnFocusChangeListenre(passwprd,
				iv_yan));
		id.addTextChangedListener(new MyTextWatcher(id, iv_del));
		passwprd.addTextChangedListener(new MyTextWatcher(passwprd,
				iv_yan));

		et_ForgetPassword.setOnFocusChangeListener(new MyOnFocusChangeListenre(
				et_ForgetPassword, iv_ForgetPasswordThree));
		et_ForgetPassword.addTextChangedListener(new MyTextWatcher(
				et_ForgetPassword, iv_ForgetPasswordThree));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ForgetPasswordThree:
			// eyeOpen true means the text is currently shown, so this branch masks it.
			// setSelection then puts the cursor back at the end of the text.
			if (eyeOpen) {
				et_ForgetPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				eyeOpen = false;
				et_ForgetPassword.setSelection(et_ForgetPassword.getText()
						.toString().length());
			} else {
				et_ForgetPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				eyeOpen = true;
				et_ForgetPassword.setSelection(et_ForgetPassword.getText()
						.toString().length());
			}
			break;
		case R.id.iv_RegisterPersonalDel:
			id.setText("");
			break;

		case R.id.iv_RegisterPersonalYan:
			if (eyeOpen) {
				passwprd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				eyeOpen = false;
				passwprd.setSelection(passwprd.getText().toString().length());
			} else {
				passwprd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				eyeOpen = true;
				passwprd.setSelection(passwprd.getText().toString().length());
			}
			break;
		case R.id.tv_TrgisterPersonalEstablish: //注册创建账户
			if (Constant.isReisterType == 1) {//个人注册
				String pas = passwprd.getText().toString().trim();
				String ids = id.getText().toString().trim();
				// The ID check counts characters only: exactly 18 after trimming. The password
				// must then pass PwdCheckUtil.isLetterDigit and be 8 to 16 characters long, so 7
				// or 17 characters are rejected and 8 or 16 are accepted.
				if (ids.length() == 18) {
					boolean letterDigit = PwdCheckUtil.isLetterDigit(pas);
					if (letterDigit) {
						if (pas.length() >= 8) {
							if (pas.length() <= 16) {
								MyLogdingDialog.show(getActivity(),
										"正在创建...",
										R.drawable.control_loading_white, true);
								// initNetWork receives the MD5 hash, never the typed password.
								pas = MD5Tools.ToMD5(pas);
								initNetWork(pas, ids);
							}else {
								Toast.makeText(getActivity(), "密码不能超过16位数字或字母", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(getActivity(), "密码最少输入8位数字或字母", Toast.LENGTH_SHORT).show();
						}
						
					} else {
						Toast.makeText(getActivity(), "密码必须由数字和字母组成", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入有效身份证号", Toast.LENGTH_SHORT).show();
				}

			} else if (Constant.isReisterType == 2) {//企业注册
				String pas = passwprd.getText().toString().trim();
				boolean letterDigit = PwdCheckUtil.isLetterDigit(pas);
				if (letterDigit) {
					if (pas.length() >= 8) {
						if (pas.length() <= 16) {
							MyLogdingDialog.show(getActivity(), "正在创建...",
									R.drawable.control_loading_white, true);
							pas = MD5Tools.ToMD5(pas);
							// Enterprise registration has no ID field, so "" is passed;
							// initNetWork reads ids only for type 1.
							initNetWork(pas, "");
						}else {
							Toast.makeText(getActivity(), "密码不能超过16位数字或字母", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getActivity(), "密码最少输入8位数字或字母", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "密码必须由数字和字母组成", Toast.LENGTH_SHORT).show();
				}
			} else if (Constant.isReisterType == 3) {//找回密码
				// Type 3 reads et_ForgetPassword rather than passwprd but applies the same three
				// checks.
				String pas = et_ForgetPassword.getText().toString().trim();
				boolean letterDigit = PwdCheckUtil.isLetterDigit(pas);
				if (letterDigit) {
					if (pas.length() >= 8) {
						if (pas.length() <= 16) {
							MyLogdingDialog.show(getActivity(), "正在创建...",
									R.drawable.control_loading_white, true);
							pas = MD5Tools.ToMD5(pas);
							initNetWork(pas, "");
						}else {
							Toast.makeText(getActivity(), "密码不能超过16位数字或字母", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getActivity(), "密码最少输入8位数字或字母", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "密码必须由数字和字母组成", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private void initNetWork(String pas, String ids) {
		// When offline, the loading dialog opened in onClick is dismissed before the toast.
		boolean canConnect = NetUtils.isNetwork(getActivity());
		if (canConnect) {
			if (Constant.isReisterType == 1) {//个人注册
				MyVolley m = new MyVolley(1, handler);
				StringRequest stringRequestGET = m.getStringRequestGET(URLInfo
						.getRgisterPersonInfo(Constant.registerPhone, pas, ids));
				queue.add(stringRequestGET);
			} else if (Constant.isReisterType == 2) {//企业注册
				MyVolley m = new MyVolley(1, handler);
				// Types 2 and 3 both send Constant.ShortMessageCode, but in a different argument
				// position: the enterprise URL takes (phone, hash, code) and the forget-password
				// URL takes (phone, code, hash).
				StringRequest stringRequestGET = m
						.getStringRequestGET(URLInfo
								.getRegisterEnterpriseInfo(
										Constant.registerPhone, pas,
										Constant.ShortMessageCode));
				queue.add(stringRequestGET);
			} else if (Constant.isReisterType == 3) {//忘记密码
				MyVolley m = new MyVolley(1, handler);
				StringRequest stringRequestGET = m
						.getStringRequestGET(URLInfo.getForgetPasswordInfo(
								Constant.registerPhone,
								Constant.ShortMessageCode, pas));
				queue.add(stringRequestGET);
			}
		} else {
			MyLogdingDialog.dismiss();
			Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in onCreateView for this view.
		queue.stop();
	}

	/**
	 * Receives the result of the request sent by initNetWork. what 0 only dismisses the loading
	 * dialog, with no message to the user.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 此处为失败数据
				MyLogdingDialog.dismiss();
				break;

			case 1: // 成功后的回显
				String strJson = (String) msg.obj;
				MyLog.e("ZXG", "ragregesg --------------" + strJson);
				// A null or empty reply only dismisses the dialog.
				if (strJson != null && !strJson.equals("")) {
					BaseEntity baseEntity = gson.fromJson(strJson,
							new TypeToken<BaseEntity>() {
							}.getType());
					if (baseEntity != null) {
						int status = baseEntity.getStatus();
						if (status == 200) {// 注册成功
							// Instead of closing the dialog, this swaps its content to the
							// server's message with a success icon.
							MyLogdingDialog.replaceState(
									baseEntity.getMessage(), R.drawable.success,
									false); // 状态
							
							// 关闭页面
							final android.app.Activity activity = getActivity();
							// The 1500 ms delay keeps the success message on screen before the
							// activity closes.
							new android.os.Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											activity.finish();

										}
									}, 1500);// 延迟1.5秒执行

						} else if (status == 201) {
							MyLogdingDialog.dismiss();
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						} else if (status == 202) {
							MyLogdingDialog.dismiss();
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						} else if (status == 203) {
							MyLogdingDialog.dismiss();
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						} else if (status == 204) {
							MyLogdingDialog.dismiss();
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							MyLogdingDialog.dismiss();
							Toast.makeText(getActivity(),
									baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					MyLogdingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};

}
