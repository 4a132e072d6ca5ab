/*
 * Lets the user confirm their current password as the first step of changing their login phone. A
 * tap on the next button checks the typed password locally, hashes it with MD5 and sends it by GET
 * together with Constant.LoginPhone. The reply comes back through the shared handler. A status of
 * 200 shows a success state and, 1.5 s later, asks the host activity through
 * FragmentReplaceListener to switch to screen 1. Every other status shows the server message. The
 * eye icon switches the field between masked and plain text.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_modify_phone;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MD5Tools;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.PwdCheckUtil;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Fragment_ModifyPhone extends Fragment implements View.OnClickListener {
    private EditText et_ModifyPhonePasswordPassword;
    private ImageView iv_ModifyPhonePasswordYan;
    private TextView tv_ModifyPhoneNext;
    /**
     * Host activity, set in onAttach and used only when the check succeeds.
     */
    FragmentReplaceListener listener;
    /**
     * False means the password is masked. It starts masked, matching the field's default, and each
     * eye tap flips it.
     */
    boolean eyeOpen = false;
    RequestQueue queue;
    Gson gson;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_modify_phone,null);
        findView(v);
        // The queue belongs to this view and is stopped in onDestroyView.
        queue= Volley.newRequestQueue(getActivity());
        gson=new Gson();
        return v;
    }

    private void findView(View v) {
        et_ModifyPhonePasswordPassword= (EditText) v.findViewById(R.id.et_ModifyPhonePasswordPassword);
        iv_ModifyPhonePasswordYan= (ImageView) v.findViewById(R.id.iv_ModifyPhonePasswordYan);
        tv_ModifyPhoneNext= (TextView) v.findViewById(R.id.tv_ModifyPhoneNext);

        iv_ModifyPhonePasswordYan.setOnClickListener(this);
        tv_ModifyPhoneNext.setOnClickListener(this);

        //给输入框添加焦点改变监听器
        et_ModifyPhonePasswordPassword.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_ModifyPhonePasswordPassword,iv_ModifyPhonePasswordYan));
        //给输入框添加文字改变监听器
        et_ModifyPhonePasswordPassword.addTextChangedListener(new MyTextWatcher(et_ModifyPhonePasswordPassword,iv_ModifyPhonePasswordYan));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued replies and the pending 1500 ms runnable, so neither touches a dialog or
        // listener after the view is gone.
        handler.removeCallbacksAndMessages(null);
        queue.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentReplaceListener, or this cast throws
        // ClassCastException when the fragment is attached.
        listener= (FragmentReplaceListener) context;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_ModifyPhonePasswordYan:
                if(eyeOpen){
                    et_ModifyPhonePasswordPassword.
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeOpen=false;
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end. For text of 10 characters the selection becomes 10.
                    et_ModifyPhonePasswordPassword.setSelection(et_ModifyPhonePasswordPassword.getText().toString().length());
                }else {
                    et_ModifyPhonePasswordPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeOpen=true;
                    et_ModifyPhonePasswordPassword.setSelection(et_ModifyPhonePasswordPassword.getText().toString().length());
                }
                break;
            case R.id.tv_ModifyPhoneNext:
                // The text is trimmed before every check, so surrounding spaces neither count
                // toward the length nor get hashed.
                String  password= et_ModifyPhonePasswordPassword.getText().toString().trim();
                boolean  letterDigit=PwdCheckUtil.isLetterDigit(password);
                if(letterDigit){
                     // The length must be 8 to 16 inclusive. For example, "abc12345" (8) passes,
                     // while 7 or 17 characters show the same hint as the letter/digit failure.
                     if(password.length()<8){
                         Toast.makeText(getActivity(),R.string.password,Toast.LENGTH_SHORT).show();
                         return;
                     }
                    if(password.length()>16){
                        Toast.makeText(getActivity(),R.string.password,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the MD5 digest leaves the device. The server compares it with the
                    // stored hash for this phone.
                    String MD5Password=MD5Tools.ToMD5(password);
                    passwordCheck(MD5Password);
                }else{
                    Toast.makeText(getActivity(),R.string.password,Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    private void passwordCheck(String password) {
        // With no network, no dialog is shown and nothing is queued, so the user just sees a
        // toast.
        boolean netWork = NetUtils.isNetwork(getActivity());
        if(netWork){
            MyLogdingDialog.show(getActivity(),"密码校验中...",R.drawable.control_loading_white,true);
            // The MyVolley helper gets this fragment's handler, so the reply is handled on the
            // main thread in handleMessage.
            MyVolley volley=new MyVolley(1,handler);
            StringRequest requestGET = volley.getStringRequestGET(URLInfo.getCheckPasswor(Constant.LoginPhone, password));
            queue.add(requestGET);
        }else{
            Toast.makeText(getActivity(),R.string.NetworkDisconnection,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. The replies below touch views, dialogs and toasts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyLogdingDialog.dismiss();
                    // What = 0 is the failure path: the loading dialog is closed and a timeout
                    // toast is shown.
                    Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String res= (String) msg.obj;
                    MyLog.e(res);
                    // A null or empty reply closes the dialog with no message, so the user can tap
                    // next again.
                    if(res!=null&&!res.equals("")){
                        int status = Analysis.analysisType(res,"status");
                        String message = Analysis.analysisMessage(res,"message");
                        if(status==200){
                            //密码校验成功
                            MyLogdingDialog.replaceState(message,R.drawable.success,false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyLogdingDialog.dismiss();
                                    // Runs 1500 ms later so the success state stays visible. The
                                    // delay is posted on this handler, which is why onDestroyView
                                    // clears its callbacks.
                                    listener.ReplaceListene(1);
                                }
                            },1500);
                        }else if(status==201){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }else if(status==202){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }else if(status==203){
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }else{
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }


                    }else{
                        MyLogdingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
