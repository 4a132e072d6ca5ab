/*
 * Runs a phone-number change flow as three pages in a MyViewPager, listed in the fixed order
 * Fragment_ModifyPhone, FragmentRegisterPersonalOne, FragmentRegisterPersonalTwo. init builds the
 * adapter on the views that findViews looked up, so findViews must run first. The title's left
 * button and the back key both go through fragmentReplace, which steps one page back or closes the
 * screen on page 0. ReplaceListene jumps to any page by index.
 */
package main.activity.test.com.RC.wxapi.activity.set_ting.modify_phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.fragment.fragment_modify_phone.Fragment_ModifyPhone;
import main.activity.test.com.RC.wxapi.fragment.fragment_register.FragmentRegisterPersonalOne;
import main.activity.test.com.RC.wxapi.fragment.fragment_register.FragmentRegisterPersonalTwo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

public class Activity_ModifyPhone extends BaseActivity implements FragmentReplaceListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    @Override
    protected void leftButtonClick(View v) {
        fragmentReplace();
    }

    @Override
    protected void rightButtonClick(View v) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Serves the shared fragment list by index; the pages and their count come straight from that
     * list.
     */
    private class MAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.list = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        // TODO fragment数据更新
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged in ReplaceListene
            // re-evaluate all pages rather than keep their old positions.
            return POSITION_NONE;
        }
    }

    MAdapter mAdapter;

    MyAppTitle title;

    MyViewPager viewPager;

    /**
     * List order sets the page indexes 0, 1 and 2 that fragmentReplace steps through.
     */
    List<Fragment> listFragment = new ArrayList<Fragment>();

    /**
     * Created once per activity, so the same three instances serve as the pages for its whole
     * life.
     */
    Fragment_ModifyPhone fragment_modifyPhone = new Fragment_ModifyPhone();
    FragmentRegisterPersonalOne fragmentRegisterPersonalOne = new FragmentRegisterPersonalOne();
    FragmentRegisterPersonalTwo fragmentRegisterPersonalTwo = new FragmentRegisterPersonalTwo();

    @Override
    protected void findViews() {

        setContentView(R.layout.activity_modify_phone);

        title = (MyAppTitle) findViewById(R.id.title_ModifyPhone);
        viewPager = (MyViewPager) findViewById(R.id.viewPager_ModifyPhone);

    }

    @Override
    protected void init() {

        listFragment.add(fragment_modifyPhone);
        listFragment.add(fragmentRegisterPersonalOne);
        listFragment.add(fragmentRegisterPersonalTwo);

        mAdapter = new MAdapter(getSupportFragmentManager(), listFragment);

        viewPager.setAdapter(mAdapter);

        viewPager.setCurrentItem(0);

    }

    @Override
    protected void setListeners() {

        title.initViewsVisible(true,false,true,false,false);
        title.setAppTitle("修改手机号");
        // Left-button clicks reach leftButtonClick, which shares the step-back logic with the back
        // key.
        title.setOnLeftButtonClickListener(Activity_ModifyPhone.this);

    }

    @Override
    protected void initMyAppTitle() {

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }

    @Override
    public void ReplaceListene(int position) {
        // Refreshes the pages before moving. The pager clamps a position outside 0 to 2 to the
        // nearest page, and mAdapter must already be set by init.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it only does so
        // through finish on page 0.
        fragmentReplace();
    }

    /**
     * 返回上一页，在第一页时关闭
     */
    private void fragmentReplace() {
        // Example: on page 2 the pager moves to page 1, on page 1 it moves to page 0, and on page
        // 0 the activity finishes; any other index changes nothing.
        int replacePage = viewPager.getCurrentItem();
        if (replacePage == 0) {
            finish();
        }
        if (replacePage == 1) {
            viewPager.setCurrentItem(0);
        }
        if (replacePage == 2) {
            viewPager.setCurrentItem(1);
        }
    }
}
