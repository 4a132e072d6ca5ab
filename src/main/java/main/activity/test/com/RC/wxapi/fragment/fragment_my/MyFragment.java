/*
 * Shows the "my" tab: the user's name and details, a files entry, a trainee-application entry and
 * settings. Account type comes from Constant.isLoginType (1 company, 2 person) and decides labels,
 * targets and how replies are parsed. Each time the tab resumes or becomes visible, the
 * application state is fetched with the tag "APPLY". The handler stores the result in
 * Constant.PersionApplyState and the flag field, and onClick reads both to choose the next screen.
 * Most state is shared through static Constant fields, which other screens may also change.
 */
package main.activity.test.com.RC.wxapi.fragment.fragment_my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.apply.company.Activity_CompanyApply;
import main.activity.test.com.RC.wxapi.activity.apply.company.Activity_TraineeCompanyInfo;
import main.activity.test.com.RC.wxapi.activity.apply.evtiy.CompanyApplyAudit;
import main.activity.test.com.RC.wxapi.activity.apply.persion.Activity_PersonApply;
import main.activity.test.com.RC.wxapi.activity.apply.persion.Activity_TraineePersionInfo;
import main.activity.test.com.RC.wxapi.activity.apply.persion.ApplyPersionEntiy.ApplyPersion;
import main.activity.test.com.RC.wxapi.activity.archives.Activity_PersonalFiles;
import main.activity.test.com.RC.wxapi.activity.company_data.Activity_CompanyPerfectInformation;
import main.activity.test.com.RC.wxapi.activity.set_ting.Activity_SetTing;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.RedDataEntity;
import main.activity.test.com.RC.wxapi.entity.RedEntity;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.util.SharedPreferencesHelper;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class MyFragment extends Fragment implements View.OnClickListener {
    RelativeLayout rl_MySetTing, rl_MyFileData, rl_MyApply;
    TextView tv_MyName, tv_MyInfo, tv_MyApplyState, tv_ApplyTrainee;
    SharedPreferencesHelper helper;
    RequestQueue queue;
    Gson gson;
    /**
     * Last parsed company audit reply. It is written only in the company branch of the handler and
     * read when a company whose state is not 2 opens Activity_CompanyApply.
     */
    CompanyApplyAudit data;
    /**
     * True only after a reply with status 200. Until then, and after 201–203, tapping the apply
     * row shows a toast instead of opening a screen.
     */
    private boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        helper = SharedPreferencesHelper.getDefault(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        gson = new Gson();
        // initView must run before setListener, because setListener uses the layouts that initView
        // finds.
        initView(view);
        setListener();
        return view;
    }

    private void setListener() {
        rl_MyFileData.setOnClickListener(this);
        rl_MySetTing.setOnClickListener(this);
        rl_MyApply.setOnClickListener(this);
    }

    public void initView(View view) {
        rl_MySetTing = (RelativeLayout) view.findViewById(R.id.rl_MySetTing);
        tv_MyName = (TextView) view.findViewById(R.id.tv_MyName);
        tv_MyInfo = (TextView) view.findViewById(R.id.tv_MyInfo);
        tv_MyApplyState = (TextView) view.findViewById(R.id.tv_MyApplyState);
        tv_ApplyTrainee = (TextView) view.findViewById(R.id.tv_ApplyTrainee);

        // The files row is bound to R.id.rl_My, which is why onClick switches on rl_My rather than
        // a rl_MyFileData id.
        rl_MyFileData = (RelativeLayout) view.findViewById(R.id.rl_My);
        TextView tv_MyRight = (TextView) view.findViewById(R.id.tv_MyRight);
        rl_MyApply = (RelativeLayout) view.findViewById(R.id.rl_MyApply);
        // Any isLoginType other than 1 or 2 leaves the layout's own texts in place.
        if (Constant.isLoginType == 1) {
            tv_ApplyTrainee.setText("申请成为见习企业");
            tv_MyRight.setText("编辑资料");
        } else if (Constant.isLoginType == 2) {
            tv_ApplyTrainee.setText("申请成为见习人");
            tv_MyRight.setText("档案资料");
        }
        setMyInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_My:
                // Person accounts open their personal files, and company accounts open the company
                // data screen.
                if (Constant.isLoginType == 2) {
                    MUtil.startActivityDelayed(getActivity(), Activity_PersonalFiles.class);
                } else if (Constant.isLoginType == 1) {
                    MUtil.startActivityDelayed(getActivity(), Activity_CompanyPerfectInformation.class);
                }
                break;
            case R.id.rl_MyApply:
                //查看申请状态
                if (flag) {
                    // The two type checks are separate ifs, but isLoginType holds one value, so at
                    // most one of them runs per tap.
                    if (Constant.isLoginType == 2) {
                        // State 2 means approved. It opens the trainee info screen, and every
                        // other state (0, 1, 3) opens the application form.
                        if (Constant.PersionApplyState == 2) {
                            MUtil.startActivityDelayed(getActivity(), Activity_TraineePersionInfo.class);
                        } else {
                            MUtil.startActivityDelayed(getActivity(), Activity_PersonApply.class);
                        }
                    }
                    if (Constant.isLoginType == 1) {
                        if (Constant.PersionApplyState == 2) {
                            MUtil.startActivityDelayed(getActivity(), Activity_TraineeCompanyInfo.class);
                        } else {
                            Intent intent = new Intent(getActivity(), Activity_CompanyApply.class);
                            // Passes the data part of the last company reply on to the form, which
                            // relies on this.data being set by an earlier 200 reply. flag
                            // guarantees that here.
                            intent.putExtra("data", data.getData());
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),"获取见习状态失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_MySetTing:
                Intent intent = new Intent(getActivity(), Activity_SetTing.class);
                startActivity(intent);
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The apply row is made clickable again on every reply, whether it succeeded or
            // failed.
            rl_MyApply.setClickable(true);
            switch (msg.what) {
                case 0:
                    // What = 0 means the state request failed. flag keeps its previous value.
                    Toast.makeText(getActivity(), "获取状态信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String res = (String) msg.obj;
                    MyLog.e("APPLY", res);
                    if (res != null && !res.equals("")) {
                        // The message is read from the raw JSON before branching, so the 201–203
                        // toasts below can show it for either account type.
                        String message = Analysis.analysisMessage(res, "message");
                        if (Constant.isLoginType == 2) {
                            ApplyPersion data = gson.fromJson(res, new TypeToken<ApplyPersion>() {
                            }.getType());
                            if (data != null) {
                                int status = data.getStatus();
                                if (status == 200) {
                                    flag = true;
                                    // applyStatus must be a decimal string. For example, "2"
                                    // becomes 2, is stored globally and then selects the approved
                                    // labels.
                                    int personApplyState = Integer.parseInt(data.getApplyStatus());
                                    Constant.PersionApplyState = personApplyState;
                                    // States: 0 none (form label, state hidden), 1 pending, 2
                                    // approved, 3 rejected. States 1–3 also save the apply date to
                                    // Constant.PersionApplyDate.
                                    if (personApplyState == 0) {       //申请
                                        tv_ApplyTrainee.setText("申请成为见习人");
                                        tv_MyApplyState.setVisibility(View.GONE);
                                    } else if (personApplyState == 1) {
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("审核中");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorGreen));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    } else if (personApplyState == 2) {
                                        tv_ApplyTrainee.setText("我的见习信息");
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("成为见习人");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorGreen));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    } else if (personApplyState == 3) {
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("审核失败");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorRed));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    }
                                } else if (status == 203) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 202) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 201) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 205) {
                                    MyDiaLog.show(getActivity());
                                }
                            }
                        } else if (Constant.isLoginType == 1) {
                            // The company reply is parsed into CompanyApplyAudit and kept in the
                            // field, so onClick can forward its data later.
                            data = gson.fromJson(res, new TypeToken<CompanyApplyAudit>() {
                            }.getType());
                            if (data != null) {
                                int status = data.getStatus();
                                if (status == 200) {
                                    flag = true;
                                    int companyApplyState = Integer.parseInt(data.getApplyStatus());
                                    // Companies also write Constant.PersionApplyState. That is the
                                    // value onClick compares with 2 for company accounts.
                                    Constant.PersionApplyState = companyApplyState;
                                    if (companyApplyState == 0) {       //申请
                                        tv_MyApplyState.setVisibility(View.GONE);
                                        tv_ApplyTrainee.setText("申请成为见习单位");
                                    } else if (companyApplyState == 1) {
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("审核中");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorGreen));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    } else if (companyApplyState == 2) {
                                        tv_ApplyTrainee.setText("我的见习信息");
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("成为见习公司");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorGreen));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    } else if (companyApplyState == 3) {
                                        tv_MyApplyState.setVisibility(View.VISIBLE);
                                        tv_MyApplyState.setText("审核失败");
                                        tv_MyApplyState.setTextColor(getResources().getColor(R.color.colorRed));
                                        Constant.PersionApplyDate = data.getData().getApplyDate();
                                    }
                                } else if (status == 203) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 202) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 201) {
                                    flag = false;
                                    MyLogdingDialog.dismiss();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                } else if (status == 205) {
                                    MyLogdingDialog.dismiss();
                                    MyDiaLog.show(getActivity());
                                }

                            }
                        }
                    }
                    break;
                // What = 2 handles a reply holding three status flags. On 200 they are copied into
                // Constant, where setUserVisibleHint reads grStatus and qyStatus.
                case 2:
                    String res1=(String)msg.obj;
                    MyLog.e(res1);
                    if(res1!=null&&!res1.equals("")){
                        RedEntity redEntity = gson.fromJson(res1, new TypeToken<RedEntity>() {
                        }.getType());
                        if(redEntity!=null){
                           int  status = redEntity.getStatus();
                           String message = redEntity.getMessage();
                           if(status==200){
                              RedDataEntity data = redEntity.getData();
                              // These are Integer objects, and the == comparisons below unbox
                              // them.
                              Integer dfStatus = data.getDfStatus();
                              Integer grStatus = data.getGrStatus();
                              Integer qyStatus = data.getQyStatus();

                              Constant.dfStatus=dfStatus;
                              Constant.grStatus=grStatus;
                              Constant.qyStatus=qyStatus;

                              if(grStatus==1||qyStatus==1){

                              }
                              if(grStatus==0||qyStatus==0){

                              }
                           }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Only non-null Constant values replace the text, so a missing field keeps whatever the view
     * last showed.
     */
    private void setMyInfo() {      //设置基本信息
        //根据类型设置数据(1企业2个人)
        if (Constant.isLoginType == 1) {
            if (Constant.eNTITYNAME != null) {
                tv_MyName.setText(Constant.eNTITYNAME);
            }
            if (Constant.eNTITYINDUSTRY != null) {
                tv_MyInfo.setText(Constant.eNTITYINDUSTRY);
            }
        } else if (Constant.isLoginType == 2) {
            if (Constant.aac003 != null) {
                tv_MyName.setText(Constant.aac003);
            }
            if (Constant.LoginPhone != null) {
                tv_MyInfo.setText(Constant.LoginPhone);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called again here so that name or detail changes saved by other screens appear when the
        // user returns.
        setMyInfo();

        rl_MyApply.setClickable(true);
        // Re-fetches the application state, since another screen may have changed it.
        initPersionApplyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView goes with the view, and its pending requests are
        // cancelled so no reply reaches the handler once the fragment is detached.
        queue.cancelAll("APPLY");
        queue.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On each switch to this tab, the state is fetched again and the apply row made clickable,
        // in addition to the fetch in onResume.
        if (isVisibleToUser) {
            if(Constant.grStatus==1||Constant.qyStatus==1){

            }
            if(Constant.grStatus==0||Constant.qyStatus==0){

            }
            initPersionApplyState();
            rl_MyApply.setClickable(true);

            if (Constant.isStateRefresh == 1) {

            } else if (Constant.isStateRefresh == 3) {

            }

        }
    }

    /**
     * Sends a GET built from userid, login type and Token, and the reply comes back to the handler
     * as what = 1.
     */
    private void initPersionApplyState() {
        boolean netWork = NetUtils.isNetwork(getActivity());
        if (netWork) {
            MyVolley volley = new MyVolley(1, handler);
            StringRequest requestGET = volley.getStringRequestGET(URLInfo.getPersionApplyState(Constant.userid, Constant.isLoginType, Constant.Token));
            // The tag lets onDestroyView cancel every pending state request in one call.
            requestGET.setTag("APPLY");
            queue.add(requestGET);
        } else {
            // With no network, no request is sent and flag keeps its previous value.
            Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
        }
    }
}
