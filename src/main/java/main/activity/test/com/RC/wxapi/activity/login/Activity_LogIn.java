/*
 * Runs the login screen: it checks the phone number and password, sends an MD5 hash of the
 * password in a tagged Volley GET request, and handles the reply in a main-thread Handler. On
 * success the handler copies the account fields into static Constant fields and into
 * SharedPreferencesHelper storage, then opens the personal main screen or, for companies, the
 * company-information screen. Shared state is the helper, the static Constant values and the
 * "LOGIN" request tag, which cancelRequest and isWifi use to drop a pending login. A double back
 * press within two seconds exits the app through the static isExit flag.
 */
package main.activity.test.com.RC.wxapi.activity.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.util.Timer;
import java.util.TimerTask;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.company_data.Activity_CompanyPerfectInformation;
import main.activity.test.com.RC.wxapi.activity.login.entity.Company;
import main.activity.test.com.RC.wxapi.activity.login.entity.CompanyData;
import main.activity.test.com.RC.wxapi.activity.login.entity.LoginCompany;
import main.activity.test.com.RC.wxapi.activity.login.entity.LoginEntity;
import main.activity.test.com.RC.wxapi.activity.login.entity.User;
import main.activity.test.com.RC.wxapi.activity.login.entity.UserData;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.activity.register.personal.Activity_RegisterPersonal;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MD5Tools;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.PwdCheckUtil;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.popupwindow.SelectRegisterPopupWindow;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 用户登录功能
 */
public class Activity_LogIn extends BaseActivity {
    TextView tv_Register;  //注册
    TextView tv_LoginForgetPassword; //忘记密码
    EditText et_LoginUserName; //用户名
    EditText et_LoginUserPassword; //用户密码
    ImageView iv_LoginUserNameDel; //删除按钮
    ImageView iv_LoginUserNameYan; //隐藏密码
    TextView tv_Login;  //登录
    SharedPreferencesHelper helper;
    SelectRegisterPopupWindow mPopupWindow; //自定义选择注册身份的PopupWindow
    /**
     * Toggled by the eye icon in widgetClick; false means the password field shows masked
     * characters.
     */
    boolean eyeOpen = false;  //输入框的密码是否显示明文，默认是不显示
    /**
     * Static, so the flag outlives this instance; it is set on the first back press and reset by a
     * timer after 2000 ms.
     */
    private static Boolean isExit = false; //退出程序的标志

