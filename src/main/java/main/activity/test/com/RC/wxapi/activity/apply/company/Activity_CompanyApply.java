/*
 * Runs a nine-field application form whose behaviour depends on the shared
 * Constant.PersionApplyState: states 0 and 3 submit the form, 1 cancels the pending application,
 * and 2 ignores the click. A click on tv_CompanyApply first validates and URL-encodes the input in
 * isInputComplete. Then initNerWorkData or cancelCompanyApply sends a GET request through a
 * MyVolley built with the same number (1 or 2) that the handler switches on. The handler reads
 * status and message from the response with Analysis, updates the shared state and the prompt, and
 * locks or unlocks the fields through mSetFocusableInTouchMode. onResume redraws the prompt and
 * the button text from the shared state and the saved date, so the screen matches that state
 * whenever it comes back into view.
 */
package main.activity.test.com.RC.wxapi.activity.apply.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.apply.Activity_ApplySuccess;
import main.activity.test.com.RC.wxapi.activity.apply.evtiy.CompanyApplyAuditData;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 申请成为见习单位
 */
public class Activity_CompanyApply extends BaseActivity {

	/**
	 * Tag set on both the submit and the cancel request, so cancelRequest and isWifi can drop them
	 * with one cancelAll call; it is also the log tag for responses.
	 */
	private static String VOLLEY_TAG = "Company_Apply";

	// ~.自定义App控制标题栏
	MyAppTitle title;

	/**
	 * Prompt panel: visible in states 1 and 3, with tv_CompanyApply_ holding the review status
	 * text and tv_CompanyApplyTimer the submission date; hidden in state 0.
	 */
	RelativeLayout rl_CompanyApplyPrompt;
	TextView tv_CompanyApply_;
	TextView tv_CompanyApplyTimer;
	TextView tv_ApplyFail;
	/**
	 * Single action button; its text follows the state (confirm, cancel or reapply) and
	 * widgetClick routes its click.
	 */
	TextView tv_CompanyApply;
	TextView tv_CompanyApplyName;

	EditText ed_CompanyApplyTheNumber;
	EditText ed_CompanyApplyContacts;
	EditText ed_CompanyApplyFax;
	EditText ed_CompanyApplyMailbox;
	EditText ed_CompanyApplyWorkPlace;
	EditText ed_CompanyApplyDuty;
	EditText ed_CompanyApplyEducationLevel;
	EditText ed_CompanyApplyMajor;
	EditText ed_CompanyApplyRecruitNumber;

	/**
	 * Filled by isInputComplete and read by initNerWorkData: the employee count and the recruit
	 * count are stored trimmed but unencoded, while the other seven are URL-encoded as UTF-8.
	 */
	String CompanyApplyTheNumber;
	String CompanyApplyContacts;
	String CompanyApplyFax;
	String CompanyApplyMailbox;
	String CompanyApplyWorkPlace;
	String CompanyApplyDuty;
	String CompanyApplyEducationLevel;
	String CompanyApplyMajor;
	String CompanyApplyRecruitNumber;

	/**
	 * The nine inputs in form order, filled by findViews; mSetFocusableInTouchMode walks this list
	 * to lock or unlock them together.
	 */
	List<EditText> list = new ArrayList<EditText>();

