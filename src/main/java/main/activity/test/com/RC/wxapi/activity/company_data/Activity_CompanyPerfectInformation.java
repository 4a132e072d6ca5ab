/*
 * Shows and saves an organization's profile form: name, credit code, industry, nature, function
 * text, phone and address. Constant.isCompanyDataPerfect picks the mode. At 1, init fetches the
 * stored profile through initCompanyInfo to fill the fields, and back simply finishes. At 2
 * nothing is fetched, back needs a double press, and a successful save moves on to
 * Activity_PersonMain. The save button runs isDataNull, which validates the fields and sends a GET
 * request. Both requests carry VOLLEYTAG and report back through handler, whose message code picks
 * the branch that reads the reply.
 */
package main.activity.test.com.RC.wxapi.activity.company_data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.company_data.entiy.CompanyOne;
import main.activity.test.com.RC.wxapi.activity.company_data.entiy.CompanyThree;
import main.activity.test.com.RC.wxapi.activity.company_data.entiy.CompanyTwo;
import main.activity.test.com.RC.wxapi.activity.main.Activity_PersonMain;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.BaseEntity;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**
 * 完善企业信息
 */
public class Activity_CompanyPerfectInformation extends BaseActivity {
    /**
     * One tag marks both the save and the fetch request, so cancelRequest, isWifi and
     * onBackPressed can drop whichever one is pending with a single cancelAll call.
     */
    private static String VOLLEYTAG = "COMPANY";//网络请求的TAG标签
    /**
     * Static, so the double-press window is shared by every instance of this screen. It is true
     * only during the 2000 ms after a first back press in mode 2.
     */
    private static Boolean isExit = false;
    /**
     * Set in findViews. isDataNull, onBackPressed and the handler branches all write through it,
     * so findViews must have run before any of them.
     */
    SharedPreferencesHelper helper;
    MyAppTitle title;//标题
    EditText ed_CompanyName;// 机构名称
    RelativeLayout rl_CompanyIndustry;//所属行业
    TextView tv_Industry;
    RelativeLayout rl_CompanyNature;//行业性质
    TextView tv_MechanismProperties;//机构性质
    EditText ed_CreditCode;//统一社会信用代码
    EditText ed_ContactNumber;//联系电话
    EditText ed_ContactAddress;//联系地址
    RelativeLayout rl_CompanyFunction;//机构职能
    TextView tv_BriefIntroduction;

