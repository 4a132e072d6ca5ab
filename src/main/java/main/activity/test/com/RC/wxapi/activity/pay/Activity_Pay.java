/*
 * Shows two payment fragments in a swipeable pager and picks the visible one from the shared flag
 * Constant.PayApplyState. init first swaps the ViewPager's private scroller, by reflection, for
 * one that animates every page change over 800 ms with an overshoot. It then fills the adapter
 * with the apply fragment at position 0 and the payment fragment at position 1. onResume chooses
 * the page each time the screen comes back. The back key and the left title button share
 * fragmentReplace, and fragments switch pages through ReplaceListene.
 */
package main.activity.test.com.RC.wxapi.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.fragment.pay_fragment.Fragment_PayApply;
import main.activity.test.com.RC.wxapi.fragment.pay_fragment.Fragment_Payment;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.util.MUtil;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

public class Activity_Pay extends BaseActivity implements FragmentReplaceListener {

    MAdapter mAdapter;
    MyAppTitle title;
    MyViewPager viewPager;

    /**
     * Order is significant: position 0 is the apply fragment and position 1 the payment fragment,
     * and onResume, fragmentReplace and ReplaceListene all address pages by these indexes.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    Fragment_PayApply fragment_payApply = new Fragment_PayApply();
    Fragment_Payment fragment_Payment = new Fragment_Payment();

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
        MUtil.startActivityDelayed(Activity_Pay.this, Activity_PayRecord.class);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void findViews() {
        setContentView(R.layout.activity_pay);
        title = (MyAppTitle) findViewById(R.id.title_pay);
        viewPager = (MyViewPager) findViewById(R.id.viewPager_PayApply);
    }

    @Override
    protected void init() {
        try {
            // Reads the pager's private field "mScroller"; if the field is missing or not
            // accessible the exception is only printed and the pager keeps its default scroller
            // and timing.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(Activity_Pay.this,
                  new OvershootInterpolator(0.6F));
            mField.set(viewPager, scroller);
            // The duration is set after installing the scroller; until then mDuration is 0, which
            // is harmless only because no scroll has started yet.
            scroller.setDuration(800);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        fragmentsList.add(fragment_payApply);
        fragmentsList.add(fragment_Payment);
        mAdapter = new MAdapter(getSupportFragmentManager(), fragmentsList);
        viewPager.setAdapter(mAdapter);
    }

    /**
     * Both startScroll overloads pass mDuration, so swipes and setCurrentItem calls all animate
     * for the same time whatever duration the pager asks for.
     */
    public class ViewPagerScroller extends Scroller {

        private int mDuration;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

    private class MAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public MAdapter(FragmentManager fm, List<Fragment> l) {
            super(fm);
            list = l;
        }

        @Override public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override public int getCount() {
            return list.size();
        }

        /**
         * 此方法可以动态改变ViewPager的Fragment
         */
        @Override public int getItemPosition(Object object) {
            // Because every page reports POSITION_NONE, each notifyDataSetChanged makes the pager
            // drop and re-add all its pages instead of keeping the current ones.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, before the page is chosen.
        Constant.dfStatus = 0;
        // 0 shows the apply page and any other value shows the payment page; running in onResume
        // means a change made while another screen was on top takes effect on return.
        if (Constant.PayApplyState == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initMyAppTitle() {
        title.initViewsVisible(true, false, true, false, true);
        title.setAppTitle("缴纳党费");
        title.setOnLeftButtonClickListener(this);
        title.setOnRightButtonClickListener(this);
        title.setRightTitle("缴费记录");
        title.setRightTitleColor(getResources().getColor(R.color.colorBlue));
        title.setRightTitleSize(15);
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void isWifi() {

    }

    @Override
    public void ReplaceListene(int fragmentIndex) {
        // The adapter is refreshed before moving so the pager rebuilds its pages first;
        // fragmentIndex must be 0 or 1 for this two-item list.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(fragmentIndex);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same page logic as the left title button instead of simply
        // closing the screen.
        fragmentReplace();
    }

    private void fragmentReplace() {
        // With a non-zero state, back always closes, even from page 1; with state 0, page 1 steps
        // back to page 0 and page 0 closes. Example: state 0 and current item 1 leads to
        // setCurrentItem(0), and the activity stays open.
        if (Constant.PayApplyState != 0) {
            finish();
        } else {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                finish();
            } else if (currentItem == 1) {
                viewPager.setCurrentItem(0);
            }
        }


    }
}
