/*
 * Builds a home screen with a local-image banner, a list of documents loaded over HTTP, and a
 * payment entry that depends on a separately loaded payment state. All requests go through one
 * Volley queue made in onCreateView. Each MyVolley is built with a code and the fragment's
 * handler, and the handler switches on the message's what value: 1 fills the list, 2 stores
 * payment data and sets flag, 3 copies status flags into Constant, and 4 is logged.
 * Constant.isLoginType picks the first layout, and onResume refetches the payment state that the
 * pay click later reads. The queue is cancelled and stopped when the view is destroyed.
 */
package main.activity.test.com.RC.wxapi.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.document_data.Activity_DocumentDetails;
import main.activity.test.com.RC.wxapi.activity.document_data.Activity_PersionMainFile;
import main.activity.test.com.RC.wxapi.activity.login.Activity_LogIn;
import main.activity.test.com.RC.wxapi.activity.pay.Activity_Pay;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayApply;
import main.activity.test.com.RC.wxapi.activity.pay.entity.PayApplyData;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.entity.CompanyFileList;
import main.activity.test.com.RC.wxapi.entity.CompanyFileListData;
import main.activity.test.com.RC.wxapi.entity.RedDataEntity;
import main.activity.test.com.RC.wxapi.entity.RedEntity;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.banner.LocalImageHolderView;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.volley.MyVolley;
import main.activity.test.com.mylibrary.convenientbanner.CBViewHolderCreator;
import main.activity.test.com.mylibrary.convenientbanner.ConvenientBanner;

public class MainFragment_Two extends Fragment implements View.OnClickListener {

    private ConvenientBanner convenientBanner;
    private String[] images = {
            "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg",
    };

    /**
     * Drawable ids for the banner pages, filled by loadTestDatas before setPages reads them; an
     * entry is -1 when getResId cannot find the name.
     */
    private ArrayList<Integer> localImages = new ArrayList<>();

    /**
     * Class names of the banner page transformers; they back transformerArrayAdapter.
     */
    private ArrayList<String> transformerList = new ArrayList<>();
    private ArrayAdapter transformerArrayAdapter;
    private ListView listView;

    private List<String> networkImages;