    /**
     * Holds the URL-encoded organization name from the last save attempt. It is rewritten on each
     * press of the save button, before any field is checked.
     */
    String name;
    /**************EditText的限制字符数start****************/
    private final int maxLen = 30;
    /**
     * Caps the name at maxLen (30) characters. Every character counts as one, ASCII or not. The
     * text already in the field, less the range being replaced, is counted first, then as much of
     * the new input as still fits is kept.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // dindex walks the existing text, and count is the running total of characters that
            // will remain.
            int dindex = 0;
            // Starting at minus the replaced length cancels out the characters about to be
            // overwritten. For example, selecting 2 of 30 characters and typing starts count at
            // -2, so the dest scan ends at 28 and leaves room for 2 new characters.
            int count = dstart - dend;// 被替换（删除）的字符不计入

            // The scan stops once count passes maxLen or dest runs out. A field already at 30
            // characters with no selection ends here at exactly 30.
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 1;
                }
            }
            // When the text that stays already holds 30 or more characters, the whole insertion is
            // refused, returning "" keeps the old text, and the limit toast is shown.
            if (count >= maxLen) {
                Toast.makeText(Activity_CompanyPerfectInformation.this, "最多只能输入30字哦！", Toast.LENGTH_SHORT).show();
                return ("");
            }
            // sindex counts how many characters of the inserted text are accepted.
            int sindex = 0;
            // Example: with 28 characters kept and "abc" typed, count goes 29, 30, then 31 on 'c'.
            // The loop exits with sindex 3 and count 31.
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 1;
                }
            }
            // Only the last character read can push count over maxLen, so stepping back one drops
            // exactly that character. In the example, sindex becomes 2 and "ab" is inserted, which
            // makes the field 30 characters long.
            if (count > maxLen) {
                sindex--;
            }
            // When the whole input fits, sindex equals source.length() and the insertion is
            // returned unchanged.
            return (source.subSequence(0, sindex));

        }
    };
    /**
     * The last company record read from a successful fetch. It stays null until case 2 of handler
     * gets status 200 with a non-null data and company.
     */
    CompanyThree companyThree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide list, which exitBy2Click later clears
        // through application.exit().
        application.addActivity(this);//添加activity到集合中


    }

    @Override
    protected void leftButtonClick(View v) {
        // Bound to the left title button. onResume attaches that listener only in mode 1.
        finish();
    }

    @Override
    protected void rightButtonClick(View v) {
        // The right title button, labelled 保存 in initMyAppTitle, runs validation and the save
        // request.
        isDataNull();
    }

    @Override
    protected void widgetClick(View v) {
        // All three rows route here because setListeners passes this activity as their click
        // listener.
        switch (v.getId()) {
            //所属行业
            case R.id.rl_CompanyIndustry:
                // Both rows open the same picker screen. This flag is the only thing that tells it
                // which list to use: true for industry, false for nature.
                Constant.isIndustryOrNature = true;
                MUtil.startActivityDelayed(this, Activity_CompanyIndustry.class);
                break;
            //行业性质
            case R.id.rl_CompanyNature:
                Constant.isIndustryOrNature = false;
                MUtil.startActivityDelayed(this, Activity_CompanyIndustry.class);
                break;
            //机构职能
            case R.id.rl_CompanyFunction:
                // The current function text is sent as the "briefIntroduction" extra, so the next
                // screen receives the value shown here.
                String briefIntroduction = tv_BriefIntroduction.getText().toString();
                Intent intent = new Intent(this, Activity_CompanyFunction.class);
                intent.putExtra("briefIntroduction", briefIntroduction);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void findViews() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_company_perfect_information);
        // Uses the default preferences store, which isDataNull, onBackPressed and handler all
        // write to.
        helper = SharedPreferencesHelper.getDefault(this);
        title = (MyAppTitle) findViewById(R.id.title_CompanyPerfectInformation);

        // The length filter is attached right after lookup. It therefore also applies to text
        // later put in by setCompanyViewInfo, not just to typing.
        ed_CompanyName = (EditText) findViewById(R.id.ed_CompanyName);
        //限定机构名称的字数为30
        ed_CompanyName.setFilters(new InputFilter[]{filter});

        rl_CompanyIndustry = (RelativeLayout) findViewById(R.id.rl_CompanyIndustry);
        tv_Industry = (TextView) findViewById(R.id.tv_Industry);

        rl_CompanyNature = (RelativeLayout) findViewById(R.id.rl_CompanyNature);
        tv_MechanismProperties = (TextView) findViewById(R.id.tv_MechanismProperties);

        ed_CreditCode = (EditText) findViewById(R.id.ed_CreditCode);
        ed_ContactNumber = (EditText) findViewById(R.id.tv_ContactNumber);
        ed_ContactAddress = (EditText) findViewById(R.id.tv_ContactAddress);


        rl_CompanyFunction = (RelativeLayout) findViewById(R.id.rl_CompanyFunction);
        tv_BriefIntroduction = (TextView) findViewById(R.id.tv_BriefIntroduction);

    }


    @Override
    protected void init() {
    // Only mode 1 loads an existing profile. The loading dialog shown here is closed by handler
    // case 2, or by initCompanyInfo when there is no network.
    if (Constant.isCompanyDataPerfect == 1) {
            MyLogdingDialog.show(this, "获取企业信息", R.drawable.control_loading_white, true);
            initCompanyInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. Any non-null value in these Constant fields
        // replaces what the label shows, including text loaded from the server.
        if (Constant.CompanyIndustry != null) {
            tv_Industry.setText(Constant.CompanyIndustry);
        }
        if (Constant.CompanyNature != null) {
            tv_MechanismProperties.setText(Constant.CompanyNature);
        }
        if (Constant.CompanyFunction != null) {
            tv_BriefIntroduction.setText(Constant.CompanyFunction);
        }
        // In mode 1 the title shows and wires a left button. In mode 2 the first flag is false and
        // no left listener is set, so leaving goes through onBackPressed. Other values leave the
        // title unchanged.
        if (Constant.isCompanyDataPerfect == 1) {
            title.initViewsVisible(true, false, true, false, true);
            //设置标题名称
            title.setAppTitle("编辑资料");
            title.setOnLeftButtonClickListener(this);
        } else if (Constant.isCompanyDataPerfect == 2) {
            title.initViewsVisible(false, false, true, false, true);
            //设置标题名称
            title.setAppTitle("完善资料");
        }

    }


    @Override
    protected void setListeners() {
        // Each row reports to widgetClick, which tells them apart by view id.
        rl_CompanyFunction.setOnClickListener(this);
        rl_CompanyIndustry.setOnClickListener(this);
        rl_CompanyNature.setOnClickListener(this);

    }

    @Override
    protected void initMyAppTitle() {
        title.setRightTitle("保存");
        title.setRightTitleColor(getResources().getColor(R.color.colorBlue));
        // The right button's click reaches rightButtonClick, which starts the save.
        title.setOnRightButtonClickListener(this);
    }


    /**
     * 取消网络请求
     */
    @Override
    protected void cancelRequest() {
        // volleyRequestQueue may still be null, so cancelling is skipped rather than failing when
        // no queue exists.
        if (volleyRequestQueue != null) {
            volleyRequestQueue.cancelAll(VOLLEYTAG);
        }
    }


    /***
     * 网络不可用时关闭加载框并取消请求
     */
    @Override
    protected void isWifi() {
        // Runs only when Constant.wifiFlag is false. It closes any loading dialog and drops this
        // screen's pending requests, so no reply arrives later for a lost connection.
        if (!Constant.wifiFlag) {
            MyLogdingDialog.dismiss();
            //取消流
            if (volleyRequestQueue != null) {
                volleyRequestQueue.cancelAll(VOLLEYTAG);

            }
        }
    }


/**
 * ——————————————————————————————————————————————————————————————————————————————————————————————————
 *
 *                                              逻辑代码
 *
 * ——————————————————————————————————————————————————————————————————————————————————————————————————
 *
 */
    /**
     * 设置页面信息
     * @param companyThree
     */
    private void setCompanyViewInfo(CompanyThree companyThree) {
        // A null record leaves every field as it was.
        if (companyThree != null) {
            // setText passes through the 30-character filter, so a longer stored name is shortened
            // and the limit toast appears.
            ed_CompanyName.setText(companyThree.geteNTITYNAME());
            if (companyThree.geteNTITYNAME() != null && !companyThree.geteNTITYNAME().equals("")) {
                // Puts the cursor after the loaded name, and only when there is a name to move
                // past. The filter may have cut the name to maxLen, so the field's own length
                // is used.
                ed_CompanyName.setSelection(ed_CompanyName.getText().length());
            }
            // Each setter takes the entity value as is. The entity's industry fills
            // tv_MechanismProperties and its nature fills tv_Industry.
            ed_CreditCode.setText(companyThree.geteNTITYCODE());

            tv_MechanismProperties.setText(companyThree.geteNTITYINDUSTRY());

            tv_Industry.setText(companyThree.geteNTITYNATURE());
            tv_BriefIntroduction.setText(companyThree.geteNTITYDETAIL());
            ed_ContactNumber.setText(companyThree.geteNTITYPHONE());
            ed_ContactAddress.setText(companyThree.geteNTITYADDRESS());
        }
    }

    /**
     * 判断数据是否能够提交到服务器
     */
    private void isDataNull() {
        //机构性质
        String industry = tv_Industry.getText().toString().trim();
        // The industry label is stored in Constant.eNTITYINDUSTRY and in preferences before any
        // check. The same happens to the name below, so a save that fails validation still updates
        // both stores.
        Constant.eNTITYINDUSTRY = industry;
        helper.putStringValue("industry", industry);
        //所属行业
        String mechanismProperties = tv_MechanismProperties.getText().toString().trim();
        //机构名称
        String encodeName = ed_CompanyName.getText().toString().trim();
        helper.putStringValue("name", encodeName);
        Constant.eNTITYNAME = encodeName;


        //统一社会信用代码
        String encodeCode = ed_CreditCode.getText().toString().trim();

        String encodeIndustry = tv_Industry.getText().toString().trim();
        String encodeMechanismType = tv_MechanismProperties.getText().toString().trim();
        //职能
        String encodeBriefIntroduction = tv_BriefIntroduction.getText().toString().trim();
        //联系电话
        String encodeContactNumber = ed_ContactNumber.getText().toString().trim();
        //联系地址
        String encodeContactAddress = ed_ContactAddress.getText().toString().trim();


        // Only the free-text fields are URL-encoded. Encoding an empty string gives an empty
        // string, so the emptiness checks below behave the same as checks on the raw text.
        try {
            name = URLEncoder.encode(encodeName, "utf-8");
            String code = URLEncoder.encode(encodeCode, "utf-8");
            String briefIntroduction = URLEncoder.encode(encodeBriefIntroduction, "utf-8");
            String contactNumber = URLEncoder.encode(encodeContactNumber, "utf-8");
            String contactAddress = URLEncoder.encode(encodeContactAddress, "utf-8");
            // Fields are checked in order: name, code, industry, nature, function, phone, address.
            // The first empty one shows its own toast, and nothing is sent.
            if (name != null && !name.equals("")) {
                if (code != null && !code.equals("")) {
                    if(industry != null && !industry.equals("")){
                        if(mechanismProperties != null && !mechanismProperties.equals("")){
                            if(briefIntroduction != null && !briefIntroduction.equals("")){
                                if(contactNumber != null && !contactNumber.equals("")){
                                    if(contactAddress != null && !contactAddress.equals("")){
                                        // The two picker labels are passed through
                                        // Data.getMapValue. The tv_MechanismProperties label goes
                                        // out as the industryNumber argument, and the tv_Industry
                                        // label as jigouXingzhi.
                                        String industryNumber = Data.getMapValue(mechanismProperties);
                                        MyLog.e("ZXG","所属行业---"+industryNumber+"---------"+mechanismProperties);
                                        String jigouXingzhi = Data.getMapValue(industry);
                                        MyLog.e("ZXG","机构性质---"+jigouXingzhi+"---------"+industry);

                                        // Every value travels in the URL of a GET request,
                                        // together with Constant.userid and Constant.Token.
                                        String url = URLInfo.getCompanyRegister(Constant.userid,
                                                name,
                                                code, briefIntroduction, contactAddress, contactNumber, industryNumber,
                                                jigouXingzhi, Constant.Token);
                                        //判断网络是否可用
                                        boolean network = NetUtils.isNetwork(this);
                                        // With no network, no request is queued. The dialog is
                                        // dismissed and a network toast explains why.
                                        if (network) {
                                            // Uses 1, the value that handler's case 1 switches on
                                            // to parse the save reply.
                                            MyVolley volley = new MyVolley(1, handler);
                                            StringRequest requestGET = volley.getStringRequestGET(url);
                                            // The tag lets cancelRequest, isWifi and onBackPressed
                                            // cancel this save while it is in flight.
                                            requestGET.setTag(VOLLEYTAG);
                                            volleyRequestQueue.add(requestGET);
                                            // The dialog is shown after queuing. Handler case 1
                                            // later replaces its state or dismisses it.
                                            MyLogdingDialog.show(this, "正在保存", R.drawable.control_loading_white, true);
                                        } else {
                                            MyLogdingDialog.dismiss();
                                            Toast.makeText(this, "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(this, "请输入联系地址", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                                }

                            }else {
                                Toast.makeText(this, "请输入机构简介/职能" , Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this, "请输选择机构性质", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, "请选择所属行业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入统一社会信用代码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入机构名称", Toast.LENGTH_SHORT).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 双击退出
     */
    @Override
    public void onBackPressed() {
        // In mode 2 every back press also sets the "login" preference to false, including the one
        // that exits. super.onBackPressed is never called, so the default finish does not happen
        // here.
        if (Constant.isCompanyDataPerfect == 2) {
            exitBy2Click();
            helper.putBooleanValue("login", false);
        }

        // Mode 1 simply closes the screen. For any other mode value, back does nothing but cancel
        // requests.
        if (Constant.isCompanyDataPerfect == 1) {
            finish();
        }
        // Any pending save or fetch is cancelled on every back press, whatever the mode.
        if (volleyRequestQueue != null) {
            volleyRequestQueue.cancelAll(VOLLEYTAG);

        }
    }


    /**
     * 双击退出
     */
    private void exitBy2Click() {
        //2秒内第二次点击返回键时执行退出
        if (!isExit) {
            // The first press opens a 2000 ms window. The timer clears the flag when the window
            // ends and then cancels itself.
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            // A second press inside the window calls application.exit() instead of starting a new
            // window.
            application.exit();
        }
    }

    /**
     * 获取企业信息
     */
    private void initCompanyInfo() {
        // Checked before queuing. On failure it closes the dialog that init opened, so the spinner
        // does not stay up.
        boolean network = NetUtils.isNetwork(this);
        if (network) {
            // Uses 2, the value handler's case 2 switches on to read the fetched profile.
            MyVolley volley = new MyVolley(2, handler);
            StringRequest requestGET = volley.getStringRequestGET(URLInfo.getCompanyInfo(Constant.userid, Constant.Token));
            // Tagged like the save request, so leaving the screen or losing wifi cancels the fetch
            // too.
            requestGET.setTag(VOLLEYTAG);
            volleyRequestQueue.add(requestGET);
        } else {
            MyLogdingDialog.dismiss();
            Toast.makeText(this, "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 处理网络请求的返回结果
     */
    Handler handler = new Handler() {
        // Created on the thread that builds the activity, so every branch runs on the UI thread
        // and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            // 1 is the save reply, 2 is the fetch reply, and 0 shows the R.string.overtime toast.
            // Any other code is ignored.
            switch (msg.what) {
                case 1:
                    String s2 = (String) msg.obj;
                    MyLog.e(VOLLEYTAG, "s2----" + s2);
                    // An empty or null reply only closes the dialog, with no message to the user.
                    if (s2 != null && !s2.equals("")) {
                        // The message is pulled from the raw JSON first. Statuses 201 and default
                        // show it, while 202 and 203 use the parsed entity's message instead.
                        String analysisMessage = Analysis.analysisMessage(s2, "message");
                        BaseEntity baseEntity = gson.fromJson(s2, new TypeToken<BaseEntity>() {
                        }.getType());
                        if (baseEntity != null) {
                            int status = baseEntity.getStatus();
                            switch (status) {
                                // The dialog switches to the success icon with the server message
                                // and stays up for 1500 ms plus another 1500 ms, about 3000 ms in
                                // all, before the next step.
                                case 200:
                                    String message = baseEntity.getMessage();
                                    MyLogdingDialog.replaceState(message, R.drawable.success, false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Mode 2 moves to Activity_PersonMain and mode 1 stays
                                            // on this screen. Both record mode 1 in memory and
                                            // preferences, so the profile counts as complete from
                                            // then on.
                                            if (Constant.isCompanyDataPerfect == 2) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MyLogdingDialog.dismiss();
                                                        // Written in memory and in preferences together, so
                                                        // the mode stays the same after the process
                                                        // restarts.
                                                        Constant.isCompanyDataPerfect = 1;
                                                        helper.putIntValue("companyDataPerfect", 1);
                                                        Intent intent = new Intent(Activity_CompanyPerfectInformation.this,
                                                                Activity_PersonMain.class);
                                                        startActivity(intent);
                                                    }
                                                }, 1500);
                                            } else if (Constant.isCompanyDataPerfect == 1) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Constant.isCompanyDataPerfect = 1;
                                                        helper.putIntValue("companyDataPerfect", 1);
                                                        MyLogdingDialog.dismiss();
                                                    }
                                                }, 1500);
                                            }

                                        }
                                    }, 1500);
                                    break;
                                // 202 and 203 keep the dialog up for 1500 ms before showing the
                                // server message, while 201, 205 and any other status close it at
                                // once.
                                case 202:
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyLogdingDialog.dismiss();
                                            String message = baseEntity.getMessage();
                                            Toast.makeText(Activity_CompanyPerfectInformation.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }, 1500);

                                    break;
                                case 203:
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyLogdingDialog.dismiss();
                                            String message = baseEntity.getMessage();
                                            Toast.makeText(Activity_CompanyPerfectInformation.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }, 1500);

                                    break;
                                case 201:
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(Activity_CompanyPerfectInformation.this, analysisMessage, Toast.LENGTH_SHORT).show();
                                    break;
                                case 205:
                                    MyLogdingDialog.dismiss();
                                    MyDiaLog.show(Activity_CompanyPerfectInformation.this);
                                    break;
                                default:
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(Activity_CompanyPerfectInformation.this, analysisMessage, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    } else {
                        // The reply was empty, so the spinner is removed without any toast.
                        MyLogdingDialog.dismiss();
                    }
                    break;
                case 2:
                    // Dismissed before parsing, so the dialog from init closes whatever the status
                    // is. The later dismiss calls in the status branches act on an already closed
                    // dialog.
                    MyLogdingDialog.dismiss();
                    String s3 = (String) msg.obj;
                    MyLog.e(VOLLEYTAG, "s2----" + s3);
                    if (s3 != null && !s3.equals("")) {
                        // Here status and message are read straight from the JSON, not through a
                        // BaseEntity as in case 1.
                        int status = Analysis.analysisType(s3, "status");
                        String message = Analysis.analysisMessage(s3, "message");
                        switch (status) {
                            case 200:
                                // A successful fetch sets "login" to true even if the nested
                                // company record turns out to be null.
                                helper.putBooleanValue("login", true);
                                CompanyOne companyOne = gson.fromJson(s3, new TypeToken<CompanyOne>() {
                                }.getType());
                                // Each level of the reply may be null. A missing level skips the
                                // view fill and leaves the fields unchanged.
                                if (companyOne != null) {
                                    CompanyTwo data = companyOne.getData();
                                    if (data != null) {
                                        companyThree = data.getCompany();
                                        setCompanyViewInfo(companyThree);
                                    }
                                }
                                break;
                            // Statuses 201, 202 and 203 all show the server message as a toast.
                            case 201:
                                MyLogdingDialog.dismiss();
                                Toast.makeText(Activity_CompanyPerfectInformation.this, message, Toast.LENGTH_SHORT).show();
                                break;
                            case 202:
                                MyLogdingDialog.dismiss();
                                Toast.makeText(Activity_CompanyPerfectInformation.this, message, Toast.LENGTH_SHORT).show();
                                break;
                            case 203:
                                MyLogdingDialog.dismiss();
                                Toast.makeText(Activity_CompanyPerfectInformation.this, message, Toast.LENGTH_SHORT).show();
                                break;
                            // Status 205 opens MyDiaLog, as it does in the save branch.
                            case 205:
                                MyLogdingDialog.dismiss();
                                MyDiaLog.show(Activity_CompanyPerfectInformation.this);
                            default:

                                break;
                        }
                    }
                    break;
                // Also dismisses the dialog, since it may have been opened by either init or the
                // save.
                case 0:
                    MyLogdingDialog.dismiss();
                    Toast.makeText(Activity_CompanyPerfectInformation.this, R.string.overtime, Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };


}
