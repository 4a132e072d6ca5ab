/*
 * Shows a twelve-field unit application form and submits it from the title's right button.
 * findViews inflates the layout and binds the EditTexts and the title, and initMyAppTitle then
 * configures that title, so findViews has to come first. On each right-button click the trimmed
 * text of every field is copied into a new TraineeUnitBean, whose setters toast a message for each
 * empty field. isSettingData then reports whether all twelve were filled. The left button simply
 * closes the screen.
 */
package main.activity.test.com.RC.wxapi.activity.trainee_apply.company;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

public class Activity_TraineeUnit extends BaseActivity {

    private String TAG = "Activity_TraineeUnit";

    MyAppTitle title;

    EditText et_TraineeUnit_Name;//单位名称
    EditText et_TraineeUnit_BriefIntroduction;// 单位简介
    EditText et_TraineeUnit_Nature;// 单位性质
    EditText et_TraineeUnit_StaffNumber;// 现有员工人数
    EditText et_TraineeUnit_CreditCode;//统一社会信用代码
    EditText et_TraineeUnit_Contacts;//联系人
    EditText et_TraineeUnit_ContactNumber;//联系电话
    EditText et_TraineeUnit_FaxNumber;//传真号
    EditText et_TraineeUnit_Mailbox;//邮箱
    EditText et_TraineeUnit_WorkPlace;//工作地点
    EditText et_TraineeUnit_UnitAddress;//单位地址
    EditText et_TraineeUnit_TraineePost;//见习岗位

    @Override
    protected void findViews() {

        // The layout must be set before initEditTextView and the title lookup, or findViewById
        // finds none of the views.
        setContentView(R.layout.activity_trainee_unit);

        initEditTextView();

        title = (MyAppTitle) findViewById(R.id.title_TraineeUnit);

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initMyAppTitle() {

        title.initViewsVisible(true, false, true, true, false);
        title.setAppTitle("见习单位申请");
        title.setRightIcon(R.drawable.title_right_normal);
        title.setOnLeftButtonClickListener(Activity_TraineeUnit.this);
        title.setOnRightButtonClickListener(Activity_TraineeUnit.this);

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    @Override
    protected void leftButtonClick(View v) {
        finish();
    }

    @Override
    protected void rightButtonClick(View v) {

        // A fresh bean per click starts with an empty flag list, so results from an earlier submit
        // never carry over.
        TraineeUnitBean traineeUnitBean = new TraineeUnitBean(Activity_TraineeUnit.this);
        // trim turns whitespace-only input into an empty string, which the bean counts as missing.
        // The setter order here is the order in which the empty-field toasts appear.
        traineeUnitBean.setTraineeUnit_Name(et_TraineeUnit_Name.getText().toString().trim());//单位名称
        traineeUnitBean.setTraineeUnit_BriefIntroduction(et_TraineeUnit_BriefIntroduction.getText().toString().trim());// 单位简介
        traineeUnitBean.setTraineeUnit_Nature(et_TraineeUnit_Nature.getText().toString().trim());// 单位性质
        traineeUnitBean.setTraineeUnit_StaffNumber(et_TraineeUnit_StaffNumber.getText().toString().trim());// 现有员工人数
        traineeUnitBean.setTraineeUnit_CreditCode(et_TraineeUnit_CreditCode.getText().toString().trim());//统一社会信用代码
        traineeUnitBean.setTraineeUnit_Contacts(et_TraineeUnit_Contacts.getText().toString().trim());//联系人
        traineeUnitBean.setTraineeUnit_ContactNumber(et_TraineeUnit_ContactNumber.getText().toString().trim());//联系电话
        traineeUnitBean.setTraineeUnit_FaxNumber(et_TraineeUnit_FaxNumber.getText().toString().trim());//传真号
        traineeUnitBean.setTraineeUnit_Mailbox(et_TraineeUnit_Mailbox.getText().toString().trim());//邮箱
        traineeUnitBean.setTraineeUnit_WorkPlace(et_TraineeUnit_WorkPlace.getText().toString().trim());//工作地点
        traineeUnitBean.setTraineeUnit_UnitAddress(et_TraineeUnit_UnitAddress.getText().toString().trim());//单位地址
        traineeUnitBean.setTraineeUnit_TraineePost(et_TraineeUnit_TraineePost.getText().toString().trim());//见习岗位

        // Returns true only when all twelve setters above received non-empty text. For example,
        // with only the fax number left blank it returns false after one toast naming that field.
        traineeUnitBean.isSettingData();

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * init EditTextView
     */
    private void initEditTextView() {
        // Each id must exist in activity_trainee_unit; otherwise the field stays null and
        // rightButtonClick fails on getText.
        et_TraineeUnit_Name = (EditText) findViewById(R.id.et_TraineeUnit_Name);
        et_TraineeUnit_BriefIntroduction = (EditText) findViewById(R.id.et_TraineeUnit_BriefIntroduction);
        et_TraineeUnit_Nature = (EditText) findViewById(R.id.et_TraineeUnit_Nature);
        et_TraineeUnit_StaffNumber = (EditText) findViewById(R.id.et_TraineeUnit_StaffNumber);
        et_TraineeUnit_CreditCode = (EditText) findViewById(R.id.et_TraineeUnit_CreditCode);
        et_TraineeUnit_Contacts = (EditText) findViewById(R.id.et_TraineeUnit_Contacts);
        et_TraineeUnit_ContactNumber = (EditText) findViewById(R.id.et_TraineeUnit_ContactNumber);
        et_TraineeUnit_FaxNumber = (EditText) findViewById(R.id.et_TraineeUnit_FaxNumber);
        et_TraineeUnit_Mailbox = (EditText) findViewById(R.id.et_TraineeUnit_Mailbox);
        et_TraineeUnit_WorkPlace = (EditText) findViewById(R.id.et_TraineeUnit_WorkPlace);
        et_TraineeUnit_UnitAddress = (EditText) findViewById(R.id.et_TraineeUnit_UnitAddress);
        et_TraineeUnit_TraineePost = (EditText) findViewById(R.id.et_TraineeUnit_TraineePost);
    }

}