    /**
     * The list from the last status-200 reply; MyItemListener indexes it by the tapped row
     * position.
     */
    List<CompanyFileListData> dataList;
    /**
     * One queue per view: created in onCreateView, cancelled and stopped in onDestroyView.
     */
    RequestQueue queue;
    RelativeLayout retry;
    RelativeLayout rl_OdjectView;
    ImageView iv_Lodding;
    ImageView iv_off_net;
    TextView tv_Refresh;
    Animation hyperspaceJumpAnimation;
    RelativeLayout sl_Preson;
    ListView lv_Company;
    Gson gson;
    PayApplyData payApplyData;
    /**
     * Set to true only when a status-200 reply parses to a non-null PayApply, which also sets
     * payApplyData. Statuses 201, 202, 203 and 205 clear it, while other statuses or an empty
     * reply leave it as it was. The pay click opens Activity_Pay only while it is true.
     */
    boolean flag;



    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * every branch below touches views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:      //联网超时
                    // Only login type 1, the type that requests the list, switches to the failed
                    // state; otherwise the message changes nothing.
                    if (Constant.isLoginType == 1) {
                        rl_OdjectView.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        lv_Company.setVisibility(View.GONE);
                        iv_Lodding.clearAnimation();
                        iv_Lodding.setVisibility(View.GONE);
                        // The reload image and this text mark a failed load, as distinct from the
                        // off-network image and text set in initCompanyInfoList.
                        iv_off_net.setBackgroundResource(R.drawable.reload);
                        tv_Refresh.setText("加载失败，点击屏幕重试");
                        Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 1:
                    // msg.obj holds the reply body as a String; a null or empty body changes no
                    // view, so the spinner keeps turning.
                    String result = (String) msg.obj;
                    if (result != null && !result.equals("")) {
                        // Gson maps the JSON into CompanyFileList; getStatus and getMessage are
                        // inherited from BaseEntity, since CompanyFileList declares neither.
                        CompanyFileList cf = gson.fromJson(result, new TypeToken<CompanyFileList>() {
                        }.getType());
                        int status = cf.getStatus();
                        String message = cf.getMessage();
                        if (status == 200) {
                            dataList = cf.getData();
                            // A status-200 reply without data still replaces dataList with null
                            // but leaves the loading view as it is.
                            if (dataList != null) {
                                rl_OdjectView.setVisibility(View.VISIBLE);
                                lv_Company.setAdapter(new MAdapter(dataList));
                                lv_Company.setVisibility(View.VISIBLE);
                                retry.setVisibility(View.GONE);
                                iv_Lodding.clearAnimation();
                                iv_Lodding.setVisibility(View.GONE);
                            }
                        } else if (status == 203) {
                            // Statuses 201, 202 and 203 close the shared loading dialog and toast
                            // the server message, while 205 opens MyDiaLog instead; none of these
                            // stops the spinner or shows the retry panel.
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        } else if (status == 202) {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 201) {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 205) {
                            MyDiaLog.show(getActivity());
                        }
                    }
                    break;
                case 2:
                    String resultPayApplyState = (String) msg.obj;
                    MyLog.e("支付状态", resultPayApplyState);
                    if (resultPayApplyState != null && !resultPayApplyState.equals("")) {
                        // Status and message are read through Analysis before any Gson parse, and
                        // the full PayApply parse runs only when the status is 200.
                        int status = Analysis.analysisType(resultPayApplyState, "status");
                        String message = Analysis.analysisMessage(resultPayApplyState, "message");
                        if (status == 200) {
                            PayApply pa = gson.fromJson(resultPayApplyState, new TypeToken<PayApply>() {
                            }.getType());
                            if (pa != null) {
                                payApplyData = pa.getData();
                                // The value of getDFstatus is kept in the static
                                // Constant.PayApplyState, outside this fragment.
                                Constant.PayApplyState = pa.getDFstatus();

                                flag=true;


                            }

                        } else if (status == 201) {

                            flag=false;
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        } else if (status == 202) {

                            flag=false;
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 203) {

                            flag=false;
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 205) {

                            flag=false;

                        }
                    }

                    break;
                case 3:
                    String s = (String) msg.obj;
                    MyLog.e(s);
                    if (s != null && !s.equals("")) {
                        RedEntity redEntity = gson.fromJson(s, new TypeToken<RedEntity>() {
                        }.getType());
                        if (redEntity != null) {
                            int status = redEntity.getStatus();
                            String message = redEntity.getMessage();
                            if (status == 200) {
                                RedDataEntity data = redEntity.getData();
                                Integer dfStatus = data.getDfStatus();
                                Integer grStatus = data.getGrStatus();
                                Integer qyStatus = data.getQyStatus();
                                // These static fields outlive the fragment; onResume reads
                                // grStatus and qyStatus from them.
                                Constant.dfStatus = dfStatus;
                                Constant.grStatus = grStatus;
                                Constant.qyStatus = qyStatus;
                                if (dfStatus == 1) {
                                }
                                if (dfStatus == 0) {
                                }

                            }
                        }
                    }

                    break;
                case 4:
                    String result2 = (String) msg.obj;
                    // The reply to initChangeRedDotState is only logged; no state changes.
                    MyLog.e("红点", result2);
                    break;
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the root element's layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_main_two, null);

        // The queue and gson must exist before initView, because for login type 1 initView sends
        // the list request at once, and the handler parses every reply with gson.
        queue = Volley.newRequestQueue(getActivity());
        gson = new Gson();
        initView(view);
        initBanner();

        return view;
    }

    private void initView(View view) {

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.main_ConvenientBanner);
        listView = (ListView) view.findViewById(R.id.listView);

