/*
 * Lets the user pick one entry from either an industry list or a nature list, with the static flag
 * Constant.isIndustryOrNature deciding which. initMyAppTitle loads both lists from
 * Data.getIndustryList, sets the heading and attaches an adapter for the chosen list only. A tap
 * stores the position and its text in Constant and redraws the list, and getView ticks the row
 * matching the stored position. The choice goes back through Constant rather than an activity
 * result, so the flag must be set before the screen opens and left unchanged while it shows.
 */
package main.activity.test.com.RC.wxapi.activity.company_data;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.adapter.MyAdapter;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;

/**
 * 跟机构资料相关的Activity(包含机构行业跟机构性质的选择)
 */
public class Activity_CompanyIndustry extends BaseActivity {

    private List<String> listIndustry;
    MyAppTitle title;
    ListView lv;

    MAdapter mAdapter;//机构行业选择ListView
    MAdapter mNatureAdapter;//机构性质列表选择
    private List<String> listNature;//机构性质封装

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    @Override
    protected void leftButtonClick(View v) {
        // Each tap has already written the pick into Constant, so closing needs no extra saving.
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
        setContentView(R.layout.activity_company_industry);
        title = (MyAppTitle) findViewById(R.id.title_CompanyIndustry);

        lv = (ListView) findViewById(R.id.lv_CompanyIndustryAndNature);


    }

    @Override
    protected void init() {

    }



    @Override
    protected void setListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter matching the flag was created in initMyAppTitle, so this branch
                // must agree with it, or the adapter it calls is null.
                if (Constant.isIndustryOrNature) {//是机构行业
                    Constant.companyIndustry_ItemPosition=position;//机构行业该item的监听
                    Constant.CompanyIndustry= listIndustry.get(position);//返回在机构资料界面
                    // Example: the tick is on row 2 and row 5 is tapped. Position 5 and
                    // listIndustry.get(5) are stored, and the redraw moves the tick to row 5.
                    mAdapter.notifyDataSetChanged();
                } else {//是机构性质
                    Constant.companyNature_ItemPosition = position;//机构性质该item的监听
                    Constant.CompanyNature = listNature.get(position);//返回在机构资料界面机构性质
                    mNatureAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void initMyAppTitle() {
        // Both lists are loaded whatever the mode, and the click handler reads them, so clicks
        // rely on this method having run.
        listIndustry = Data.getIndustryList(true);
        listNature=Data.getIndustryList(false);
        title.initViewsVisible(true, false, true, false, false);
        title.setOnLeftButtonClickListener(this);
        if (Constant.isIndustryOrNature) {//如果是机构行业
            title.setAppTitle("选择机构行业");
            mAdapter = new MAdapter(listIndustry);
            lv.setAdapter(mAdapter);
        } else {
            title.setAppTitle("选择机构性质");
            mNatureAdapter = new MAdapter(listNature);
            lv.setAdapter(mNatureAdapter);
        }
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }

    private class MAdapter extends MyAdapter {
        private List<String> l;

        public MAdapter(List<String> items) {
            super(items);
            this.l = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call instead of reusing view, so the tick icon
            // starts from the layout's default and only the matching row is made visible.
            view = getLayoutInflater().inflate(R.layout.lv_item_company_industry_and_nature, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_CompanyNature);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_IndustryNature);
            tv.setText(l.get(position));
            if (Constant.isIndustryOrNature) {//如果是机构行业
                if (position==Constant.companyIndustry_ItemPosition) {//被选中的item添加选中的图标（绿色的钩）
                    iv.setVisibility(View.VISIBLE);
                }
            } else {
                if (position==Constant.companyNature_ItemPosition) {
                    iv.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }
}
