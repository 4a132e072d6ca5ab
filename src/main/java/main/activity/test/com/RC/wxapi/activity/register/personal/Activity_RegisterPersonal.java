/*
 * Shows three registration steps as pages of a MyViewPager, each page a fixed fragment instance
 * held in a list that backs a FragmentPagerAdapter. init fills the list in the order one, two,
 * three and opens page 0, and it relies on findViews having already set viewPager. Back navigation
 * from both the title's left button and the device back key goes through fragmentReplace, which
 * steps one page back and closes the activity from the first page. ReplaceListene, the
 * FragmentReplaceListener callback, forces the adapter to rebuild its pages and then jumps to the
 * given index. The title text is chosen from Constant.isReisterType.
 */
package main.activity.test.com.RC.wxapi.activity.register.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import main.activity.test.com.RC.R;
import main.activity.test.com.RC.wxapi.activity.BaseActivity;
import main.activity.test.com.RC.wxapi.constant.Constant;
import main.activity.test.com.RC.wxapi.fragment.fragment_register.FragmentRegisterPersonalOne;
import main.activity.test.com.RC.wxapi.fragment.fragment_register.FragmentRegisterPersonalThree;
import main.activity.test.com.RC.wxapi.fragment.fragment_register.FragmentRegisterPersonalTwo;
import main.activity.test.com.RC.wxapi.interface_.FragmentReplaceListener;
import main.activity.test.com.RC.wxapi.view.title.MyAppTitle;
import main.activity.test.com.RC.wxapi.view.viewpager.MyViewPager;

public class Activity_RegisterPersonal extends BaseActivity implements FragmentReplaceListener{
	
	private FragmentRegisterPersonalOne fragmentRegisterPersonalOne = new FragmentRegisterPersonalOne();		//第一界面的
	private FragmentRegisterPersonalTwo fragmentRegisterPersonalTwo = new FragmentRegisterPersonalTwo();
	private FragmentRegisterPersonalThree fragmentRegisterPersonalThree = new FragmentRegisterPersonalThree();
	/**
	 * The list order fixes the page positions: index 0 is step one, 1 is step two, 2 is step
	 * three. fragmentReplace and ReplaceListene both depend on this order.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();				//fragment的LIst集合
	private MAdapter mAdapter;
	private MyViewPager viewPager;
	
	MyAppTitle title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * 添加当前ACTIVITY到APPLICATION
		 * 在APPLICATION 关闭所有界面
		 */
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
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_register_personal);
		viewPager = (MyViewPager) findViewById(R.id.registerPersonal_ViewPager);
		title = (MyAppTitle) findViewById(R.id.title_RegisterPersonal_One);
	}

	@Override
	protected void init() {
		fragmentsList.add(fragmentRegisterPersonalOne);
		fragmentsList.add(fragmentRegisterPersonalTwo);
		fragmentsList.add(fragmentRegisterPersonalThree);
		// The adapter stores this same list object, so later changes to fragmentsList change what
		// the pager serves.
		mAdapter = new MAdapter(getSupportFragmentManager(), fragmentsList);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void cancelRequest() {		
	}

	@Override
	protected void isWifi() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void initMyAppTitle() {
		title.initViewsVisible(true, false, true, false, false);
		// Values 1, 2 and 3 each set a different title; any other value leaves the title text
		// unset here.
		if(Constant.isReisterType == 1){
			title.setAppTitle("个人注册");
		}
		if(Constant.isReisterType == 2){
			title.setAppTitle("企业注册");
		}
		if(Constant.isReisterType == 3){
			title.setAppTitle("忘记密码");
		}
		title.setOnLeftButtonClickListener(this);
	}
	
	/**
	 * 适配器
	 */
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
		/**
		 * 更新UI
		 */
		@Override
	    public int getItemPosition(Object object) {
	    	// Returning POSITION_NONE makes every notifyDataSetChanged call treat all current
	    	// pages as gone, so the pager asks getItem for them again.
	    	return PagerAdapter.POSITION_NONE;
	    }
	}

	/**
	 * 实现回调接口方法
	 */
	@Override
	public void ReplaceListene(int index) {
		// The adapter is notified before moving, so the jump lands on refreshed pages.
		mAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * 实体按钮
	 */
	@Override
	public void onBackPressed() {	
		// super is not called, so the back key only finishes the activity when fragmentReplace is
		// on page 0; on pages 1 and 2 it moves back one page.
		fragmentReplace();
	}
	
	/**
	 * fragment 的替换
	 * 根据 viewPager的position 进行判断
	 */
	private void fragmentReplace() {
		// Page 2 goes to 1, page 1 goes to 0, and page 0 finishes the activity; any other position
		// does nothing.
		int position = viewPager.getCurrentItem();
		if(position == 0){
			finish();
		}else if(position == 1){
			viewPager.setCurrentItem(0);
		}else if(position == 2){
			viewPager.setCurrentItem(1);
		}
	}
}
