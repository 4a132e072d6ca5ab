/*
 * Last step of the forgot-password flow: it takes a new password, lets the user toggle whether it
 * is shown in plain text, and on submit runs the format check. When the check passes, a loading
 * dialog appears and a Runnable is posted with a 2000 ms delay. That Runnable dismisses the
 * dialog, finishes the host activity and empties the field.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_forget_password;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;

/**
 * 忘记密码
 *      重新设置登陆密码
 */

public class FragmentForgetPasswordThree extends Fragment implements View.OnClickListener {

    ImageView iv_Yan;
    EditText et_Password;

    /**
     * Bound to the looper of the thread that creates the fragment; it is used only to delay the
     * close after submit.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password_three,null);
        initView(view);
        setListener();
        return view;
    }
    private void initView(View view) {
        view.findViewById(R.id.tv_AccomplishNewPassword).setOnClickListener(this);
        iv_Yan = view.findViewById(R.id.iv_ForgetPasswordThree);
        et_Password = view.findViewById(R.id.et_ForgetPasswordThree);
    }

    private void setListener(){
        iv_Yan.setOnClickListener(this);
        et_Password.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_Password,iv_Yan));
        // The eye icon is the view passed to both the focus listener and the text watcher.
        et_Password.addTextChangedListener(new MyTextWatcher(et_Password,iv_Yan));
    }
    /**
     * False means the password is masked; each tap on the eye icon flips this flag and swaps the
     * transformation method to match.
     */
    boolean eyeOpen = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_ForgetPasswordThree:
                 if(eyeOpen){
                     et_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                     eyeOpen = false;
                     // Moving the caret to the end keeps it after the last character once the
                     // display mode changes; the other branch does the same.
                     et_Password.setSelection(et_Password.getText().toString().length());
                 }else {
                     et_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                     eyeOpen = true;
                     et_Password.setSelection(et_Password.getText().toString().length());
                 }
                break;
            case R.id.tv_AccomplishNewPassword:
                String password = et_Password.getText().toString().trim();
                if(password.length()>0){
                    // If MUtil.isPassword rejects the input, nothing further happens in this
                    // method.
                    if(MUtil.isPassword(getActivity(),password)) {
                            MyLogdingDialog.show(getActivity(), "加载中", R.drawable.control_loading_white, true);
                            // The activity is captured now because getActivity() returns null once
                            // the fragment is detached, which can happen during the 2000 ms wait.
                            final Activity activity = getActivity();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Finishing the host activity ends the whole forgot-password
                                    // flow; the dialog goes with it.
                                    MyLogdingDialog.dismiss();
                                    activity.finish();
                                    et_Password.setText("");
                                }
                            },2000);
                    }
                }else {
                    Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
