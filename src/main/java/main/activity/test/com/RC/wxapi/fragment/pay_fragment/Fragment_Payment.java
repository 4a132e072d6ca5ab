/*
 * Shows the payment screen for an application and can start a WeChat payment. When the view is
 * created, the fragment sends a Volley request for the application state, and the request's reply
 * comes back through the shared handler. The reply sets which panels are visible and stores the
 * end date and amount. Tapping pay with WeChat chosen then requests a prepay record, and the
 * handler signs it and sends it to the WeChat SDK. The flag field tells the shared error branch
 * which of the two requests failed. Every request is tagged so that destroying the view can cancel
 * it.
 */
package main.activity.test.com.RC.wxapi.fragment.pay_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiongit.app.wxapi.HttpThread;
import com.xiongit.app.wxapi.WXPay_Entiy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayApply;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayApplyData;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.WXUtil;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles its own click events. The host context must implement FragmentReplaceListener, because
 * onAttach casts it without checking.
 */
public class Fragment_Payment extends Fragment implements View.OnClickListener {
    //中转站参数
    FragmentReplaceListener listener;
    /*支付方式  0:默认   1:支付宝   2:微信支付*/
    private int PAY_MODE = 0;
    ImageView iv_zfb_dui;
    ImageView iv_wx;
    RelativeLayout rl_zfb;
    RelativeLayout rl_wx;
    RelativeLayout rl_PayApplyState;
    RelativeLayout rl_PayApplyStateRetryNet;
    RelativeLayout rl_Paymenttimer;
    LinearLayout ll_pay;
    /*支付申请的状态 int  1：审核中 2：审核通过 支付  3：审核失败*/
    TextView tv_PayApplyState;//审查状态的TextView
    TextView tv_PayApplyDate;//PayApplyDate申请的日期
    TextView tv_PaymentYear, tv_PartyMembershipDuesTime, tv_PaymentAmountNumber;
    TextView tv_pay;
    TextView tv_AgainPayApply;
    ImageView iv_PayApplyStateLodding;
    /*支付年份 支付费用*/
    String endDate;
    Float pay;

    RequestQueue queue;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The queue has to exist before findView runs, because findView ends by calling
        // initPayApplyState, which adds a request to it. Gson must also be ready before that
        // request's reply reaches the handler.
        View view = inflater.inflate(R.layout.fragment_payment, null);
        queue = Volley.newRequestQueue(getActivity());
        gson = new Gson();
        findView(view);
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onDestroyView() {
        // Removing the tagged requests and stopping the queue keeps late replies from reaching a
        // handler whose views have been torn down. The loading dialog is closed here because no
        // reply will arrive to close it.
        super.onDestroyView();
        //页面销毁后回来的结果不再交给handler（关闭它的加载框），并停止请求队列
        MyLogdingDialog.dismiss();
        queue.cancelAll(VOLLEY_PAY);
        queue.stop();
    }

    private void findView(View view) {
        rl_zfb = view.findViewById(R.id.rl_zfb);
        rl_wx = view.findViewById(R.id.rl_wx);
        iv_zfb_dui = view.findViewById(R.id.iv_zfb_dui);
        iv_wx = view.findViewById(R.id.iv_wx);
        tv_PayApplyState = view.findViewById(R.id.tv_PayApplyState);
        tv_PayApplyDate = view.findViewById(R.id.tv_PayApplyDate);
        tv_PaymentYear = view.findViewById(R.id.tv_PaymentYear);
        tv_PartyMembershipDuesTime = view.findViewById(R.id.tv_PartyMembershipDuesTime);
        tv_PaymentAmountNumber = view.findViewById(R.id.tv_PaymentAmountNumber);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_AgainPayApply = view.findViewById(R.id.tv_AgainPayApply);
        // The same Animation instance is reused by the retry button, so the spinner can be
        // restarted without loading it again.
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        //创建插值器
        LinearInterpolator lir = new LinearInterpolator();
        //设置插值器
        hyperspaceJumpAnimation.setInterpolator(lir);

        iv_PayApplyStateLodding = view.findViewById(R.id.iv_PayApplyStateLodding);
        // The spinner starts as soon as the view is built, because the state request is sent at
        // the end of this method.
        iv_PayApplyStateLodding.startAnimation(hyperspaceJumpAnimation);
        iv_PayApplyStateLodding.setVisibility(View.VISIBLE);

        ll_pay = view.findViewById(R.id.ll_pay);
        rl_Paymenttimer = view.findViewById(R.id.rl_Paymenttimer);
        rl_PayApplyState = view.findViewById(R.id.rl_PayApplyState);
        rl_PayApplyStateRetryNet = view.findViewById(R.id.rl_PayApplyStateRetryNet);

        // All content panels start hidden. initViewData or the retry panel shows the right one
        // once the state reply or an error arrives.
        ll_pay.setVisibility(View.GONE);
        rl_Paymenttimer.setVisibility(View.GONE);
        rl_PayApplyState.setVisibility(View.GONE);
        tv_AgainPayApply.setVisibility(View.GONE);
        rl_PayApplyStateRetryNet.setVisibility(View.GONE);
        //初始化支付状态
        initPayApplyState();
    }

