/*
 * A single step of a phone flow: it checks a typed SMS code, asks the server to send a new one,
 * or, when Constant.isReisterType is 4, submits a phone number change. Each request is a Volley
 * GET built through MyVolley with a numeric tag and this fragment's handler. The handler switches
 * on that tag to update the views, the countdown and the hosting activity. Static fields on
 * Constant (registerPhone, code, UUID, flagFragment and others) carry state between this fragment,
 * the host's other steps and the handler. onAttach must run before any reply arrives, and
 * onCreateView before setUserVisibleHint, because both use fields those methods set.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.BaseEntity;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.MyTimeCount;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

/**个人注册的第二个fragment 短信验证码
 */

public class FragmentRegisterPersonalTwo extends Fragment implements View.OnClickListener{

    /**
     * 下一步
     */
    TextView nextStep;
    /**
     * 验证码已发送的提示
     */
    TextView phoneCode;

    /**
     * 短信验证码
     */
    EditText code;

    /**
     * 清除短信验证码
     */
    ImageView clearCode;

    /**
     * 跳转的listenre
     */
    FragmentReplaceListener listener;

    //   倒计时 工具类
    MyTimeCount myTimeCount;

    /**
     * 获取验证码中，倒计时
     */
    TextView tv_timer;

    /**
     * Runs on the main thread and matches msg.what against the tags passed to MyVolley: 1 from
     * isPhoneCode, 2 from getPhoneCode and 3 from setNewPhone. Case 0 is handled as a timeout.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only a verify reply saves the typed code to Constant.ShortMessageCode and empties the
            // field, so a code request's reply leaves the code being typed alone.
            if (msg.what == 1) {
                Constant.ShortMessageCode = code.getText().toString().trim();
                code.setText("");
            }
            switch (msg.what){
                case 0:
                    //失败
                    MyLogdingDialog.dismiss();
                    // On a timeout the countdown is ended by calling onFinish directly, so a code
                    // can be requested again without waiting out the 60 seconds.
                    Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();
                    myTimeCount.onFinish();
                    break;
                case 1:
                    //验证短信验证码
                    String message = (String) msg.obj;
                    MyLog.e(message);
                    // An empty or null body leaves the loading dialog showing, since every dismiss
                    // in this case sits inside the parsed-entity branch.
                    if(message!="" && message!=null){
                        BaseEntity baseEntity = gson.fromJson(message,new TypeToken<BaseEntity>(){}.getType());
                        if(baseEntity != null){
                            int status = baseEntity.getStatus();
                            if(status == 200){
                                MyLogdingDialog.dismiss();
                                // Tells the host to switch to step 2 and records flagFragment = 2.
                                // If this fragment is shown again, setUserVisibleHint then resets
                                // the timer label and the code field instead of restarting the
                                // countdown.
                                listener.ReplaceListene(2);
                                Constant.flagFragment = 2;
                                phoneCode.setVisibility(View.GONE);
                            }else if(status == 203){
                                MyLogdingDialog.dismiss();
                                Toast.makeText(getActivity(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
                                myTimeCount.cancel();
                                tv_timer.setText("重新获取");
                                tv_timer.setClickable(true);
                                phoneCode.setVisibility(View.GONE);
                            }else if(status == 160038){
                                MyLogdingDialog.dismiss();
                                Toast.makeText(getActivity(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
                                myTimeCount.cancel();
                                tv_timer.setText("重新获取");
                                tv_timer.setClickable(true);
                                phoneCode.setVisibility(View.GONE);
                            }else{
                                MyLogdingDialog.dismiss();
                                Toast.makeText(getActivity(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 2:
                    //获取短信验证码
                    String messages = (String) msg.obj;
                    MyLog.e(messages);
                    if(messages!="" && messages!=null){
                        BaseEntity baseEntity = gson.fromJson(messages,new TypeToken<BaseEntity>(){}.getType());
                        if(baseEntity != null){
                            int status = baseEntity.getStatus();
                            // Only a 200 reply to a send request shows the sent notice. Other
                            // statuses not listed here change nothing, and the loading dialog is
                            // not touched because getPhoneCode never opens one.
                            if(status == 200){
                                phoneCode.setVisibility(View.VISIBLE);
                                phoneCode.setText("验证码已发送至"+ Constant.registerPhone+",请及时查收");
                            }else if(status == 203){
                                myTimeCount.cancel();
                                tv_timer.setText("重新获取");
                                tv_timer.setClickable(true);
                                phoneCode.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
                            }else if(status == 160038){
                                Toast.makeText(getActivity(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
                                myTimeCount.cancel();
                                tv_timer.setText("重新获取");
                                tv_timer.setClickable(true);
                                phoneCode.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 3:
                    //修改手机
                    String replace = (String) msg.obj;
                    MyLog.e(replace);
                    // This reply is read field by field with Analysis, not mapped to BaseEntity
                    // with Gson. Statuses outside 200 to 203 leave the dialog open.
                    if(replace != null && !replace.equals("")){
                        int status = Analysis.analysisType(replace, "status");
                        String message1 = Analysis.analysisMessage(replace, "message");
                        if(status == 200){
                            MyLog.e("修改手机号");
                            // The dialog switches to a success state showing the server message.
                            // It is closed only later, inside the delayed runnable.
                            MyLogdingDialog.replaceState(message1, R.drawable.success, false);
                            //等待1.5s 在跳转至登录界面
                            Handler handler = new Handler();
                            // The activity is captured now, because getActivity() returns null
                            // once the fragment is detached, which can happen during the 1.5 s
                            // delay.
                            final Activity activity = getActivity();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.isLogin = false;
                                    Constant.LoginPhone = Constant.registerPhone;
                                    // Saves the new number under "phone" in the default
                                    // preferences and in Constant.LoginPhone, then clears the
                                    // login flag before opening the login screen.
                                    SharedPreferencesHelper.getDefault(activity).putStringValue("phone", Constant.registerPhone);
                                    Intent intent = new Intent(activity, Activity_LogIn.class);
                                    activity.startActivity(intent);
                                    MyLogdingDialog.dismiss();
                                    activity.finish();
                                }
                            }, 1500);
                        }else if(status == 201){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(),message1,Toast.LENGTH_SHORT).show();
                        }else if(status == 202){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(),message1,Toast.LENGTH_SHORT).show();
                        }else if(status == 203){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(),message1,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Both fields are created in onCreateView. A request or reply that arrives before then would
     * hit null.
     */
    RequestQueue queue;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view's layout params are not taken from the
        // container.
        View view  = inflater.inflate(R.layout.fragment_register_personal_two,null);
        queue = Volley.newRequestQueue(getActivity());
        gson = new Gson();
        initView(view);
        setListeren();
        init();
        return view;
    }

    /**
     * 初始执行方法
     */
    private void init() {
        /**
         * ---- 把获取短信验证码的倒计时跟TextView 绑定、
         * 关联这个TV方便全局控制
         */
        myTimeCount = new MyTimeCount(tv_timer,phoneCode,60*1000,1000);
    }

    /**
     * Binds the views and fills the notice text from the current Constant.registerPhone, so that
     * value must be set before this fragment's view is created.
     */
    private void initView(View view) {
        nextStep = (TextView) view.findViewById(R.id.tv_RegisterTwo);
        phoneCode = (TextView)view.findViewById(R.id.tv_PhoneCode);
        code= (EditText) view.findViewById(R.id.et_RegisterCodeTwo);
        clearCode = (ImageView) view.findViewById(R.id.iv_RegisterCodeTwo);
        tv_timer = (TextView) view.findViewById(R.id.tv_PhoneCodeTimer);
        phoneCode.setText("验证码已发送至" + Constant.registerPhone + ",请及时查收");

        // Type 4 is the phone change flow. The button label becomes "完成", and onClick sends
        // setNewPhone instead of a verify request.
        if(Constant.isReisterType == 4){
            nextStep.setText("完成");
        }
    }

    /**
     * 当前fragment可见时：flagFragment为1则开始倒计时并禁止点击获取验证码，
     * 为2则恢复为可重新获取并清空验证码
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            // flagFragment 1 (arriving from the previous step) starts a new countdown. Flag 2
            // (returning after a successful verify) leaves the timer idle and clickable. Any other
            // value changes nothing.
            if(Constant.flagFragment == 1){
                // The timer was built in init with a 60000 ms total and a 1000 ms tick, so this
                // gives 60 one-second updates. The view is made unclickable so no second request
                // can be sent during the count.
                myTimeCount.start();
                tv_timer.setClickable(false);
            }else if(Constant.flagFragment == 2){
                tv_timer.setText("重新获取");
                tv_timer.setClickable(true);
                code.setText("");
                phoneCode.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue so that no queued request is sent after the view is gone. The queue is
        // created again in onCreateView.
        queue.stop();
    }

    private void setListeren() {
        nextStep.setOnClickListener(this);//下一步
        clearCode.setOnClickListener(this);// 清除文本
        tv_timer.setOnClickListener(this);//发送短信验证码
        // Both helpers receive the field and its clear icon, so the icon's state follows the
        // field's focus and text.
        code.setOnFocusChangeListener(new MyOnFocusChangeListenre(code,clearCode));
        code.addTextChangedListener(new MyTextWatcher(code,clearCode));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentReplaceListener, or this cast throws
        // ClassCastException when the fragment is attached.
        listener = (FragmentReplaceListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.iv_RegisterCodeTwo:
                code.setText("");
                break;

            case R.id.tv_RegisterTwo:
                // The code is trimmed, so an input of only spaces counts as empty in the check
                // below.
                String phoneCode = code.getText().toString().trim();
                // In the phone change flow the code is sent without the empty check that the
                // verify path applies.
                if(Constant.isReisterType == 4){
                    setNewPhone(Constant.registerPhone,phoneCode);
                }else{
                    if (phoneCode.length() > 0){
                        // Passes the code, the registered phone and Constant.code, which
                        // getPhoneCode also sends as the image-captcha text.
                        isPhoneCode(phoneCode,Constant.registerPhone,Constant.code);
                    }else{
                        Toast.makeText(getActivity(),"短信验证码不能为空",Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.tv_PhoneCodeTimer:
                // The countdown starts and the view is locked before the request is sent, so a
                // failed send is recovered only by the handler's 0, 203 or 160038 branches.
                myTimeCount.start();
                tv_timer.setClickable(false);
                getPhoneCode(Constant.code,Constant.UUID,Constant.registerPhone);
                // Clears any old code so that the next verify uses the code from this new SMS.
                code.setText("");
                break;
        }
    }

    /**
     * 验证短信验证码
     * @param message
     * @param phone
     * @param image
     */
    private void isPhoneCode(String message,String phone,  String image){
        // With no network the dialog is dismissed and no request is queued, so the handler is
        // never called.
        boolean network = NetUtils.isNetwork(getActivity());
        if(network){
            MyLogdingDialog.show(getActivity(), "加载中。。。", R.drawable.control_loading_white, true);
            MyVolley m = new MyVolley(1, handler);
            // The URL is built from the typed code, the phone and the image text, and the reply
            // comes back to the handler as tag 1.
            StringRequest stringRequestGET = m.getStringRequestGET(URLInfo.getIsPhoneCodeInfo(message, phone, image));
            queue.add(stringRequestGET);
        }else{
            Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast
                    .LENGTH_SHORT).show();
            MyLogdingDialog.dismiss();
        }

    }

    /**
     * 修改新手机号
     * @param newPhone
     * @param message
     */
    private void setNewPhone(String newPhone,String message){
        boolean network = NetUtils.isNetwork(getActivity());
        if(network){
            MyLogdingDialog.show(getActivity(), "正在修改", R.drawable.control_loading_white, true);
            MyVolley m = new MyVolley(3,handler);
            // Sends Constant.userid and Constant.Token along with the new number and code, so a
            // logged-in session must already exist. The reply arrives as tag 3.
            StringRequest stringRequestGET = m.getStringRequestGET(URLInfo.getModifyPhone(Constant.userid,newPhone,message,Constant.Token));
            queue.add(stringRequestGET);
        }else{
            Toast.makeText(getActivity(),"网络不给力，请检查网络设置!",Toast.LENGTH_SHORT).show();
            MyLogdingDialog.dismiss();
        }

    }
    /**
     * 获取短信验证码
     * @param phototext  图片验证码
     * @param uuid  图片验证码标记
     * @param cellPhone  手机号码
     */
    private void getPhoneCode(String phototext,String uuid,String cellPhone){
        // Unlike the other two requests, this one has no network check and no loading dialog. Its
        // reply arrives as tag 2.
        MyVolley m = new MyVolley(2,handler);
        StringRequest stringRequestGET = m.getStringRequestGET(URLInfo.getShortMessageInfo(phototext, uuid, cellPhone));
        queue.add(stringRequestGET);
    }
}