	// 接收网络请求的结果: 0 超时, 1 提交申请, 2 取消申请
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Timeout: only the loading dialog is closed and a toast is shown; the shared state is
			// untouched.
			case 0:
				MyLogdingDialog.dismiss();
				Toast.makeText(Activity_CompanyApply.this, R.string.overtime,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The loading dialog is closed before the status is checked, so every branch below
				// starts without it.
				MyLogdingDialog.dismiss();
				final String response = (String) msg.obj;
				MyLog.e(VOLLEY_TAG, response);
				if (response != null && !response.equals("")) {
					String message = Analysis.analysisMessage(response,
							"message");
					int status = Analysis.analysisType(response, "status");
					// Success: the state becomes 1 at once and the success screen opens. The
					// delayed update 1500 ms later fills this screen underneath it with the review
					// prompt, the applyDate from the response and a locked form, matching what
					// onResume draws for state 1.
					if (status == 200) {
						Constant.PersionApplyState = 1;
						Intent intent = new Intent(
								Activity_CompanyApply.this,
								Activity_ApplySuccess.class);
						startActivity(intent);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								rl_CompanyApplyPrompt.setVisibility(View.VISIBLE);
								tv_CompanyApply_.setText("审核中");
								String applyDate = "";
								applyDate = Analysis.analysisMessage(response,
										"applyDate");
								tv_CompanyApplyTimer.setText("提交于" + applyDate);
								Constant.PersionApplyDate = applyDate;
								tv_CompanyApply.setText("取消申请");
								mSetFocusableInTouchMode(false);
							}
						}, 1500);

					} else if (status == 203) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message,
								Toast.LENGTH_SHORT).show();
					} else if (status == 202) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message,
								Toast.LENGTH_SHORT).show();
					} else if (status == 201) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message,
								Toast.LENGTH_SHORT).show();
					} else if (status == 205) {
						MyDiaLog.show(Activity_CompanyApply.this);
					}
				}
				break;
			case 2:
				// Cancel result: unlike case 1, the loading dialog stays up until a branch handles
				// it, so on success it can switch to a success icon with the message.
				final String response_ = (String) msg.obj;
				MyLog.e(VOLLEY_TAG, response_);
				if (response_ != null && !response_.equals("")) {
					int status_ = Analysis.analysisType(response_, "status");
					String message_ = Analysis.analysisMessage(response_,
							"message");
					if (status_ == 200) {
						MyLogdingDialog.replaceState(message_,
								R.drawable.success, false);
						// After 1500 ms the dialog closes and the screen returns to state 0 with
						// the prompt hidden and the fields editable; the button reads reapply
						// rather than the state-0 text that onResume sets.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								MyLogdingDialog.dismiss();
								rl_CompanyApplyPrompt
										.setVisibility(View.GONE);
								Constant.PersionApplyState = 0;
								tv_CompanyApply.setText("重新申请");
								mSetFocusableInTouchMode(true);
							}
						}, 1500);
					} else if (status_ == 203) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message_,
								Toast.LENGTH_SHORT).show();
					} else if (status_ == 202) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message_,
								Toast.LENGTH_SHORT).show();
					} else if (status_ == 201) {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message_,
								Toast.LENGTH_SHORT).show();
					} else if (status_ == 205) {
						// For 205 only MyDiaLog is shown; an unlisted status is handled like 201
						// to 203.
						MyDiaLog.show(Activity_CompanyApply.this);
					} else {
						MyLogdingDialog.dismiss();
						Toast.makeText(Activity_CompanyApply.this, message_,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// An empty or null body just closes the dialog.
					MyLogdingDialog.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
		application.addActivity(this);
	}

	@Override
	protected void findViews() {
		Constant.isStateRefresh = 2;
		setContentView(R.layout.activity_company_apply);
		title = (MyAppTitle) this.findViewById(R.id.title_CompanyApply);
		rl_CompanyApplyPrompt = (RelativeLayout) findViewById(R.id.rl_CompanyApplyPrompt);
		tv_CompanyApply_ = (TextView) findViewById(R.id.tv_CompanyApply_);
		tv_CompanyApplyTimer = (TextView) findViewById(R.id.tv_CompanyApplyTimer);
		tv_ApplyFail = (TextView) findViewById(R.id.tv_ApplyFail);
		tv_CompanyApply = (TextView) findViewById(R.id.tv_CompanyApply);
		tv_CompanyApplyName = (TextView) findViewById(R.id.tv_CompanyApplyName);
		// The unit name comes from shared state; when it is null the layout's own text is kept.
		if (Constant.eNTITYNAME != null) {
			tv_CompanyApplyName.setText(Constant.eNTITYNAME);
		}
		ed_CompanyApplyTheNumber = (EditText) findViewById(R.id.ed_CompanyApplyTheNumber);
		ed_CompanyApplyContacts = (EditText) findViewById(R.id.ed_CompanyApplyContacts);
		ed_CompanyApplyFax = (EditText) findViewById(R.id.ed_CompanyApplyFax);
		ed_CompanyApplyMailbox = (EditText) findViewById(R.id.ed_CompanyApplyMailbox);
		ed_CompanyApplyWorkPlace = (EditText) findViewById(R.id.ed_CompanyApplyWorkPlace);
		ed_CompanyApplyDuty = (EditText) findViewById(R.id.ed_CompanyApplyDuty);
		ed_CompanyApplyEducationLevel = (EditText) findViewById(R.id.ed_CompanyApplyEducationLevel);
		ed_CompanyApplyMajor = (EditText) findViewById(R.id.ed_CompanyApplyMajor);
		ed_CompanyApplyRecruitNumber = (EditText) findViewById(R.id.ed_CompanyApplyRecruitNumber);
		// The order here is the order in which mSetFocusableInTouchMode handles the fields, so
		// after an unlock the field added last ends up holding focus.
		list.add(ed_CompanyApplyTheNumber);
		list.add(ed_CompanyApplyContacts);
		list.add(ed_CompanyApplyFax);
		list.add(ed_CompanyApplyMailbox);
		list.add(ed_CompanyApplyWorkPlace);
		list.add(ed_CompanyApplyDuty);
		list.add(ed_CompanyApplyEducationLevel);
		list.add(ed_CompanyApplyMajor);
		list.add(ed_CompanyApplyRecruitNumber);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void init() {

		// Saved answers are shown only for state 1 or 3, and only if the caller passed a "data"
		// extra. They are locked while under review (state 1); after a failed review (state 3)
		// they stay editable so that the corrected answers are resubmitted.
		if ((Constant.PersionApplyState == 1)
				|| Constant.PersionApplyState == 3) {
			final CompanyApplyAuditData data = (CompanyApplyAuditData) getIntent()
					.getSerializableExtra("data");
			// Without the extra the fields stay empty and editable, even in state 1.
			if (data != null) {
				ed_CompanyApplyTheNumber.setText(data.getEmploeeNum());
				ed_CompanyApplyContacts.setText(data.getContact());
				ed_CompanyApplyFax.setText(data.getFax());
				ed_CompanyApplyMailbox.setText(data.getEmail());
				ed_CompanyApplyWorkPlace.setText(data.getWordAddress());
				ed_CompanyApplyDuty.setText(data.getWorkContent());
				ed_CompanyApplyEducationLevel.setText(data
						.getEducationStatus());
				ed_CompanyApplyMajor.setText(data.getMajor());
				ed_CompanyApplyRecruitNumber.setText(data.getHireJxcounts());
				if (Constant.PersionApplyState == 1) {
					mSetFocusableInTouchMode(false);
				}
			}
		}

	}

	@Override
	protected void setListeners() {
		tv_CompanyApply.setOnClickListener(this);
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("申请成为见习单位");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void leftButtonClick(View v) {
		finish();
	}

	@Override
	protected void rightButtonClick(View v) {

	}

	@Override
	protected void cancelRequest() {
		// Closes the dialog and drops any pending submit or cancel request queued under
		// VOLLEY_TAG; the null check guards against a null queue.
		MyLogdingDialog.dismiss();
		if (volleyRequestQueue != null) {
			volleyRequestQueue.cancelAll(VOLLEY_TAG);
		}
	}

	@Override
	protected void isWifi() {
		// Does the same as cancelRequest, but only when Constant.wifiFlag is false; while the flag
		// is set, pending requests keep running.
		if (!Constant.wifiFlag) {
			MyLogdingDialog.dismiss();
			if (volleyRequestQueue != null) {
				volleyRequestQueue.cancelAll(VOLLEY_TAG);
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_CompanyApply:
			// The flag is set to 3 before dispatching, whichever branch then runs.
			Constant.isStateRefresh = 3;
			// States 0 and 3 both submit the form, 1 cancels, and 2 ignores the click.
			if (Constant.PersionApplyState == 0) {
				initNerWorkData();
			} else if (Constant.PersionApplyState == 1) {
				cancelCompanyApply();
			} else if (Constant.PersionApplyState == 2) {

			} else if (Constant.PersionApplyState == 3) {
				initNerWorkData();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the prompt and the button are redrawn here; whether the fields are editable is set
		// by init and the handler, not on resume.
		if (Constant.PersionApplyState == 0) {
			rl_CompanyApplyPrompt.setVisibility(View.GONE);
			tv_CompanyApply.setText("确认申请");
		} else if (Constant.PersionApplyState == 1) {
			rl_CompanyApplyPrompt.setVisibility(View.VISIBLE);
			tv_CompanyApply_.setText("审核中");
			tv_CompanyApplyTimer.setText("提交于" + Constant.PersionApplyDate);
			tv_CompanyApply.setText("取消申请");
		} else if (Constant.PersionApplyState == 2) {

		} else if (Constant.PersionApplyState == 3) {
			rl_CompanyApplyPrompt.setVisibility(View.VISIBLE);
			tv_CompanyApply_.setText("审核失败");
			tv_CompanyApplyTimer.setText("提交于" + Constant.PersionApplyDate);
			tv_CompanyApply.setText("重新申请");
		}
	}

	private void cancelCompanyApply() {
		// The network check comes first, so no request or dialog is created while offline.
		boolean isNetWork = NetUtils.isNetwork(Activity_CompanyApply.this);
		if (isNetWork) {
			// Built with 2 so that the response arrives in the handler's cancel branch.
			MyVolley myVolley = new MyVolley(2, handler);
			StringRequest cancleCompanyApply = myVolley
					.getStringRequestGET(URLInfo.getCancleCompanyApply(
							Constant.userid, Constant.Token));
			cancleCompanyApply.setTag(VOLLEY_TAG);
			volleyRequestQueue.add(cancleCompanyApply);
			// The dialog is shown after the request is queued; the handler's case 2 later closes
			// it or replaces its content.
			MyLogdingDialog.show(this, "正在取消。。。",
					R.drawable.control_loading_white, true);
		} else {
			Toast.makeText(Activity_CompanyApply.this, "网络不给力，请检查网络设置!",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initNerWorkData() {
		// Validation runs first and fills the fields used below; on failure it has already shown a
		// toast, so nothing else happens.
		boolean isComplete = isInputComplete();
		if (isComplete) {
			boolean isNetWork = NetUtils.isNetwork(Activity_CompanyApply.this);
			if (isNetWork) {
				// Built with 1 so that the result reaches the handler's submit branch.
				MyVolley myVolley = new MyVolley(1, handler);
				String CompanyName;
				try {
					// The company name is encoded here because it comes from Constant rather than
					// from isInputComplete. UTF-8 is a charset every Java platform must support,
					// so the catch is not expected to run.
					CompanyName = URLEncoder.encode(Constant.CompanyName, "utf-8");
					StringRequest submitCompanyApply = myVolley
							.getStringRequestGET(URLInfo.getSubmitCompanyApply(
									CompanyName, CompanyApplyTheNumber,
									CompanyApplyContacts, CompanyApplyFax,
									CompanyApplyMailbox, CompanyApplyWorkPlace,
									CompanyApplyDuty,
									CompanyApplyEducationLevel,
									CompanyApplyMajor, CompanyApplyRecruitNumber,
									Constant.Token, Constant.userid));
					submitCompanyApply.setTag(VOLLEY_TAG);
					volleyRequestQueue.add(submitCompanyApply);
					MyLogdingDialog.show(this, "申请中。。。",
							R.drawable.control_loading_white, true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(Activity_CompanyApply.this, "网络不给力，请检查网络设置!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns true only when every field is filled. Fields are checked in
	 * form order and only the first empty one gets a toast. Trimming makes a whitespace-only entry
	 * count as empty.
	 */
	private boolean isInputComplete() {
		boolean isComplete = false;

		// These two values are stored as plain trimmed text, while the other seven are encoded
		// below before being stored.
		CompanyApplyTheNumber = ed_CompanyApplyTheNumber.getText().toString()
				.trim();
		String Contacts = ed_CompanyApplyContacts.getText()
				.toString().trim();
		String Fax = ed_CompanyApplyFax.getText().toString()
				.trim();
		String Mailbox = ed_CompanyApplyMailbox.getText()
				.toString().trim();
		String WorkPlace = ed_CompanyApplyWorkPlace.getText()
				.toString().trim();
		String Duty = ed_CompanyApplyDuty.getText()
				.toString().trim();
		String EducationLevel = ed_CompanyApplyEducationLevel
				.getText().toString().trim();
		String Major = ed_CompanyApplyMajor.getText()
				.toString().trim();
		CompanyApplyRecruitNumber = ed_CompanyApplyRecruitNumber.getText()
				.toString().trim();
		// Encoding an empty string gives an empty string, so the emptiness checks below still work
		// on encoded values; for example, a trimmed entry of "a b" is stored as "a+b".
		try {
			CompanyApplyContacts = URLEncoder.encode(Contacts, "UTF-8");
			CompanyApplyWorkPlace = URLEncoder.encode(WorkPlace, "UTF-8");
			CompanyApplyDuty = URLEncoder.encode(Duty, "UTF-8");
			CompanyApplyEducationLevel = URLEncoder.encode(EducationLevel,
					"UTF-8");
			CompanyApplyMajor = URLEncoder.encode(Major, "UTF-8");
			CompanyApplyFax = URLEncoder.encode(Fax, "UTF-8");
			CompanyApplyMailbox = URLEncoder.encode(Mailbox, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The nested checks stop at the first empty field: if contacts and fax are both empty,
		// only the contacts toast appears and the method returns false.
		if (CompanyApplyTheNumber == null || CompanyApplyTheNumber.equals("")) {
			isComplete = false;
			Toast.makeText(Activity_CompanyApply.this, "现有员工人数不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (CompanyApplyContacts == null || CompanyApplyContacts.equals("")) {
				isComplete = false;
				Toast.makeText(Activity_CompanyApply.this, "联系人不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if (CompanyApplyFax == null || CompanyApplyFax.equals("")) {
					isComplete = false;
					Toast.makeText(Activity_CompanyApply.this, "传真号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (CompanyApplyMailbox == null
							|| CompanyApplyMailbox.equals("")) {
						isComplete = false;
						Toast.makeText(Activity_CompanyApply.this, "邮箱不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						if (CompanyApplyWorkPlace == null
								|| CompanyApplyWorkPlace.equals("")) {
							isComplete = false;
							Toast.makeText(Activity_CompanyApply.this,
									"工作地点不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (CompanyApplyDuty == null
									|| CompanyApplyDuty.equals("")) {
								isComplete = false;
								Toast.makeText(Activity_CompanyApply.this,
										"岗位职责不能为空", Toast.LENGTH_SHORT).show();
							} else {
								if (CompanyApplyEducationLevel == null
										|| CompanyApplyEducationLevel
												.equals("")) {
									isComplete = false;
									Toast.makeText(Activity_CompanyApply.this,
											"教育程度不能为空", Toast.LENGTH_SHORT)
											.show();
								} else {
									if (CompanyApplyMajor == null
											|| CompanyApplyMajor.equals("")) {
										isComplete = false;
										Toast.makeText(
												Activity_CompanyApply.this,
												"专业要求不能为空",
												Toast.LENGTH_SHORT).show();
									} else {
										if (CompanyApplyRecruitNumber == null
												|| CompanyApplyRecruitNumber
														.equals("")) {
											isComplete = false;
											Toast.makeText(
													Activity_CompanyApply.this,
													"招聘人数不能为空",
													Toast.LENGTH_SHORT).show();
										} else {
											isComplete = true;
										}

									}
								}
							}
						}
					}
				}
			}
		}
		return isComplete;
	}

	@SuppressWarnings("deprecation")
	private void mSetFocusableInTouchMode(boolean isFocus) {

		// Unlock: restores focus and long-click and removes the blocking callback; calling
		// requestFocus on each field in turn leaves focus on the last one, the recruit number.
		if (isFocus) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setFocusableInTouchMode(true);
				list.get(i).setFocusable(true);
				list.get(i).setLongClickable(true);
				list.get(i).setCustomSelectionActionModeCallback(null);
				list.get(i).requestFocus();
			}
		} else {
			// Lock: the fields can no longer take focus or long clicks, and the callback below
			// returns false from onCreateActionMode, which stops the text-selection action mode
			// (copy, paste) from starting.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setFocusable(false);
				list.get(i).setFocusableInTouchMode(false);
				list.get(i).setLongClickable(false);
				list.get(i).setCustomSelectionActionModeCallback(
						new ActionMode.Callback() {
							@Override
							public boolean onPrepareActionMode(ActionMode mode,
									Menu menu) {
								return false;
							}

							@Override
							public void onDestroyActionMode(ActionMode mode) {

							}

							@Override
							public boolean onCreateActionMode(ActionMode mode,
									Menu menu) {
								return false;
							}

							@Override
							public boolean onActionItemClicked(
									ActionMode mode, MenuItem item) {
								return false;
							}

						});
			}
		}
	}
}
