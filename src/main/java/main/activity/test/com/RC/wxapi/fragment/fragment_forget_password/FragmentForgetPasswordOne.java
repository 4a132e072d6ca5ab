/*
 * First step of the forgot-password flow: it collects a phone number and the text of a picture
 * captcha, then calls the host's ReplaceListene(1). Each captcha fetch is tied to a fresh uid from
 * MUtil.getUUID. initCode downloads the image bytes on a background thread and posts them,
 * together with that uid, to the handler. The handler shows the image only if the uid is still
 * current, and only then sets isNext. On Next, isNext decides whether Constant.UUID receives the
 * uid, and a valid phone is stored in Constant.registerPhone for the following page.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_forget_password;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.android.volley.toolbox.Volley;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.interface_realize.MyOnFocusChangeListenre;
import main.activity.test.com.RC.wxapi.interface_realize.MyTextWatcher;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.NetUtils;

/**
 * 忘记密码
 *      获取验证码界面
 */

public class FragmentForgetPasswordOne extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach; once the phone checks pass, its ReplaceListene(1) moves the
     * flow on.
     */
    FragmentReplaceListener listener;
    RequestQueue requestQueue;
    EditText et_phone;
    EditText et_code;

    ImageView iv_code;//图形验证码
    ImageView iv_codeTwo;//图形验证码
    ImageView iv_delPhone;
    ImageView iv_delCode;

    TextView tv_CodeRefresh;

    /**
     * True only while the image shown belongs to the current uid; every initCode call resets it,
     * and the handler sets it after a successful decode.
     */
    boolean isNext = false;


    /**
     * uid of the latest captcha request; it is replaced on every refresh so that replies for older
     * uids can be recognised and ignored.
     */
    String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created for each new view and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());

        View view = inflater.inflate(R.layout.fragment_forget_password_one, null);
        initrView(view);
        // The uid must be assigned before initCode runs, because the handler compares each reply
        // with this field.
        uid = MUtil.getUUID();
        initCode(uid);
        setListener();

        return view;
    }

    private void initrView(View view) {

        view.findViewById(R.id.tv_ForgetPasswordNetStep).setOnClickListener(this);

        iv_code = view.findViewById(R.id.iv_ForgetPasswordtuXingCode);
        // The captcha slot spins until the handler receives the image for the current uid and
        // clears the animation.
        iv_code.startAnimation(MUtil.getRotateAnimation(getActivity()));
        iv_delPhone = view.findViewById(R.id.iv_ForgetPasswordPhoneOne);
        iv_delCode = view.findViewById(R.id.iv_ForgetPasswordCodeOne);

        et_phone = view.findViewById(R.id.et_ForgetPasswordPhoneOne);
        et_code = view.findViewById(R.id.et_ForgetPasswordCodeOne);

        iv_codeTwo = view.findViewById(R.id.iv_ForgetPasswordtuXingYanZhengMa);

        tv_CodeRefresh = view.findViewById(R.id.tv_ForgetPasswordCodeRefresh);

    }

    private void setListener() {

        iv_delPhone.setOnClickListener(this);
        iv_delCode.setOnClickListener(this);
        tv_CodeRefresh.setOnClickListener(this);

        /**
         * 文本框监听
         */
        et_phone.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_phone, iv_delPhone));
        // Each listener receives its field together with that field's clear icon.
        et_code.setOnFocusChangeListener(new MyOnFocusChangeListenre(et_code, iv_delCode));

        et_phone.addTextChangedListener(new MyTextWatcher(et_phone, iv_delPhone));
        et_code.addTextChangedListener(new MyTextWatcher(et_code, iv_delCode));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentReplaceListener, so every host must implement it.
        listener = (FragmentReplaceListener) context;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_ForgetPasswordPhoneOne:
                et_phone.setText("");
                break;
            case R.id.tv_ForgetPasswordCodeRefresh:
                // A new uid makes any reply still in flight for the old one stale, so the handler
                // will drop that reply.
                uid = MUtil.getUUID();
                initCode(uid);
                break;
            case R.id.iv_ForgetPasswordCodeOne:
                et_code.setText("");
                break;
            case R.id.tv_ForgetPasswordNetStep:
                Toast.makeText(getActivity(), "  ffffff   ", Toast.LENGTH_SHORT).show();
                // isNext turns true only once the captcha image of the current uid has decoded.
                // Until then the shared UUID is cleared instead of holding a uid with no image.
                if (isNext) {
                    Constant.UUID = uid;
                } else {
                    Constant.UUID = null;
                }
                // Both fields are trimmed, so input made only of spaces counts as empty and shows
                // the empty-field message.
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (phone.length() > 0 && code.length() > 0) {
                    // Only the phone format is validated; the captcha text only has to be
                    // non-empty.
                    if(MUtil.isPhone(phone)) {
                        Constant.registerPhone = phone;
                        listener.ReplaceListene(1);
                        // The captcha entry is cleared after moving on, so returning to this page
                        // asks for it again.
                        et_code.setText("");
                    }else {
                        Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "手机号和图形验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    Thread thread = null;

    /**
     * Example: a refresh creates uid B while the download for uid A is still running; A's message
     * later reaches the handler, fails the uid check and leaves B's state untouched. Without a
     * network connection no thread starts, and the refresh text stays visible so the user can
     * retry.
     */
    private void initCode(final String uuid) {
        isNext = false;
        if (NetUtils.isNetwork(getActivity())) {
            thread = new Thread() {
                @Override
                public void run() {
                    // Runs off the main thread. The uuid parameter, not the field, travels with
                    // the result, so a later refresh cannot change which request the bytes belong
                    // to.
                    byte[] getdata = MUtil.getNetworkData(URLInfo.getPatterningCodeInfo(uuid));
                    Message msgMessage = new Message();
                    msgMessage.what = 1;
                    msgMessage.obj = getdata;
                    msgMessage.getData().putString("uuid", uuid);
                    handler.sendMessage(msgMessage);
                }
            };
            // The refresh text is hidden while a download is pending and shown again only if
            // decoding fails or the network is missing.
            tv_CodeRefresh.setVisibility(View.GONE);
            thread.start();
        } else {
            tv_CodeRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there rather than on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An image fetched for an earlier uid is dropped; only the current uid's counts.
                    if (!uid.equals(msg.getData().getString("uuid")))
                        break;
                    iv_code.clearAnimation();
                    byte[] by = (byte[]) msg.obj;
                    Bitmap bitmap = MUtil.Bytes2Bimap(by);
                    if (bitmap != null) {
                        iv_codeTwo.setImageBitmap(bitmap);
                        iv_codeTwo.setVisibility(View.VISIBLE);
                        isNext = true;
                    } else {
                        // A failed decode clears the shared UUID and leaves isNext false, so Next
                        // will not publish this uid.
                        Constant.UUID = null;
                        tv_CodeRefresh.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
}
