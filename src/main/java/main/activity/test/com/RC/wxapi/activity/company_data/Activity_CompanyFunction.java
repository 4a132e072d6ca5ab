package main.activity.test.com.RC.wxapi.activity.company_data;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

/**
 * 机构基本信息相关的Activity（机构职能）
 */
public class Activity_CompanyFunction extends BaseActivity {
    MyAppTitle title;
    EditText et_CompanyFunction;
    TextView tv_Number;//统计输入了多少个字
    /**
     * Each character counts as one toward this limit. Both branches of the filter add 1, so ASCII
     * and other characters weigh the same.
     */
    private final int maxLen = 80;//最多输入80个字（含标点符号）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    //过滤器，判断是不是超出了字符的最大长度
    private InputFilter filter = new InputFilter() {
        // Counts the current text less the range being replaced (or deleted), then keeps only the
        // part of the new input that fits. Example: with 78 characters present and 5 pasted, 2 are
        // kept and the counter shows 80.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            int length = dstart - dend;// edittext上应该显示的内容的长度（被替换的字符不计入）
            int index = 0;//记录符合条件字符串的长度
            int i = 0;// 控制dest
            int j = 0;//控制source

            while (length <= maxLen && i < dest.length()) {
                char char1 = dest.charAt(i++);
                if (char1 < 128) {
                    length++;
                } else {
                    length++;
                }
            }

            // When the text that stays is at the limit, the whole insertion is refused and a toast
            // is shown.
            if (length >= maxLen) {
                Toast.makeText(Activity_CompanyFunction.this, "最多只能输入80字哦！", Toast.LENGTH_SHORT).show();
                return "";
            } else {
                //记录当前应让edittext显示的属于source的长度
                while (length <= maxLen && j < source.length()) {
                    char char2 = source.charAt(j++);
                    if (char2 < 128) {
                        length++;
                    } else {
                        length++;
                    }
                }

                if (length > maxLen) {//将显示text在edittext的text赋给tv_Number
                    index = j - 1;
                    // The loop stops one character past the limit, so that character is dropped
                    // and not counted.
                    tv_Number.setText("" + (length-1));
                } else {
                    index = j;
                    tv_Number.setText("" + length);
                }
                return source.subSequence(0, index);
            }
        }
    };


    @Override
    protected void leftButtonClick(View v) {
        // Back, the left button and save all store the trimmed text the same way, so leaving by
        // any of them keeps it.
        Constant.CompanyFunction=et_CompanyFunction.getText().toString().trim();
        finish();
    }

    @Override
    protected void rightButtonClick(View v) {//保存
        Constant.CompanyFunction=et_CompanyFunction.getText().toString().trim();
        finish();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_company_function);

        title= (MyAppTitle) findViewById(R.id.title_CompanyFunction);
        tv_Number= (TextView) findViewById(R.id.tv_Number);
        et_CompanyFunction= (EditText) findViewById(R.id.et_CompanyFunction);
        // Filters are set before the handed-on text is shown, so that text also passes the filter.
        // The filter writes to tv_Number, which must already be found.
        et_CompanyFunction.setFilters(new InputFilter[]{filter});

        if (getIntent().getStringExtra("briefIntroduction")!=null) {
            et_CompanyFunction.setText(getIntent().getStringExtra("briefIntroduction"));
        }
    }

    @Override
    protected void init() {


    }

    @Override
    protected void setListeners() {


    }

    @Override
    protected void initMyAppTitle() {
        title.initViewsVisible(true, false, true, false, true);
        title.setRightTitle("保存");
        title.setAppTitle("机构职能");
        title.setRightTitleColor(getResources().getColor(R.color.colorBlue));
        title.setOnLeftButtonClickListener(this);
        title.setOnRightButtonClickListener(this);
    }


    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }



    @Override
    public void onBackPressed() {
        Constant.CompanyFunction=et_CompanyFunction.getText().toString().trim();
        finish();
    }


}