        // Must be created before initBanner runs, since loadTestDatas calls notifyDataSetChanged
        // on this adapter.
        transformerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.title_adapter_transformer, transformerList);

        view.findViewById(R.id.rl_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_FileManager).setOnClickListener(this);
        retry = (RelativeLayout) view.findViewById(R.id.rl_RetryNet);
        rl_OdjectView = (RelativeLayout) view.findViewById(R.id.rl_OdjectView);
        iv_Lodding = (ImageView) view.findViewById(R.id.iv_Lodding);      //加载
        iv_off_net = (ImageView) view.findViewById(R.id.iv_off_net);      //断网
        tv_Refresh = (TextView) view.findViewById(R.id.tv_Refresh);       //刷新

        /**---------初始化加载动画----*/
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();                       //实现匀速旋转
        hyperspaceJumpAnimation.setInterpolator(lir);                           //实现匀速旋转
        // The spinner starts here for every login type; initCompanyInfoList shows and restarts it
        // for type 1.
        iv_Lodding.startAnimation(hyperspaceJumpAnimation);

        retry.setOnClickListener(this);

        lv_Company = (ListView) view.findViewById(R.id.lv_Company);
        lv_Company.setOnItemClickListener(new MyItemListener());
        sl_Preson = (RelativeLayout) view.findViewById(R.id.sl_Person);              //如果是个人登陆类型，显示这个，进行提示
        // Type 2 shows the notice panel and never requests the list, and type 1 requests it. Any
        // other value leaves visibility as the layout file sets it.
        if (Constant.isLoginType == 2) {
            rl_OdjectView.setVisibility(View.VISIBLE);
            sl_Preson.setVisibility(View.VISIBLE);
            lv_Company.setVisibility(View.GONE);
        } else if (Constant.isLoginType == 1) {
            rl_OdjectView.setVisibility(View.VISIBLE);
            // This runs before the two lines below, so lv_Company ends up visible again after
            // startLoddingAnimation hid it; the list fills later, when the handler receives code
            // 1.
            initCompanyInfoList();
            sl_Preson.setVisibility(View.GONE);
            lv_Company.setVisibility(View.VISIBLE);
        }

    }

    private void initBanner() {
        // Fills localImages first, because setPages below reads that list to build the banner
        // pages.
        loadTestDatas();
        //本地图片集合
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages)
                        //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);        //翻页动画
    }

    private void initImageLoader() {
        // Configures the global ImageLoader singleton: memory and disk caching, MD5-named disk
        // files, LIFO task order so the newest request is served first, and thread priority two
        // below normal.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_adimage)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry panel re-runs the full list load, including the network check.
            case R.id.rl_RetryNet:
                initCompanyInfoList();
                break;
            case R.id.rl_pay:
                // The gates run in order: logged in, then Constant.recordStatus equal to 2, then
                // flag from the last payment-state reply. A logged-out user is sent to
                // Activity_LogIn instead.
                if (Constant.isLogin) {

                    if (Constant.recordStatus == 2) {
                        if (flag) {
                            Intent intent = new Intent(getActivity(), Activity_Pay.class);
                            // payApplyData comes from the same status-200 reply that set flag to
                            // true.
                            intent.putExtra("data",payApplyData);
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(), "获取党费缴纳信息失败", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(getActivity(), "您还不是党员", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    MUtil.startActivityDelayed(getActivity(), Activity_LogIn.class);
                }
                break;
            case R.id.ll_FileManager:
                MUtil.startActivityDelayed(getActivity(), Activity_PersionMainFile.class);
                break;
        }
    }

    /**
     * 初始化列表
     */
    private void initCompanyInfoList() {
        // The network is checked before building a request, so an offline device sees the
        // off-network state at once instead of waiting on Volley.
        boolean isNetwork = NetUtils.isNetwork(getActivity());
        if (isNetwork) {
            startLoddingAnimation();
            // Code 1 routes the reply to the handler branch that parses CompanyFileList.
            MyVolley volley = new MyVolley(1, handler);
            StringRequest requestGET = volley.getStringRequestGET(URLInfo.getFileList());
            queue.add(requestGET);
        } else {
            rl_OdjectView.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            lv_Company.setVisibility(View.GONE);
            iv_Lodding.clearAnimation();
            iv_Lodding.setVisibility(View.GONE);
            // The off_net image and this text mark the offline state, as distinct from the reload
            // image used on timeout.
            iv_off_net.setBackgroundResource(R.drawable.off_net);
            tv_Refresh.setText("网络断开，点击重试");
            Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 显示加载动画
     */
    private void startLoddingAnimation() {
        // Leaves only the spinner showing, hiding both the retry panel and the list until the
        // handler picks a state.
        retry.setVisibility(View.GONE);
        lv_Company.setVisibility(View.GONE);
        iv_Lodding.setVisibility(View.VISIBLE);
        iv_Lodding.startAnimation(hyperspaceJumpAnimation);
        rl_OdjectView.setVisibility(View.VISIBLE);
    }

    /**
     * 适配器
     */
    private class MAdapter extends MyAdapter {

        /**
         * Keeps its own reference to the list passed to the constructor, which getView reads by
         * row index.
         */
        private List<CompanyFileListData> l;

        public MAdapter(List<CompanyFileListData> list) {
            super(list);
            l = list;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call rather than reusing the passed view, and only
            // the document title is bound to it.
            view = getActivity().getLayoutInflater().inflate(R.layout.lv_item_company_main, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_CompanyFile);
            tv.setText(l.get(i).getTitle());
            return view;
        }

    }

    /**
     * Item点击事件
     */
    private class MyItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the tapped row's id in dataList and passes it to Activity_DocumentDetails
            // under the key id.
            String dataId = dataList.get(position).getId();
            Intent intent = new Intent(getActivity(), Activity_DocumentDetails.class);
            intent.putExtra("id", dataId);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns a page every 5000 ms while the fragment is resumed, and onPause stops
        // it.
        convenientBanner.startTurning(5000);
        // Runs on every resume, so flag and payApplyData follow the latest reply before the user
        // taps pay.
        initPayApplyState();
        if (Constant.grStatus != 1 && Constant.qyStatus == 1) {
        }
        if (Constant.grStatus != 0 && Constant.qyStatus == 0) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView goes with the view. Its requests carry no tag, so all are
        // cancelled, and no reply reaches the handler once the fragment is detached.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Stopping ends the queue's dispatcher threads; if the view is recreated, onCreateView
        // builds a fresh queue.
        queue.stop();
    }

    /**
     * 初始化付费申请状态
     */
    private void initPayApplyState() {
        boolean network = NetUtils.isNetwork(getActivity());
        if (network) {
            // Code 2 routes the reply to the branch that sets payApplyData and flag; when offline,
            // flag keeps its last value and only a toast appears.
            MyVolley myVolley = new MyVolley(2, handler);
            StringRequest requestGET = myVolley.getStringRequestGET(URLInfo.getPayApplyState(Constant.userid, Constant.Token));
            queue.add(requestGET);
        } else {
            Toast.makeText(getActivity(), "网络不给力，请检查网络设置!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 改变红点显示状态
     */
    private void initChangeRedDotState() {
        boolean network = NetUtils.isNetwork(getActivity());
        if (network) {
            // Code 4 routes the reply to the branch that only logs it, and nothing is sent when
            // offline.
            MyVolley myVolley = new MyVolley(4, handler);
            StringRequest requestGET = myVolley.getStringRequestGET(URLInfo.changeRedDotState(Constant.userid, Constant.isLoginType, Constant.Token));
            queue.add(requestGET);
        }
    }


    private void loadTestDatas() {

        //本地图片集合
        for (int i = 0; i < 2; i++)
            if (localImages.size() != 2) {
                // For i = 0 and 1 this looks up the drawables ic_test_0 and ic_test_1. Because
                // localImages is a field, the size check stops a recreated view from adding them
                // twice.
                localImages.add(getResId("ic_test_" + i, R.drawable.class));
            }


        //各种翻页效果
        transformerList.add(ConvenientBanner.Transformer.DefaultTransformer.getClassName());
        // transformerList has no such check, so each call appends all fourteen names again.
        transformerList.add(ConvenientBanner.Transformer.AccordionTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.BackgroundToForegroundTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.CubeInTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.CubeOutTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.DepthPageTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.FlipHorizontalTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.FlipVerticalTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ForegroundToBackgroundTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.RotateDownTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.RotateUpTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.StackTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ZoomInTransformer.getClassName());
        transformerList.add(ConvenientBanner.Transformer.ZoomOutTranformer.getClassName());

        // Notifies the adapter built in initView, which is why initView runs before initBanner.
        transformerArrayAdapter.notifyDataSetChanged();
    }

    public static int getResId(String variableName, Class<?> c) {
        try {
            // getDeclaredField finds the static int in R.drawable by name, and getInt reads it;
            // the argument passed to getInt is ignored because the field is static. Any failure,
            // such as a missing name, prints the trace and returns -1.
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
