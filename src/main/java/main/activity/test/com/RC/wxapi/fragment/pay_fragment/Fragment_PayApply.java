/*
 * Lets the user pick a year and month on two wheel pickers, submits that period as a
 * pay-adjustment request and shows the server's answer. onCreateView fills the pickers and copies
 * the current selection into tv_Year and tv_Month. The two listeners keep those labels in step and
 * pull the wheels back from periods before the present one. A tap on tv_PayAlppy reads the labels,
 * rejects a past year and queues a tagged GET, whose result the handler receives as a Message. On
 * status 200 the handler waits briefly, then asks the host activity, through the listener set in
 * onAttach, to switch pages, and records the state in Constant.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.constant.URLInfo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.util.Analysis;
import main.activity.test.com.RC.wxapi.util.MyLog;
import main.activity.test.com.RC.wxapi.util.NetUtils;
import main.activity.test.com.RC.wxapi.view.dialog.MyDiaLog;
import main.activity.test.com.RC.wxapi.view.dialog.MyLogdingDialog;
import main.activity.test.com.RC.wxapi.view.select_titme.NumberPickerView;
import main.activity.test.com.RC.wxapi.volley.MyVolley;

public class Fragment_PayApply extends Fragment implements View.OnClickListener{
    NumberPickerView picker_year;
    NumberPickerView picker_month;
    FragmentReplaceListener listener;
    Calendar mCalendar;
    int month;
    int currentYear;
    TextView tv_PayAlppy;
    TextView tv_Year;
    TextView tv_Month;
    /**
     * Start at today's year and 0-based month; the listeners overwrite them as the wheels move,
     * and MyMonthListener reads selYear to tell whether the current year is showing.
     */
    int selYear = Calendar.getInstance().get(Calendar.YEAR);
    int selMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static String VOLLEY_PAY_APPLY = "Activity_Pay";
    private RequestQueue queue;
    /**
     * Receives the Messages for the request built in initNetWorkData: what 0 closes the loading
     * dialog with a timeout toast, and what 1 carries the response body as a String in obj.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MyLogdingDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.overtime, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String response = (String) msg.obj;
                    MyLog.e(VOLLEY_PAY_APPLY, response);
                    // A null or empty body only closes the loading dialog, with no toast.
                    if (response != null && !response.equals("")) {
                        // status and message are read from the body by key; every status except
                        // 200 and 205 closes the dialog and toasts the server's message.
                        int status = Analysis.analysisType(response, "status");
                        String message = Analysis.analysisMessage(response, "message");
                        if (status == 200) {
                            // The dialog stays up for 1.5 s, showing the message with a success
                            // icon; the delayed runnable is posted on this same handler, so
                            // onDestroyView's removeCallbacksAndMessages drops it too.
                            MyLogdingDialog.replaceState(message, R.drawable.success, false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyLogdingDialog.dismiss();
                                    // Page index 1 goes to the host activity's switcher, and
                                    // PayApplyState is set after the switch.
                                    listener.ReplaceListene(1);
                                    Constant.PayApplyState = 1;
                                }
                            },1500);
                        } else if (status == 201) {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 202) {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (status == 203) {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }else if(status == 205){
                            // 205 closes the loading dialog and opens MyDiaLog instead of a toast.
                            MyLogdingDialog.dismiss();
                            MyDiaLog.show(getActivity());
                        } else {
                            MyLogdingDialog.dismiss();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        MyLogdingDialog.dismiss();
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_apply, null);
        // Each view gets its own queue, which onDestroyView cancels and stops.
        queue = Volley.newRequestQueue(getActivity());//创建请求队列
        mCalendar = Calendar.getInstance();
        picker_year = (NumberPickerView)view. findViewById(R.id.picker_year);
        picker_month = (NumberPickerView)view. findViewById(R.id.picker_month);
        tv_Year = (TextView)view.findViewById(R.id.tv_Year);
        tv_Month = (TextView)view.findViewById(R.id.tv_Month);
        tv_PayAlppy = (TextView)view.findViewById(R.id.tv_PayAlppy);
        tv_PayAlppy.setOnClickListener(this);
        //获取系统当前的年份
        currentYear = mCalendar.get(Calendar.YEAR);
        // The year list has 199 entries, from currentYear-99 to currentYear+99, so index
        // date.size()/2 = 99 is this year: with currentYear Y, index 0 is "Y-99 年" and index 99 is
        // "Y 年".
        ArrayList<String> date = getDate();
        ArrayList<String> dateMonth = getDateMonth();
        String[] data = getDate().toArray(new String[date.size()]);
        String[] dateMont = getDateMonth().toArray(new String[dateMonth.size()]);
        picker_year.refreshByNewDisplayedValues(data);
        picker_month.refreshByNewDisplayedValues(dateMont);
        // Calendar.MONTH is 0-based, which matches the month list index: March is 2, and index 2
        // holds "03 月".
        int month = mCalendar.get(Calendar.MONTH);
        picker_month.setValue(month);
        picker_year.setValue(date.size()/2);
        picker_year.setOnValueChangedListener(new MyYearListener());
        picker_month.setOnValueChangedListener(new MyMonthListener());
        // The labels keep only the text before the space, so tv_Month holds a two-digit month such
        // as "03" and tv_Year a bare year; onClick joins the two.
        tv_Month.setText(picker_month.getDisplayedValues()[picker_month.getValue()].split(" ")[0]);//tv_month默认是当月
        tv_Year.setText(picker_year.getDisplayedValues()[date.size()/2].split(" ")[0]);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply must not reach this fragment once its view is gone: drop it with its loading
        // dialog and the pending page switch, then stop the queue.
        MyLogdingDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        queue.cancelAll(VOLLEY_PAY_APPLY);
        queue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_PayAlppy://申请调薪
                // The year label is compared with the calendar year; the month is not checked
                // here, because the picker listeners scroll away from past months of this year.
                int thisYear = mCalendar.get(Calendar.YEAR);
                String s_Year = tv_Year.getText().toString().trim();
                String s_Month = tv_Month.getText().toString().trim();
                if(Integer.parseInt(s_Year) < thisYear){
                    Toast.makeText(getActivity(),"年份不能小于当年",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The period is sent as year followed by two-digit month; labels "Y" and "07" give
                // "Y07".
                initNetWorkData(s_Year+s_Month);
                break;
        }
    }

    private void initNetWorkData(String timer) {
        // Without a connection, nothing is queued and no dialog opens, only a toast.
        boolean network = NetUtils.isNetwork(getActivity());
        if (network){//判断下网络连接
            MyLogdingDialog.show(getActivity(),"正在申请",R.drawable.control_loading_white,true);
            // 1 is the message code that the handler's response branch reads.
            MyVolley myVolley = new MyVolley(1,handler);
            StringRequest requestGET = myVolley.getStringRequestGET(URLInfo.getPayApply(Constant.userid,timer,Constant.Token));
            // The same tag names the log entries for this request, and onDestroyView cancels by it.
            requestGET.setTag(VOLLEY_PAY_APPLY);
            queue.add(requestGET);
        }else{
            Toast.makeText(getActivity(),"网络不给力，请检查网络设置！",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * MONTH
     */
    private class MyMonthListener implements NumberPickerView.OnValueChangeListener {
        /**
         * A snapshot of today's 0-based month and year, taken once when onCreateView builds the
         * listener.
         */
        int curMonth = 0;
        int curYear = 0;
        public MyMonthListener() {
            curMonth = mCalendar.get(Calendar.MONTH);
            curYear = mCalendar.get(Calendar.YEAR);
        }

        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            String[] displayedValues = picker.getDisplayedValues(); // 获取到的是具体的数字
            String s = displayedValues[newVal];
            String[] split = s.split(" ");
            tv_Month.setText(split[0]);
            // The wheel index is the 0-based month, so selMonth is stored in Calendar form.
            selMonth = newVal;
            // 如果当前月大于所选月，且所选年等于当前年，那么回到当前月
            if (curMonth > newVal && selYear == curYear) {
                picker_month.smoothScrollToValue(curMonth);
            }
        }
    }


    /**
     * YEAR
     *
     */
    private class MyYearListener implements NumberPickerView.OnValueChangeListener {
        int curYear = 0;
        int curMonth = 0;
        public MyYearListener() {
            curYear = mCalendar.get(Calendar.YEAR);
            curMonth = mCalendar.get(Calendar.MONTH);
        }

        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            // 获取年份
            String[] displayedValues = picker.getDisplayedValues(); // 获取到的是具体的数字
            String s = displayedValues[newVal];
            String[] split = s.split(" ");
            Integer year = mCalendar.get(Calendar.YEAR);
            // The year comes from the entry's first token ("Y 年" gives Y) and goes into selYear
            // for the month listener.
            year = Integer.parseInt(split[0]);//现在显示的是什么年份
            selYear = year;//-----获取当前年
            tv_Year.setText(year + "");
            // 如果当前年小于系统年，将年份定位到最中间
            if (year < curYear) {
                picker_year.smoothScrollToValue(getDate().size() / 2);
            } else if (year == curYear) { // 如果当前年和系统年份相等，那么定位到系统月份
                picker_month.smoothScrollToValue(curMonth);
            }
        }
    }

    /**
     * The loop runs for i from 1 to 199, each pass adding one year starting after currentYear-100;
     * currentYear must be set first, as onCreateView does before calling this.
     */
    public ArrayList<String> getDate() {
        ArrayList<String> year = new ArrayList<>();
        Integer num = currentYear - 100;
        for (int i = 1; i < 200; i++) {
            num++;
            year.add(num + " 年");
        }
        return year;
    }

    /**
     * Builds twelve labels, zero-padded below 10, from "01 月" to "12 月", so each list index equals
     * the 0-based Calendar month.
     */
    public ArrayList<String> getDateMonth() {
        ArrayList<String> month = new ArrayList<>();
        Integer num = 0;
        for (int i = 1; i < 12 + 1; i++) {
            num++;
            if (num < 10) {
                month.add("0" + num + " 月");
            } else {
                month.add(num + " 月");
            }
        }
        return month;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentReplaceListener, or this cast throws ClassCastException
        // on attach; the handler's success path calls it.
        listener = (FragmentReplaceListener)context;
    }
}