    private void setListener() {
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_AgainPayApply.setOnClickListener(this);
        rl_PayApplyStateRetryNet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Puts the screen back into its loading look (panels hidden, spinner running) before
            // asking for the state again, as findView does the first time.
            case R.id.rl_PayApplyStateRetryNet:
                ll_pay.setVisibility(View.GONE);
                rl_Paymenttimer.setVisibility(View.GONE);
                rl_PayApplyState.setVisibility(View.GONE);
                tv_AgainPayApply.setVisibility(View.GONE);
                rl_PayApplyStateRetryNet.setVisibility(View.GONE);

                iv_PayApplyStateLodding.setVisibility(View.VISIBLE);
                iv_PayApplyStateLodding.startAnimation(hyperspaceJumpAnimation);
                //重新获取支付状态
                initPayApplyState();
                break;
            case R.id.tv_AgainPayApply://重新申请
                //从catalog开始
                listener.ReplaceListene(0);
                break;
            case R.id.rl_zfb:
                PAY_MODE = 1;
                iv_zfb_dui.setVisibility(View.VISIBLE);
                iv_wx.setVisibility(View.GONE);
                break;
            case R.id.rl_wx:
                PAY_MODE = 2;
                iv_zfb_dui.setVisibility(View.GONE);
                iv_wx.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pay://支付
                // Connectivity is checked before the payment mode. With no network a toast appears
                // and nothing is sent, whatever the mode.
                boolean network = NetUtils.isNetwork(getActivity());
                if (network) {
                    if (PAY_MODE == 0) {
                        Toast.makeText(getActivity(), R.string.pay_ModE, Toast.LENGTH_SHORT).show();
                    } else if (PAY_MODE == 1) {
                        Toast.makeText(getActivity(), R.string.pay_z, Toast.LENGTH_SHORT).show();
                    } else if (PAY_MODE == 2) {
                        //微信支付
                        initPrepaymentId();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.yq_NetWorkClose, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //获取Activity传来的listener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentReplaceListener makes this cast throw a
        // ClassCastException while the fragment attaches.
        listener = (FragmentReplaceListener) context;
    }

    //初始化支付状态
    private void initPayApplyState() {
        //判断有没有网络
        boolean network = NetUtils.isNetwork(getActivity());
        if (network) {
            //用正常变量来代替去掉加载圈的（特殊处理）
            flag = 0;
            // The 1 passed here matches the handler case that parses the state reply. The prepay
            // request uses 2 the same way.
            MyVolley volley = new MyVolley(1, handler);
            StringRequest requestGET = volley.getStringRequestGET(URLInfo.getPayApplyState(Constant.userid, Constant.Token));
            requestGET.setTag(VOLLEY_PAY);
            queue.add(requestGET);
        } else {
            // With no network the spinner is stopped and the retry panel is shown at once, so the
            // user has a way to try again.
            iv_PayApplyStateLodding.clearAnimation();
            iv_PayApplyStateLodding.setVisibility(View.GONE);
            rl_PayApplyStateRetryNet.setVisibility(View.VISIBLE);
        }
    }

    //初始化支付界面
    private void initViewData(int PayApplyState, PayApplyData data) {
        // State 1 (under review) and state 3 (rejected) both show the time panel and hide the pay
        // block. Only state 3 shows the re-apply button, and only state 2 shows ll_pay. Any other
        // value leaves visibility unchanged.
        if (PayApplyState == 1) {
            ll_pay.setVisibility(View.GONE);
            rl_Paymenttimer.setVisibility(View.VISIBLE);
            rl_PayApplyState.setVisibility(View.VISIBLE);
            tv_AgainPayApply.setVisibility(View.GONE);
        }
        if (PayApplyState == 2) {
            ll_pay.setVisibility(View.VISIBLE);
            rl_Paymenttimer.setVisibility(View.GONE);
            rl_PayApplyState.setVisibility(View.VISIBLE);
            tv_AgainPayApply.setVisibility(View.GONE);
        }
        if (PayApplyState == 3) {
            ll_pay.setVisibility(View.GONE);
            rl_Paymenttimer.setVisibility(View.VISIBLE);
            tv_AgainPayApply.setVisibility(View.VISIBLE);
            rl_PayApplyState.setVisibility(View.VISIBLE);
            tv_AgainPayApply.setVisibility(View.VISIBLE);
        }
        //再次配置界面
        if (PayApplyState == 1) {
            tv_PayApplyState.setText("审核中");
            // The replace call changes every hyphen, so a date written as YYYY-MM-DD is shown as
            // YYYY/MM/DD.
            tv_PaymentYear.setText(data.getEndDate().replace("-", "/"));
            tv_PayApplyDate.setText("提交于 " + data.getApplyDate().replace("-", "/"));
        }
        if (PayApplyState == 2) {
            tv_PayApplyState.setText("已审核,待支付");
            tv_PayApplyDate.setText("提交于 " + data.getApplyDate().replace("-", "/"));
            // Each date is converted to slashes first and then joined with a hyphen, so the one
            // hyphen left marks the range between begin and end.
            tv_PartyMembershipDuesTime.setText(data.getBeginDate().replace("-", "/") + "-" + data.getEndDate().replace("-", "/"));
            // The amount is appended as it comes from getPay, after the currency sign, with no
            // formatting.
            tv_PaymentAmountNumber.setText("¥ " + data.getPay());
        }
        if (PayApplyState == 3) {
            tv_PayApplyState.setText("审核失败");
            tv_PayApplyDate.setText("提交于 " + data.getApplyDate().replace("-", "/"));
            tv_PaymentYear.setText(data.getEndDate().replace("-", "/"));
        }

    }

    //通过HttpThread获取预支付信息并调起微信支付
    public void Pay() {
        //创建
        wxapi = WXAPIFactory.createWXAPI(getActivity(), Constant.WX_APPID, true);
        Handler Whandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        MyLogdingDialog.dismiss();
                        Map<String, String> prepayInfo = (Map<String, String>) msg.obj;
                        PayReq req = new PayReq();
                        req.appId = prepayInfo.get("appid");
                        // The sign list below is built from req.partnerId, so whatever is assigned
                        // here is what gets signed and sent.
                        req.partnerId = "YOUR_MCH_ID";//商户号
                        req.prepayId = prepayInfo.get("prepay_id");
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = prepayInfo.get("nonce_str");
                        req.timeStamp = WXUtil.getTime();
                        // The six keys are added in alphabetical order: appid, noncestr, package,
                        // partnerid, prepayid, timestamp. They carry the same values set on req
                        // just above, and genAppSign builds req.sign from them.
                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                        signParams.add(new BasicNameValuePair("appid", req.appId));
                        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                        signParams.add(new BasicNameValuePair("package", req.packageValue));
                        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                        req.sign = WXUtil.genAppSign(signParams);
                        // The app is registered with the WeChat API before sendReq, on the same
                        // wxapi instance created at the top of this method.
                        wxapi.registerApp(Constant.WX_APPID);
                        wxapi.sendReq(req);
                        break;
                }
            }
        };
        new Thread(new HttpThread(Whandler)).start();
    }

    /**
     * Shared by Pay and the handler's prepay case. Each of them creates a new instance before
     * using it.
     */
    IWXAPI wxapi;

    //1：正在获取预支付Id  0：正在获取支付状态
    int flag = 0;

    //初始化预Id
    private void initPrepaymentId() {
        flag = 1;
        // The dialog stays open until the prepay reply is handled or the request fails.
        // onDestroyView also closes it.
        MyLogdingDialog.show(getActivity(), "支付", R.drawable.control_loading_white, true);
        MyVolley volley = new MyVolley(2, handler);
        // The hyphens are removed before the date goes into the URL, so YYYY-MM-DD becomes
        // YYYYMMDD. pay is passed in as read from the state reply.
        String replace = endDate.replace("-", "");
        StringRequest requestGET = volley.getStringRequestGET(URLInfo.getPayPrepaymentId(Constant.userid, replace, pay, WXUtil.getCode()));
        requestGET.setTag(VOLLEY_PAY);
        queue.add(requestGET);
    }

    /**
     * Built when the fragment is constructed, so it runs on that thread's looper, normally the
     * main thread. That allows each case below to touch views directly. It receives replies for
     * both Volley requests: 1 for the application state, 2 for the prepay data, and 0 for a
     * failure of either one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s;
            switch (msg.what) {
                case 1://获取申请支付状态成功
                    s = (String) msg.obj;
                    // A null or empty body skips parsing and leaves the spinner running.
                    if (s != null && !s.equals("")) {
                        //解析状态码
                        int status = Analysis.analysisType(s, "status");
                        //解析状态消息
                        Analysis.analysisMessage(s, "message");
                        // Only status 200 parses the body. Statuses 201, 202 and 203 all end on
                        // the retry panel. Status 205 opens MyDiaLog without touching the spinner,
                        // and any other status does nothing.
                        if (status == 200) {
                            //申请成功 UI重置
                            iv_PayApplyStateLodding.clearAnimation();
                            iv_PayApplyStateLodding.setVisibility(View.GONE);
                            rl_PayApplyStateRetryNet.setVisibility(View.GONE);

                            //接受数据
                            PayApply payApply = gson.fromJson(s, new TypeToken<PayApply>() {
                            }.getType());
                            if (payApply != null) {
                                PayApplyData payApplyData = payApply.getData();
                                // These two fields must be filled before the pay button can work,
                                // since initPrepaymentId reads both.
                                endDate = payApplyData.getEndDate();
                                pay = payApplyData.getPay();
                                Integer statusApply = payApply.getDFstatus();
                                // The application state is also stored in the shared Constant
                                // class, so code outside this fragment can read the latest value.
                                Constant.PayApplyState = statusApply;
                                initViewData(statusApply, payApplyData);
                            }
                        } else if (status == 201) {
                            iv_PayApplyStateLodding.clearAnimation();
                            iv_PayApplyStateLodding.setVisibility(View.GONE);
                            rl_PayApplyStateRetryNet.setVisibility(View.VISIBLE);
                        } else if (status == 202) {
                            iv_PayApplyStateLodding.clearAnimation();
                            iv_PayApplyStateLodding.setVisibility(View.GONE);
                            rl_PayApplyStateRetryNet.setVisibility(View.VISIBLE);
                        } else if (status == 203) {
                            iv_PayApplyStateLodding.clearAnimation();
                            iv_PayApplyStateLodding.setVisibility(View.GONE);
                            rl_PayApplyStateRetryNet.setVisibility(View.VISIBLE);
                        } else if (status == 205) {
                            //Token过期 提示重新登录
                            MyDiaLog.show(getActivity());
                        }
                    }
                    break;
                case 2://获取Prepayid成功
                    // A new WeChat API instance is created for each prepay reply, so the
                    // registerApp call below always works on this instance.
                    wxapi = WXAPIFactory.createWXAPI(getActivity(), Constant.WX_APPID, true);
                    String payResult = (String) msg.obj;
                    MyLog.e("微信缴费", payResult);
                    if (payResult != null) {
                        // Unlike Pay, this path takes the app id and merchant id from the parsed
                        // reply. The timestamp is made on the device when the request is built.
                        WXPay_Entiy data = gson.fromJson(payResult, new TypeToken<WXPay_Entiy>() {
                        }.getType());

                        PayReq req = new PayReq();
                        req.appId = data.getAppid();
                        req.partnerId = data.getMch_id();//商户号
                        req.prepayId = data.getPrepay_id();
                        req.nonceStr = data.getNonce_str();
                        req.timeStamp = WXUtil.getTime();
                        req.packageValue = "Sign=WXPay";
                        // The parameters are signed in the same alphabetical key order, with the
                        // same values as in Pay, and the result becomes req.sign.
                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                        signParams.add(new BasicNameValuePair("appid", req.appId));
                        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                        signParams.add(new BasicNameValuePair("package", req.packageValue));
                        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                        req.sign = WXUtil.genAppSign(signParams);
                        // The loading dialog is closed before control passes to WeChat, so it does
                        // not stay over the screen when the user comes back.
                        MyLogdingDialog.dismiss();
                        wxapi.registerApp(Constant.WX_APPID);
                        wxapi.sendReq(req);
                    }
                    break;
                case 0://Error网络问题
                    // When flag is 1 the prepay request failed, so only the toast is shown and the
                    // dialog closed, and the screen stays as it was. Otherwise the state request
                    // failed, and the spinner is swapped for the retry panel.
                    if (flag == 1) {
                        Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();
                        MyLogdingDialog.dismiss();
                    } else {
                        iv_PayApplyStateLodding.clearAnimation();
                        iv_PayApplyStateLodding.setVisibility(View.GONE);
                        rl_PayApplyStateRetryNet.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    //动画
    Animation hyperspaceJumpAnimation;

    /**
     * The tag shared by both Volley requests, which lets onDestroyView cancel them together.
     */
    private static final String VOLLEY_PAY = "Fragment_Payment";
    PayApplyData data;
}
