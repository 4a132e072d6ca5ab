/*
 * Shows one person's record as read-only text. findViews inflates the layout and looks up a title
 * bar and ten TextViews, init copies ten static Constant fields into them, and initMyAppTitle sets
 * the heading. Nothing is fetched here, so the values must already be held in Constant before the
 * screen opens. Both init and initMyAppTitle need the views that findViews finds.
 */
package main.activity.test.com.RC.wxapi.activity.archives;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

/**
 * 档案资料的Activity（个人信息）
 */
public class Activity_PersonalFiles extends BaseActivity {

    MyAppTitle title;
    TextView tv_Name,tv_Gender,tv_Date_of_Birth,tv_Nation,tv_Education,tv_School,tv_Major,tv_Place_of_Origin,tv_PoliticalLandscape,tv_GraduationAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    @Override
    protected void leftButtonClick(View v) {
        // Leaving saves nothing, since every field on this screen is only displayed.
        finish();
    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void findViews() {
        // The layout must be set before any findViewById call, or each lookup finds nothing and
        // returns null.
        setContentView(R.layout.activity_personal_files);
        // initMyAppTitle dereferences this field, so this lookup has to come first.
        title= (MyAppTitle) findViewById(R.id.title_PersonFile);

        tv_Name= (TextView) findViewById(R.id.tv_Name);//姓名
        tv_Gender= (TextView) findViewById(R.id.tv_Gender);//性别
        tv_Date_of_Birth= (TextView) findViewById(R.id.tv_Date_of_Birth);//出生日期
        tv_Nation= (TextView) findViewById(R.id.tv_Nation);//民族
        tv_Place_of_Origin= (TextView) findViewById(R.id.tv_Place_of_Origin);//籍贯
        tv_PoliticalLandscape= (TextView) findViewById(R.id.tv_PoliticalLandscape);//政治面貌
        tv_GraduationAddress= (TextView) findViewById(R.id.tv_GraduationAddress);//毕业地
        tv_Education= (TextView) findViewById(R.id.tv_Education);//最高学历
        tv_School= (TextView) findViewById(R.id.tv_School);//毕业院校
        tv_Major= (TextView) findViewById(R.id.tv_Major);//专业


    }

    @Override
    protected void init() {
        // Each setText reads the static field at the moment init runs, so later changes to
        // Constant are not shown unless init runs again.
        tv_Name.setText(Constant.aac003);//姓名
        tv_Gender.setText(Constant.aac004);//性别
        tv_Date_of_Birth.setText(Constant.birthday);//出生日期
        tv_Nation.setText(Constant.nation);//民族
        tv_PoliticalLandscape.setText(Constant.relation);//政治面貌
        tv_GraduationAddress.setText(Constant.graduate);//毕业地
        tv_Place_of_Origin.setText(Constant.natives);//籍贯
        tv_Education.setText(Constant.education);//最高学历
        tv_School.setText(Constant.degree);//毕业院校
        tv_Major.setText(Constant.major);//专业
    }



    @Override
    protected void setListeners() {

    }

    @Override
    protected void initMyAppTitle() {
        title.initViewsVisible(true, false, true, false, false);
        title.setAppTitle("档案资料");

        title.setOnLeftButtonClickListener(this);
    }


    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }



    /**
     * Adapter over a list of strings that keeps its own reference l to the list it also hands to
     * the superclass.
     */
    private class MAdapter extends MyAdapter {
        private List<String> l;
        public MAdapter(List<String> list) {
            super(list);
            this.l=list;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Returns the passed-in view unchanged and binds no item data to it.
            return view;
        }
    }
}
