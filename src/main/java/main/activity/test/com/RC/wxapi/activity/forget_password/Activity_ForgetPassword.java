/*
 * Runs a three-step password reset, with one fragment per step shown in a MyViewPager. The three
 * fragments are created once with the activity, added in order in init, and served by MAdapter. A
 * fragment moves the flow forward through ReplaceListene, which refreshes the adapter and jumps to
 * the given page. The back key and the title's left button both go through fragmentReplace, which
 * steps back one page or closes the activity from the first page.
 */
package main.activity.test.com.RC.wxapi.activity.forget_password;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.fragment.fragment_forget_password.FragmentForgetPasswordOne;
import main.activity.test.com.RC.wxapi.fragment.fragment_forget_password.FragmentForgetPasswordThree;
import main.activity.test.com.RC.wxapi.fragment.fragment_forget_password.FragmentForgetPasswordTwo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

public class Activity_ForgetPassword extends BaseActivity implements
		FragmentReplaceListener {
	MAdapter mAdapter;
	MyAppTitle title;
	MyViewPager viewPager;
	/**
	 * The order in this list fixes the page index of each step: 0, 1 and 2.
	 */
	List<Fragment> listFragment = new ArrayList<Fragment>();
	FragmentForgetPasswordOne fragment_forgetPasswordOne = new FragmentForgetPasswordOne();
	FragmentForgetPasswordTwo fragment_forgetPasswordTwo = new FragmentForgetPasswordTwo();
	FragmentForgetPasswordThree fragmentForgetPasswordThree = new FragmentForgetPasswordThree();

	private class MAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MAdapter(FragmentManager fm, List<Fragment> l) {
			super(fm);
			list = l;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged treat each page as changed,
			// so the pager rebuilds its pages from getItem.
			return POSITION_NONE;
		}
	}

	@Override
	public void onBackPressed() {
		// 点击返回键时一样触发该方法
		fragmentReplace();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application.addActivity(Activity_ForgetPassword.this);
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

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_forget_password);
		title = (MyAppTitle) findViewById(R.id.title_ForgetPassword);
		viewPager = (MyViewPager) findViewById(R.id.forgetPassword_ViewPager);
	}

	@Override
	protected void init() {
		listFragment.add(fragment_forgetPasswordOne);
		listFragment.add(fragment_forgetPasswordTwo);
		listFragment.add(fragmentForgetPasswordThree);
		mAdapter = new MAdapter(getSupportFragmentManager(), listFragment);
		viewPager.setAdapter(mAdapter);
		// The flow always starts on the first step.
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		title.setAppTitle("忘记密码");
		title.setOnLeftButtonClickListener(this);
	}

	@Override
	protected void cancelRequest() {
	}

	@Override
	protected void isWifi() {
	}

	@Override
	public void ReplaceListene(int index) {
		// The adapter is refreshed before the jump so the pages are rebuilt before the target
		// index is shown.
		mAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(index);
	}

	/** 跳转上一个界面 */
	private void fragmentReplace() {
		// For example, back on page 2 goes to page 1, and back on page 0 finishes the activity.
		int index = viewPager.getCurrentItem();
		if (index == 0) {
			finish();
		} else if (index == 1) {
			viewPager.setCurrentItem(index - 1);
		} else if (index == 2) {
			viewPager.setCurrentItem(index - 1);
		}
	}
}