    /**
     * Runs on the main thread, so the dialog, toast and intent work below is done on the UI
     * thread. Case 0 handles a timeout; case 1 expects the raw response body as a String in
     * msg.obj.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //请求超时
                    MyLogdingDialog.dismiss();
                    Toast.makeText(Activity_LogIn.this, R.string.overtime, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String loginStr = (String) msg.obj;
                    // A null or empty body falls through and leaves the loading dialog on screen.
                    if (loginStr != null && !loginStr.equals("")) {
                        // Reads the "status" and "type" fields from the same JSON text; status
                        // picks the outcome and type picks which entity class Gson parses.
                        int loginStatus = Analysis.analysisType(loginStr, "status"); //获取登录的状态
                        int loginType = Analysis.analysisType(loginStr, "type"); //获得是个人登录还是企业登录
                        String loginMessage = Analysis.analysisMessage(loginStr, "message");
                        if (loginStatus == 200) { //登录成功
                            Constant.isLoginType = loginType;
                            // Type and the login flag are saved before the type is examined, so
                            // they are stored even when type is neither 1 nor 2.
                            helper.putIntValue("type", loginType);
                            helper.putBooleanValue("login", true); //保存登录的信息
                            if (loginType == 2) { //个人登录
                                LoginEntity loginEntity = gson.fromJson(loginStr, new TypeToken<LoginEntity>() {
                                }.getType());
                                UserData userData = loginEntity.getData();
                                // If data is missing, only type and login flag are stored, yet the
                                // success dialog and navigation below still run.
                                if (userData != null) {
                                    User user = userData.getUser();
                                    Constant.aac003 = user.getAac003();
                                    Constant.aac004 = user.getAac004();
                                    Constant.birthday = user.getBirthday();
                                    Constant.nation = user.getNation();
                                    Constant.relation = user.getRelation();
                                    Constant.graduate = user.getGraduate();
                                    Constant.education = user.getEducation();
                                    Constant.degree = user.getDegree();
                                    Constant.major = user.getMajor();
                                    Constant.natives = user.getNatives();
                                    Constant.userid = user.getUserid();
                                    Constant.recordStatus = user.getRecordStatus();
                                    Constant.ID = user.getIdcard();
                                    // Each user field is kept in two places: the static Constant
                                    // copy for the running process and the preferences copy for
                                    // later launches.
                                    Constant.Token = userData.getToken();

                                    helper.putStringValue("token", userData.getToken());
                                    helper.putStringValue("userid", user.getUserid());
                                    helper.putStringValue("id", user.getIdcard());
                                    helper.putStringValue("persion", user.getAac003());
                                    helper.putStringValue("gender", user.getAac004());
                                    helper.putStringValue("birthday", user.getBirthday());
                                    helper.putStringValue("nation", user.getNation());
                                    helper.putStringValue("natives", user.getNatives());
                                    helper.putStringValue("relation", user.getRelation());
                                    helper.putStringValue("graduate", user.getGraduate());
                                    helper.putStringValue("education", user.getEducation());
                                    helper.putStringValue("degree", user.getDegree());
                                    helper.putStringValue("major", user.getMajor());
                                    helper.putIntValue("recordStatus", user.getRecordStatus());
                                }
                                // The dialog switches to the success icon and the server message;
                                // the 1500 ms delay keeps it visible before navigating.
                                MyLogdingDialog.replaceState(loginMessage, R.drawable.success, false);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyLogdingDialog.dismiss();
                                        Intent intent = new Intent(Activity_LogIn.this, Activity_PersonMain.class);
                                        startActivity(intent);
                                        // This activity is not finished here, so it stays on the
                                        // back stack; clearing the password means returning to it
                                        // shows an empty password field.
                                        et_LoginUserPassword.setText("");
                                        // For personal logins isLogin only becomes true once the
                                        // delayed runnable runs, about 1.5 s after the reply.
                                        Constant.isLogin = true;
                                    }
                                }, 1500);
                            } else if (loginType == 1) {//企业登录
                                LoginCompany loginCompany = gson.fromJson(loginStr, new TypeToken<LoginCompany>() {
                                }.getType());
                                // The completeness flag is read from the top-level response,
                                // outside data, so it is set even when data is null.
                                Constant.isCompanyDataPerfect = loginCompany.getIswanshan();
                                CompanyData companyData = loginCompany.getData();
                                if (companyData != null) {
                                    Company company = companyData.getCompany();
                                    Constant.eNTITYADDRESS = company.geteNTITYADDRESS();
                                    Constant.eNTITYCODE = company.geteNTITYCODE();
                                    Constant.eNTITYCONTACT = company.geteNTITYCONTACT();
                                    Constant.eNTITYDETAIL = company.geteNTITYDETAIL();
                                    Constant.eNTITYEMAIL = company.geteNTITYEMAIL();
                                    Constant.eNTITYFAX = company.geteNTITYFAX();
                                    Constant.eNTITYINDUSTRY = company.geteNTITYNATURE();
                                    Constant.eNTITYNAME = company.geteNTITYNAME();
                                    Constant.eNTITYNATURE = company.geteNTITYNATURE();
                                    Constant.eNTITYPHONE = company.geteNTITYPHONE();
                                    Constant.userid = company.getUserid();
                                    Constant.CompanyName = company.geteNTITYNAME();
                                    Constant.Token = companyData.getToken();

                                    helper.putStringValue("token", companyData.getToken());
                                    helper.putStringValue("userid", company.getUserid());
                                    helper.putStringValue("name", company.geteNTITYNAME());
                                    helper.putStringValue("industry", company.geteNTITYNATURE());
                                    // Only the token, user id, name, industry and completeness
                                    // flag are persisted; the other company fields live only in
                                    // Constant.
                                    helper.putIntValue("companyDataPerfect", loginCompany.getIswanshan());
                                }
                                MyLogdingDialog.replaceState(loginMessage, R.drawable.success, false);
                                // Unlike the personal branch, isLogin is set right away, before
                                // the delay.
                                Constant.isLogin = true;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A value of 1 opens the main screen and 2 opens the
                                        // completion screen; both finish this activity. Any other
                                        // value opens nothing, and only the password is cleared.
                                        if (Constant.isCompanyDataPerfect == 1) { //企业信息已经完善
                                            MyLogdingDialog.dismiss();
                                            Intent intent = new Intent(Activity_LogIn.this, Activity_PersonMain.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (Constant.isCompanyDataPerfect == 2) {//企业信息尚未完善
                                            MyLogdingDialog.dismiss();
                                            Intent intent = new Intent(Activity_LogIn.this, Activity_CompanyPerfectInformation.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        et_LoginUserPassword.setText("");
                                    }
                                }, 1500);
                            }
                        } else if (loginStatus == 203) { //登录失败
                            MyLogdingDialog.replaceState(loginMessage, R.drawable.t_fail, false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyLogdingDialog.dismiss();
                                    et_LoginUserPassword.setText("");
                                }
                            }, 1500);
                        } else if (loginStatus == 202) {
                            // This status gets a plain toast of the server message with no delay
                            // and no password reset.
                            MyLogdingDialog.dismiss();
                            Toast.makeText(Activity_LogIn.this, loginMessage, Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list, which application.exit() in exitBy2Click
        // uses to close the app.
        application.addActivity(this);
        helper = SharedPreferencesHelper.getDefault(Activity_LogIn.this);
    }

    /**
     * 这里是透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void leftButtonClick(View v) {

    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_LoginUserNameDel: //清空用户名
                et_LoginUserName.setText("");
                break;
            case R.id.iv_LoginUserNameYan:    //切换密码的明文显示
                if (eyeOpen) {
                    et_LoginUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeOpen = false;
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    et_LoginUserPassword.setSelection(et_LoginUserPassword.getText().toString().length());
                } else {
                    et_LoginUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeOpen = true;
                    et_LoginUserPassword.setSelection(et_LoginUserPassword.getText().toString().length());
                }
                break;
            case R.id.tv_Login:   //登录
                // Both inputs are trimmed first, so leading or trailing spaces are neither counted
                // nor sent.
                String phone = et_LoginUserName.getText().toString().trim();
                String password = et_LoginUserPassword.getText().toString().trim();
                // Checks run in order: non-empty, valid phone, letters-and-digits password, then
                // length. Each failure shows its own toast and sends nothing.
                if (phone.length() > 0 && password.length() > 0) {
                    boolean phoneFlag = MUtil.isPhone(phone);
                    if (phoneFlag) {
                        boolean pwdFlag = PwdCheckUtil.isLetterDigit(password);
                        if (pwdFlag) {
                            // Accepted lengths are 8 through 16 inclusive: a 7-character password
                            // is rejected here, 16 passes, 17 hits the next branch.
                            if (password.length() < 8) {
                                Toast.makeText(Activity_LogIn.this, "请输入有效密码", Toast.LENGTH_SHORT).show();
                            } else if (password.length() > 16) {
                                Toast.makeText(Activity_LogIn.this, "请输入有效密码", Toast.LENGTH_SHORT).show();
                            } else {
                                // The loading dialog is shown before the network check;
                                // initNetWorkData dismisses it again when there is no connection.
                                MyLogdingDialog.show(Activity_LogIn.this, "登陆中。。。", R.drawable.control_loading_white,
                                        true);
                                // Only the MD5 digest of the trimmed password is sent; the plain
                                // text never reaches initNetWorkData.
                                String pas = MD5Tools.ToMD5(password);
                                initNetWorkData(phone, pas);
                            }
                        } else {
                            Toast.makeText(Activity_LogIn.this, "请输入有效密码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Activity_LogIn.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Activity_LogIn.this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_LoginForgetPassword: //忘记密码的点击响应
                // Forgot-password reuses the registration activity, setting isReisterType to 3;
                // personal uses 1 and enterprise 2, all with flagFragment and flagCode at 1.
                Constant.isReisterType = 3;
                Constant.flagFragment = 1;
                Constant.flagCode = 1;
                Intent intent2 = new Intent(Activity_LogIn.this, Activity_RegisterPersonal.class);
                startActivity(intent2);
                break;

            case R.id.tv_Register:  //注册
                // The popup gets this activity as a listener, so its two buttons come back here as
                // btn_PersonalRegister and btn_EnterpriseRegister.
                mPopupWindow = new SelectRegisterPopupWindow(this, this);
                mPopupWindow.showAtLocation(findViewById(R.id.tv_Register), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_PersonalRegister: //个人注册
                Intent intent = new Intent(Activity_LogIn.this, Activity_RegisterPersonal.class);
                startActivity(intent);
                // The Constant flags are set right after startActivity returns; the new activity
                // is created later, so it should still see them.
                Constant.isReisterType = 1;
                Constant.flagFragment = 1;
                Constant.flagCode = 1;
                // mPopupWindow was set when tv_Register was clicked; these cases rely on the popup
                // having been opened that way.
                mPopupWindow.dismiss();
                break;
            case R.id.btn_EnterpriseRegister: //企业注册
                Intent intent1 = new Intent(Activity_LogIn.this, Activity_RegisterPersonal.class);
                startActivity(intent1);
                mPopupWindow.dismiss();
                Constant.flagFragment = 1;
                Constant.flagCode = 1;
                Constant.isReisterType = 2;
                break;
        }
    }

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_login);
        helper = SharedPreferencesHelper.getDefault(Activity_LogIn.this);
        tv_Register = (TextView) findViewById(R.id.tv_Register); //注册
        tv_LoginForgetPassword = (TextView) findViewById(R.id.tv_LoginForgetPassword); //忘记密码
        et_LoginUserName = (EditText) findViewById(R.id.et_LoginUserName);   //用户名
        et_LoginUserPassword = (EditText) findViewById(R.id.et_LoginUserPassword); //用户密码
        iv_LoginUserNameDel = (ImageView) findViewById(R.id.iv_LoginUserNameDel); //用户名的删除按钮
        iv_LoginUserNameYan = (ImageView) findViewById(R.id.iv_LoginUserNameYan); //是否显示登录的密码
        tv_Login = (TextView) findViewById(R.id.tv_Login); //登录
        // Prefills the username with the phone saved by initNetWorkData on the last attempt; null
        // or empty leaves the field blank.
        Constant.LoginPhone = helper.getStringValue("phone");
        if (Constant.LoginPhone != null && !Constant.LoginPhone.equals("")) {
            et_LoginUserName.setText(Constant.LoginPhone);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void cancelRequest() {
        // Cancels only requests tagged "LOGIN", matching the tag set in initNetWorkData.
        if (volleyRequestQueue != null) {
            volleyRequestQueue.cancelAll("LOGIN");
        }
    }

    @Override
    protected void isWifi() {
        // When the wifi flag is false, any pending login is cancelled and the loading dialog
        // closed, so the handler won't receive that reply.
        if (!Constant.wifiFlag) { //网络没有连接的时候，取消登录的请求
            if (volleyRequestQueue != null) {
                volleyRequestQueue.cancelAll("LOGIN");
            }
            MyLogdingDialog.dismiss();
        }
    }

    @Override
    protected void setListeners() {
        // Delete and eye icons get both a focus listener and a text watcher bound to their fields.
        tv_Register.setOnClickListener(this);
        tv_LoginForgetPassword.setOnClickListener(this);
        et_LoginUserName.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_LoginUserName, iv_LoginUserNameDel));
        et_LoginUserPassword.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_LoginUserPassword, iv_LoginUserNameYan));
        et_LoginUserName.addTextChangedListener(new MyTextWatcher(et_LoginUserName, iv_LoginUserNameDel));
        et_LoginUserPassword.addTextChangedListener(new MyTextWatcher(et_LoginUserPassword, iv_LoginUserNameYan));
        iv_LoginUserNameYan.setOnClickListener(this);
        iv_LoginUserNameDel.setOnClickListener(this);
        tv_Login.setOnClickListener(this);
    }

    @Override
    protected void initMyAppTitle() {

    }

    /**
     * 获取网络请求登录的方法
     */
    public void initNetWorkData(String name, String pas) {
        boolean isNetWorkAvailable = NetUtils.isNetwork(Activity_LogIn.this); //判断网络是否连接
        if (isNetWorkAvailable) {
            Constant.LoginPhone = name;
            // The phone is saved before the request goes out, so it is kept even if the login
            // later fails.
            helper.putStringValue("phone", name);
            // The handler is passed to MyVolley, so the reply reaches handleMessage above on the
            // main thread.
            MyVolley myVolley = new MyVolley(1, handler);
            StringRequest stringRequest = myVolley.getStringRequestGET(URLInfo.getLoginInfo(name, pas));
            // The tag lets cancelRequest and isWifi cancel this request before it completes.
            stringRequest.setTag("LOGIN");
            volleyRequestQueue.add(stringRequest);
        } else {
            MyLogdingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() { //退出应用
        exitBy2Click();
    }

    /**
     * Example: a first press at t=0 sets isExit and shows the hint; a second press before t=2000
     * ms calls application.exit(). After the timer fires, the next press starts over.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread. Cancelling the timer afterwards ends
                    // that thread, since each first press creates a new Timer.
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2000毫秒后重置退出标志
        } else {
            application.exit();
        }
    }


}
