/*
 * Middle step of the forgot-password flow: it shows which phone the SMS code went to, runs a
 * countdown in the timer text, and calls the host's ReplaceListene(2) once a non-empty code is
 * entered. The phone number comes from Constant.registerPhone, which the first step writes. The
 * countdown object is built in onCreateView and started from setUserVisibleHint whenever the page
 * becomes visible.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_forget_password;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.MyTimeCount;

/**
 * 忘记密码
 *      获取手机验证码
 */

public class FragmentForgetPasswordTwo extends Fragment implements View.OnClickListener {

    View view;
    FragmentReplaceListener listener;
    ImageView iv_code;
    EditText et_code;
    TextView tv_timer;//验证码计时
    TextView tv_hint;

    MyTimeCount timeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forget_password_two,null);
        initVeiw(view);
        setListener();
        init();
        return view;
    }

    private void initVeiw(View view) {
        view.findViewById(R.id.tv_ForgetPasswordTwo).setOnClickListener(this);
        iv_code = view.findViewById(R.id.iv_ForgetPasswordCodeTwo);
        et_code = view.findViewById(R.id.et_ForgetPasswordCodeTwo);
        tv_timer = view.findViewById(R.id.tv_ForgetPasswordPhoneCodeTimer);
        tv_hint = view.findViewById(R.id.tv_ForgetPasswordPhoneCode);
        // Constant.registerPhone is read once here, when the view is built, so the text reflects
        // its value at that moment.
        tv_hint.setText("验证码已发送至"+Constant.registerPhone+",请及时查收");
    }

    private void setListener(){
        iv_code.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        et_code.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_code,iv_code));
        et_code.addTextChangedListener(new MyTextWatcher(et_code,iv_code));

    }

    private void init(){
        // Receives both text views so it can update them; it is built once per created view with
        // 60000 and 1000.
        timeCount = new MyTimeCount(tv_timer,tv_hint,60000,1000);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the count restarts and the timer text stops reacting
        // to taps.
        if(isVisibleToUser){
            timeCount.start();
            tv_timer.setClickable(false);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements FragmentReplaceListener.
        listener = (FragmentReplaceListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ForgetPasswordPhoneCodeTimer:
                Toast.makeText(getActivity(), "获取验证码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_ForgetPasswordCodeTwo:
                et_code.setText("");
                break;
            case R.id.tv_ForgetPasswordTwo:
                String code = et_code.getText().toString().trim();
                // Only emptiness is checked here; trimming makes an entry of only spaces count as
                // empty.
                if(code.length()>0){
                    listener.ReplaceListene(2);
                }else {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, so the field is emptied whether the step advanced or the
                // empty-code message was shown.
                et_code.setText("");
                break;
        }
    }
}
