/*
 * Shows the user's payment records as a paged pull-to-refresh list loaded over Volley. init starts
 * the loading animation and requests page 1 with id 1. MyVolley is given that id and the handler,
 * whose case 1 builds the list and adapter and whose case 2 appends rows to them. Pull-up loading
 * stays off until a first page returns at least NUMBER rows; after that each pull from the end
 * asks for MPAGENUM + 1. The spinner, the retry panel and the list are toggled so that one of them
 * is shown at a time. Every request carries one tag, so cancelRequest and isWifi can drop them
 * together.
 */
package main.activity.test.com.RC.wxapi.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayRecord;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayRecordData;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.volley.MyVolley;
import main.activity.test.com.mylibrary.convenientbanner.library.PullToRefreshBase;
import main.activity.test.com.mylibrary.convenientbanner.library.PullToRefreshListView;

/**
 * “缴费记录”页面
 */
public class Activity_PayRecord extends BaseActivity {

    /**
     * Tag set on every request from this screen; the cancelAll calls in cancelRequest and isWifi
     * match on it.
     */
    private static final String VOLLEY_PAY_RECORD = "Activity_PayRecord";

    Animation hyperspaceJumpAnimation;              //---加载动画

    MyAppTitle title;
    ImageView iv_PayRecordLodding;
    RelativeLayout rl_PayRecordRetryNet;
    ImageView iv_PayRecord_off_net;
    TextView tv_Reload;

    /**
     * Rows requested per page. NUMBER is the first-page size at which pull-up loading is switched
     * on, so the two values should stay equal: a full page of 10 is read as a sign that more may
     * follow.
     */
    private int pageSize = 10;
    private static final int NUMBER = 10;
    /**
     * The same list object is handed to the adapter, so the addAll in case 2 followed by
     * notifyDataSetChanged is enough to show appended rows.
     */
    List<PayRecordData> payRecordDataList;
    private PullToRefreshListView mPullRefreshListView;
    private MAdapter adapter;
    private ListView actualListView;
    /**
     * Page number last reported by the server; the next pull-up requests MPAGENUM + 1.
     */
    private int MPAGENUM;
    private int MPAGESIZE;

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

            //---重新加载
            case R.id.rl_PayRecordRetryNet:

                // Resets the screen to its loading state and reruns the first load with id 1, so a
                // successful result replaces the adapter rather than appending to it.
                iv_PayRecordLodding.startAnimation(hyperspaceJumpAnimation);
                iv_PayRecordLodding.setVisibility(View.VISIBLE);
                rl_PayRecordRetryNet.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.GONE);

                initNetWorkData(1, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_pay_record);
        title = (MyAppTitle) findViewById(R.id.title_PayRecord);
        iv_PayRecordLodding = (ImageView) findViewById(R.id.iv_PayRecordLodding);
        rl_PayRecordRetryNet = (RelativeLayout) findViewById(R.id.rl_PayRecordRetryNet);
        iv_PayRecord_off_net = (ImageView) findViewById(R.id.iv_PayRecord_off_net);
        tv_Reload = (TextView) findViewById(R.id.tv_Reload);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullListView_PayRecord);
        initPullToRefreshListView();
    }

    @Override
    protected void init() {
        //初始化加载动画
        hyperspaceJumpAnimation = AnimationUtils
              .loadAnimation(Activity_PayRecord.this, R.anim.loading_animation);
        // A linear interpolator keeps the loading animation at a constant rate through each cycle.
        LinearInterpolator lir = new LinearInterpolator();
        hyperspaceJumpAnimation.setInterpolator(lir);

        // The spinner is shown and the list hidden before the request goes out; each response
        // branch below, or the no-network branch, decides what replaces it.
        iv_PayRecordLodding.startAnimation(hyperspaceJumpAnimation);
        iv_PayRecordLodding.setVisibility(View.VISIBLE);
        rl_PayRecordRetryNet.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);

        initNetWorkData(1, 1);
    }

    @Override
    protected void setListeners() {
        rl_PayRecordRetryNet.setOnClickListener(this);
    }

    @Override
    protected void initMyAppTitle() {
        title.initViewsVisible(true, false, true, false, false);
        title.setAppTitle("缴费记录");
        title.setOnLeftButtonClickListener(this);
    }

    @Override
    protected void cancelRequest() {
        //取消请求队列
        if (volleyRequestQueue != null) {
            volleyRequestQueue.cancelAll(VOLLEY_PAY_RECORD);
        }
    }

    @Override
    protected void isWifi() {
        //如果Wifi关闭并且有请求队列时，取消请求
        if (Constant.wifiFlag == false) {
            if (volleyRequestQueue != null) {
                volleyRequestQueue.cancelAll(VOLLEY_PAY_RECORD);
            }
        }
    }

    /**
     * Created as a field initializer while the activity is built, so it is bound to that thread's
     * looper and its cases can touch views directly.
     */
    Handler handler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // 首次加载
                case 1:
                    // A null or empty body is ignored and the views stay as they are.
                    String stringLodding = (String) msg.obj;
                    MyLog.e(stringLodding);
                    if (stringLodding != null && !stringLodding.equals("")) {
                        // The body is parsed by Gson into PayRecord, and its status picks the
                        // outcome: 200 shows the list, 201 to 203 show the retry panel with
                        // FailedToLoad, 205 shows a dialog, and 206 shows the server message and
                        // closes the screen. Any other code changes nothing.
                        PayRecord payRecord = gson.fromJson(stringLodding, new TypeToken<PayRecord>() {
                        }.getType());

                        if (payRecord != null) {
                            int stateCode = payRecord.getStatus();
                            if (stateCode == 200) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.GONE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                mPullRefreshListView.setVisibility(View.VISIBLE);
                                // The adapter wraps the server's list object itself, so later
                                // pages must be added to payRecordDataList, not to a copy.
                                payRecordDataList = payRecord.getData();
                                // For example, a reported page number of 1 makes the first pull-up
                                // request page 2.
                                MPAGENUM = payRecord.getPageNum();
                                adapter = new MAdapter(payRecordDataList);
                                mPullRefreshListView.setAdapter(adapter);

                                // Pull-up loading is only switched on here. Until then the list
                                // stays in MANUAL_REFRESH_ONLY from initPullToRefreshListView, and
                                // a full first page (NUMBER rows) means there may be more.
                                if (payRecordDataList.size() >= NUMBER) {
                                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                    mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                                    mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
                                    mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
                                }
                            } else if (stateCode == 201) {//失败
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 202) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 203) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 205) {
                                // Only the dialog is shown; the spinner and the other views keep
                                // their current state.
                                MyDiaLog.show(Activity_PayRecord.this);
                            } else if (stateCode == 206) {
                                Toast.makeText(Activity_PayRecord.this, payRecord.getMessage(), Toast.LENGTH_SHORT).show();
                                /**
                                 * 为了让用户能看到。
                                 */
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                };
                                handler.postDelayed(runnable, 1500); // 延迟 1500 毫秒
                            }
                        }
                    }
                    break;

                // 上拉加载更多
                case 2:
                    String stringPull = (String) msg.obj;
                    MyLog.e(stringPull);
                    if (stringPull != null && !stringPull.equals("")) {
                        PayRecord payRecord = gson.fromJson(stringPull, new TypeToken<PayRecord>() {
                        }.getType());

                        if (payRecord != null) {
                            int stateCode = payRecord.getStatus();
                            if (stateCode == 200) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.GONE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                mPullRefreshListView.setVisibility(View.VISIBLE);
                                // The page number is taken from the response before appending, so
                                // the following pull asks for the next page, for example 2 then 3.
                                MPAGENUM = payRecord.getPageNum();
                                payRecordDataList.addAll(payRecord.getData());
                                adapter.notifyDataSetChanged();
                                // Ends the footer's refreshing state so the list can be pulled
                                // again.
                                mPullRefreshListView.onRefreshComplete();
                            } else if (stateCode == 201) {//失败
                                // A failed pull hides the whole list, including rows already
                                // loaded; tapping retry then reloads from page 1.
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 202) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 203) {
                                iv_PayRecordLodding.clearAnimation();
                                iv_PayRecordLodding.setVisibility(View.GONE);
                                mPullRefreshListView.setVisibility(View.GONE);
                                rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
                                iv_PayRecord_off_net.setBackgroundResource(R.drawable.reload);
                                tv_Reload.setText(R.string.FailedToLoad);
                            } else if (stateCode == 205) {
                                MyDiaLog.show(Activity_PayRecord.this);
                            } else if (stateCode == 206) {
                                // Here 206 means no more pages. The footer is released after 1 s,
                                // but the mode stays PULL_FROM_END and MPAGENUM is not changed, so
                                // another pull requests the same page again.
                                mPullRefreshListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                }, 1000);
                                Toast.makeText(Activity_PayRecord.this, "没有更多了～", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 网络请求
     *
     * @param page     请求第几页的数据
     * @param voleyID  区分首次加载还是上拉加载
     */
    private void initNetWorkData(int page, int voleyID) {
        // Checks connectivity before queueing. Without a network no request is made, and the retry
        // panel shows the off_net image and the NetworkDisconnection text; for a pull (id 2) this
        // also hides the loaded list.
        boolean network = NetUtils.isNetwork(this);

        if (network) {
            // voleyID becomes the handler case that receives the response: 1 replaces the list and
            // 2 appends to it.
            MyVolley myVolley = new MyVolley(voleyID, handler);
            // The URL is built from the user id and token held in Constant, plus the page number
            // and pageSize.
            String paymentURL = URLInfo
                  .getPayRecord(Constant.userid, page, pageSize, Constant.Token);
            StringRequest str = myVolley.getStringRequestGET(paymentURL);
            // Tagged so that a later cancelAll(VOLLEY_PAY_RECORD) can remove it from the shared
            // queue.
            str.setTag(VOLLEY_PAY_RECORD);
            volleyRequestQueue.add(str);
        } else {
            //---无网络时
            iv_PayRecordLodding.clearAnimation();
            iv_PayRecordLodding.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.GONE);
            rl_PayRecordRetryNet.setVisibility(View.VISIBLE);
            iv_PayRecord_off_net.setBackgroundResource(R.drawable.off_net);
            tv_Reload.setText(R.string.NetworkDisconnection);
        }
    }


    /**
     * 初始化PullToRefreshListView
     */
    private void initPullToRefreshListView() {
        // Pulling is disabled until a first load with NUMBER rows switches the mode to
        // PULL_FROM_END.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //显示最后更新时间
                String label = DateUtils.formatDateTime(Activity_PayRecord.this, System.currentTimeMillis(),
                      DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The last-updated label is set through the proxy for both ends each time a
                // refresh starts.
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Only a pull from the footer loads more, requesting MPAGENUM + 1 with id 2; for
                // example, after page 1 the request is page 2. A header refresh does nothing here.
                if (!pullToRefreshBase.isHeaderShown() && pullToRefreshBase.isFooterShown()) {
                    //---上拉加载更多
                    initNetWorkData(MPAGENUM + 1, 2);
                }
            }
        });

        // 设置一个监听listview 项目的点击事件监听器
        mPullRefreshListView
              .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> arg0, View view,
                        int i, long arg3) {
                  }
              });

        /**
         * 添加滚动监听器到listview中。
         * 此监听器是在listview和他的子视图滚动到最后
         */
        mPullRefreshListView
              .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                  @Override
                  public void onLastItemVisible() {
                  }
              });

        // Need to use the Actual ListView when registering for Context Menu
        actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
    }


    /**
     * Keeps its own typed reference to the same list it passes to MyAdapter, and getView reads
     * rows from it by position.
     */
    private class MAdapter extends MyAdapter {
        private List<PayRecordData> l;

        public MAdapter(List l) {
            super(l);
            this.l = l;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the recycled view argument is not used.
            View v = getLayoutInflater().inflate(R.layout.lv_item_activity_pay_record, null);
            TextView tv_item_PayRecordDate, tv_item_PaymentRecordDate, tv_item_PayRecordType, tv_item_ParRecordMoney;
            tv_item_PayRecordDate = (TextView) v.findViewById(R.id.tv_item_PayRecordDate);
            tv_item_PaymentRecordDate = (TextView) v.findViewById(R.id.tv_item_PaymentRecordDate);
            tv_item_PayRecordType = (TextView) v.findViewById(R.id.tv_item_PayRecordType);
            tv_item_ParRecordMoney = (TextView) v.findViewById(R.id.tv_item_ParRecordMoney);

            // Every "-" in both dates is turned into "/", and the two dates are joined by a single
            // "-", so that dash is the only one left as the separator between start and end.
            tv_item_PayRecordDate.setText(l.get(i).getBeginDate().replace("-","/") + "-" + l.get(i).getEndDate().replace("-", "/"));
            tv_item_PaymentRecordDate.setText(l.get(i).getPayDate());
            tv_item_PayRecordType.setText(l.get(i).getPayType());
            String finalMoney = l.get(i).getPay();
            // The amount is shown as the server's string, unformatted, behind a "¥ " prefix.
            tv_item_ParRecordMoney.setText("¥ " + finalMoney);

            return v;
        }
    }
}
