/*
 * Main screen shown after login. findViews copies saved login values from preferences into static
 * Constant fields, or sends the user to the login screen. init then builds a two-page pager with a
 * home tab and a "my" tab and starts a version check, and onResume requests red-dot flags. Network
 * replies and the results of the background download all arrive in one Handler, keyed by message
 * code: 3 for the version reply, 4 for red dots, 2 for a finished download and 1 for a failed one.
 * An update runs through showUpdataDialog, downLoadApk, getFileFromServer with its signature
 * check, and then installApk.
 */
package main.activity.test.com.RC.wxapi.activity.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.company_data.Activity_CompanyPerfectInformation;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.AppUpdateEntity;
import main.activity.test.com.RC.wxapi.entity.RedDataEntity;
import main.activity.test.com.RC.wxapi.entity.RedEntity;
import main.activity.test.com.RC.wxapi.fragment.MainFragment_Two;
import main.activity.test.com.RC.wxapi.fragment.fragment_my.MyFragment;
import main.activity.test.com.RC.wxapi.interface_.FragmentBackListener;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Activity_PersonMain extends BaseActivity {
    SharedPreferencesHelper helper;
    /**
     * Tag set on every request this screen queues, so cancelRequest and isWifi can cancel only
     * these requests.
     */
    private static final String VOLLEY_TAG = "Activity_PersonMain";

    /**
     * Page order in this list is page order in the pager: index 0 is mainFragment and index 1 is
     * myFragment.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();

    private MAdapter mAdapter;
    private MyViewPager viewPager;

    private MainFragment_Two mainFragment = new MainFragment_Two();
    private MyFragment myFragment = new MyFragment();
    MyAppTitle mNewAppTitle;
    TextView tvWifi;

    /**
     * 底部的组件
     */
    private ImageView iv_TabHome, iv_TabMy;
    private TextView tv_TabHome, tv_TabMy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object, which exitBy2Click later calls exit()
        // on.
        application.addActivity(this);
    }

    @Override
    protected void cancelRequest() {
        if (volleyRequestQueue != null) {
            volleyRequestQueue.cancelAll(VOLLEY_TAG);
        }

    }

    @Override
    protected void isWifi() {
        // When Constant.wifiFlag is false, any version-check or red-dot request still pending is
        // cancelled, and its reply never reaches the handler.
        if (!Constant.wifiFlag) {
            if (volleyRequestQueue != null) {
                volleyRequestQueue.cancelAll(VOLLEY_TAG);
            }

        }
    }

    @Override
    protected void leftButtonClick(View v) {

    }

    @Override
    protected void rightButtonClick(View v) {
        // Opens the login screen on top of this one without finishing it.
        Intent intent = new Intent(this, Activity_LogIn.class);
        startActivity(intent);
    }

    /**
     * 初始化组件
     */
    @Override
    protected void findViews() {
        // A true "login" preference restores the whole session into Constant. Anything else
        // redirects to Activity_LogIn, skips every view lookup and leaves Constant.isLogin as it
        // was.
        helper = SharedPreferencesHelper.getDefault(this);
        Boolean login = helper.getBooleanValue("login");
        if (login) {
            setContentView(R.layout.activity_main);
            Constant.Token = helper.getStringValue("token");
            Constant.userid = helper.getStringValue("userid");
            Constant.CompanyName = helper.getStringValue("name");
            Constant.eNTITYNAME = helper.getStringValue("name");
            Constant.isLoginType = helper.getIntValue("type");
            Constant.ID = helper.getStringValue("id");
            Constant.aac004 = helper.getStringValue("gender");
            Constant.aac003 = helper.getStringValue("persion");
            Constant.birthday = helper.getStringValue("birthday");
            Constant.nation = helper.getStringValue("nation");
            Constant.relation = helper.getStringValue("relation");
            Constant.graduate = helper.getStringValue("graduate");
            Constant.education = helper.getStringValue("education");
            Constant.degree = helper.getStringValue("degree");
            Constant.major = helper.getStringValue("major");
            Constant.natives = helper.getStringValue("natives");
            Constant.isCompanyDataPerfect = helper.getIntValue("companyDataPerfect");
            Constant.eNTITYINDUSTRY = helper.getStringValue("industry");
            Constant.LoginPhone = helper.getStringValue("phone");
            Constant.recordStatus = helper.getIntValue("recordStatus");
            // init and initMyAppTitle check this flag before touching the views looked up below,
            // because those views are only found in this branch.
            Constant.isLogin = login;

            // A type 1 login whose companyDataPerfect value is 2 is sent to complete its company
            // details first. finish() does not return, so the view lookups below still run.
            if (Constant.isCompanyDataPerfect == 2 && Constant.isLoginType == 1) {
                Intent intent = new Intent(this, Activity_CompanyPerfectInformation.class);
                startActivity(intent);
                finish();
            }


            findViewById(R.id.ll_TabHome).setOnClickListener(this);
            findViewById(R.id.ll_TabMy).setOnClickListener(this);

            viewPager = (MyViewPager) findViewById(R.id.main_ViewPager);
            tvWifi = (TextView) findViewById(R.id.tv_MainWifi);

            iv_TabHome = (ImageView) findViewById(R.id.iv_TabHome);
            iv_TabMy = (ImageView) findViewById(R.id.iv_TabMy);

            tv_TabHome = (TextView) findViewById(R.id.tv_TabHome);
            tv_TabMy = (TextView) findViewById(R.id.tv_TabMy);
        } else {
            Intent intent = new Intent(this, Activity_LogIn.class);
            startActivity(intent);
            finish();
        }
    }

    private FragmentBackListener backListener;

    /**
     * Starts false, so back presses are not passed to a fragment until setInterception(true) is
     * called.
     */
    private boolean isInterception = false;

    @Override
    protected void init() {
        // Depends on findViews having run in the same session; otherwise viewPager and the tab
        // views are still null. The version check below runs whether or not the user is logged in.
        if (Constant.isLogin) {
            fragmentsList.add(mainFragment);
            fragmentsList.add(myFragment);

            mAdapter = new MAdapter(getSupportFragmentManager(), fragmentsList);
            viewPager.setAdapter(mAdapter);
            viewPager.setCurrentItem(0);


            iv_TabHome.setBackgroundResource(R.drawable.tab_home);
            iv_TabMy.setBackgroundResource(R.drawable.tab_my_nor);
            tv_TabHome.setTextColor(getResources().getColor(R.color.colorMainBottonTextPress));
            tv_TabMy.setTextColor(getResources().getColor(R.color.colorMainBottonTextNot));
        }
        VersionUpdate(Constant.VERSION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the red-dot flags in Constant are refreshed each
        // time.
        initRedDotState();//获取红点信息

        if (Constant.grStatus != 1 && Constant.qyStatus == 1) {
        }
        if (Constant.grStatus != 0 && Constant.qyStatus == 0) {
        }
    }

    /**
     * Built on the thread that creates the activity, so handleMessage runs on the UI thread. This
     * is how the download thread can close dialogs and start the installer through sendMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT)
                            .show();
                    // pd was created in downLoadApk before its worker thread started, so it is set
                    // by the time code 1 or 2 arrives.
                    pd.dismiss();
                    break;
                case 2:
                    File file = (File) msg.obj;
                    installApk(file);
                    pd.dismiss();
                    break;
                case 3:
                    String sVersionReult = (String) msg.obj;
                    MyLog.e(sVersionReult);
                    if (sVersionReult != null && !sVersionReult.equals("")) {
                        // An update is offered only when the reply parses with status 200 and
                        // data.update equals 1. The parsed object stays in appUpdate, which the
                        // dialog and the download both read.
                        if (Analysis.analysisType(sVersionReult, "status") == 200) {
                            appUpdate = gson.fromJson(sVersionReult, new TypeToken<AppUpdateEntity>() {

                            }.getType());
                            if (appUpdate != null) {
                                if (appUpdate.getData().getUpdate() == 1) {
                                    showUpdataDialog();
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    String s = (String) msg.obj;
                    MyLog.e(s);
                    if (s != null && !s.equals("")) {
                        RedEntity data = gson.fromJson(s, new TypeToken<RedEntity>() {

                        }.getType());
                        if (data != null) {
                            int status = data.getStatus();
                            String message = data.getMessage();
                            // A 200 reply copies its three status flags into Constant, where other
                            // screens can read them. Any other status leaves the previous values
                            // in place.
                            if (status == 200) {
                                RedDataEntity redDataEntity = data.getData();
                                Integer dfStatus = redDataEntity.getDfStatus();
                                Integer grStatus = redDataEntity.getGrStatus();
                                Integer qyStatus = redDataEntity.getQyStatus();
                                Constant.dfStatus = dfStatus;
                                Constant.grStatus = grStatus;
                                Constant.qyStatus = qyStatus;

                                if (grStatus != 1 && qyStatus == 1) {
                                }
                                if (grStatus != 0 && qyStatus == 0) {
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 版本更新
     */
    private void VersionUpdate(String version) {

        boolean netWorkFlag = NetUtils.isNetwork(this);
        // With no network, the check is skipped and not retried until init runs again. The 3 given
        // to MyVolley pairs with handler case 3, which parses this reply.
        if (netWorkFlag) {
            MyVolley volley = new MyVolley(3, handler);
            StringRequest request = volley.getStringRequestGET(URLInfo.getVersionUpdate(version,
                    Constant.userid, Constant.Token));
            request.setTag(VOLLEY_TAG);
            volleyRequestQueue.add(request);
        }
    }

    /**
     * 获取红点信息
     */
    private void initRedDotState() {

        boolean netWorkFlag = NetUtils.isNetwork(this);
        // The 4 pairs with handler case 4. As with the version check, nothing is sent while
        // offline.
        if (netWorkFlag) {
            MyVolley volley = new MyVolley(4, handler);
            StringRequest request = volley.getStringRequestGET(URLInfo.getRedDotState(Constant.userid,
                    Constant.Token));
            request.setTag(VOLLEY_TAG);
            volleyRequestQueue.add(request);
        }
    }

    @Override
    protected void setListeners() {

    }

    /**
     * 组件单击事件
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            /**
             * 主页
             */
            case R.id.ll_TabHome:
                viewPager.setCurrentItem(0);
                // Only login types 2 and 1 set a title here; any other type keeps the title from
                // the previous tab.
                if (Constant.isLoginType == 2) {
                    mNewAppTitle.setAppTitle("阳泉人才中心");
                } else if (Constant.isLoginType == 1) {
                    mNewAppTitle.setAppTitle("文档资料");
                }


                /** 底部主页 */
                iv_TabHome.setBackgroundResource(R.drawable.tab_home);
                iv_TabMy.setBackgroundResource(R.drawable.tab_my_nor);
                tv_TabHome.setTextColor(getResources().getColor(R.color.colorMainBottonTextPress));
                tv_TabMy.setTextColor(getResources().getColor(R.color.colorMainBottonTextNot));
                break;
            case R.id.ll_TabMy:
                // Set before switching pages, so the flag is already 1 when the "my" page becomes
                // current.
                Constant.isStateRefresh = 1;
                // Index 1 matches myFragment's position in fragmentsList.
                viewPager.setCurrentItem(1);
                mNewAppTitle.setAppTitle("我的");


                /** 底部我的 */
                iv_TabHome.setBackgroundResource(R.drawable.tab_home_nor);
                iv_TabMy.setBackgroundResource(R.drawable.tab_my);
                tv_TabHome.setTextColor(getResources().getColor(R.color.colorMainBottonTextNot));
                tv_TabMy.setTextColor(getResources().getColor(R.color.colorMainBottonTextPress));


                break;
        }
    }

    /**
     * Pages come straight from the list it was given, by position, and the page count is that
     * list's size. Reordering fragmentsList therefore changes which tab index opens which
     * fragment.
     */
    private class MAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MAdapter(FragmentManager fm, List<Fragment> l) {
            super(fm);
            this.list = l;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void initMyAppTitle() {
        if (Constant.isLogin) {
            // The title view is found only here and only when logged in; widgetClick relies on it
            // being set.
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(false, false, true, false, false);
            if (Constant.isLoginType == 2) {

                mNewAppTitle.setAppTitle("阳泉人才中心");
            } else if (Constant.isLoginType == 1) {
                mNewAppTitle.setAppTitle("文档资料");

            }
        }

    }


    private ProgressDialog pd;

    AppUpdateEntity appUpdate;

    @Override
    public void onBackPressed() {
        // The exit check runs before forwarding, so a second press inside the window calls
        // application.exit() before a listening fragment gets the event.
        exitBy2Click();

        // 把返回按键传递给当前显示的fragment
        if (isInterception() && backListener != null) {
            backListener.onbackForward();
        }
    }


    /**
     * Static, so the pending-exit state is shared by every instance of this screen.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        // Example: a press at 0 s shows the toast and starts a 2000 ms timer. A press at 1.5 s
        // exits, but a press at 2.5 s finds the flag reset by the timer and only shows the toast
        // again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        } else {

            application.exit();

        }
    }

    public FragmentBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    public boolean isInterception() {
        return isInterception;
    }

    public void setInterception(boolean isInterception) {
        this.isInterception = isInterception;
    }

    /**
     * 显示更新版本
     */
    protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("有新版本");
        // The dialog text comes from the modify field of the last parsed version reply, so
        // appUpdate must not be null when this runs.
        builer.setMessage(appUpdate.getData().getModify());
        // 当点确定按钮时从服务器上下载 新的apk 然后安装
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * 下载安装包
     */
    protected void downLoadApk() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        // The download runs off the UI thread and reports back through the handler. It sends code
        // 2 with the file, or code 1 for any exception, which includes a signature mismatch.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(
                            URLInfo.URL + appUpdate.getData().getUrl(), pd);
                    Message msg = new Message();
                    msg.obj = file;
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载安装包
     */
    public File getFileFromServer(String path, ProgressDialog pd)
            throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is 5 seconds. The dialog's maximum is then set in whole kilobytes: a
        // 5,242,880-byte body gives 5120, while an unknown length (-1) gives 0 through integer
        // division.
        conn.setConnectTimeout(5000);
        // 获取到文件的大小
        pd.setMax(conn.getContentLength() / 1024);
        InputStream is = conn.getInputStream();
        String sdpath = getApplicationContext().getFilesDir().getAbsolutePath();
        // Always written to the same name in the app's private files directory, so each download
        // overwrites the previous one.
        File file = new File(sdpath + "/" + "updata.apk");
        FileOutputStream fos = new FileOutputStream(file);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        try {
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                // The running byte count is reported in kilobytes; after 3000 bytes the bar shows
                // 2.
                total += len;
                // 获取当前下载量
                pd.setProgress(total / 1024);
            }
        } finally {
            // Closed even when a read or write fails partway.
            fos.close();
            bis.close();
            is.close();
        }
        // The check runs only after the streams are closed, so it reads the complete file. A
        // mismatch deletes the file and throws, and downLoadApk turns that into handler code 1.
        if (!hasSameSignatures(file)) {
            file.delete();
            throw new Exception("apk signature mismatch");
        }
        // Makes the file readable by all users, so a process other than this app, such as the
        // installer opened by installApk, can read it from private storage.
        file.setReadable(true, false);
        return file;

    }

    private boolean hasSameSignatures(File apk) throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Null archive info means the file could not be parsed as a package; this, or an empty
        // signature list, counts as a mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // Both the package name and the full signature array must match the installed app,
        // compared element by element in order.
        return getPackageName().equals(archive.packageName)
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    private void LoginMain() {
        // Starts a fresh copy of this screen and finishes the current one, so findViews re-reads
        // the saved login values.
        Intent login = new Intent(this, Activity_PersonMain.class);
        startActivity(login);
        finish();
    }

    /**
     * 安装apk
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // The installer is opened as a new task and is handed the file through a file URI with the
        // package-archive MIME type.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
