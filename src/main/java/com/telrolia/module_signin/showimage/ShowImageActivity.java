/*
 * Shows a swipeable full-screen gallery of the image strings passed in the intent extra
 * "FILELIST", opening at the index in "POSITION". It keeps a "current/total" indicator in step
 * with the selected page, and a click closes the screen.
 */
package com.telrolia.module_signin.showimage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Intent mIntent=null;
	private ViewPager mViewPager=null;
	private TextView mTvIndicator;
	private ArrayList<String> mFileList;

	/**
	 * 初始化组件
	 * */
	public void initComponent(){
		setContentView(R.layout.signin_activity_show_image);
		mIntent=getIntent();
		mViewPager=(ViewPager)findViewById(com.telrolia.module_signin.R.id.viewPager);
		mTvIndicator=(TextView)findViewById(com.telrolia.module_signin.R.id.tvIndicator);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mToolBar.setTitleText(Config.mAppLocalesConfig.optString("common_label_showimage_title", "图片"));
		// The list is read once here. The adapter and the indicator both use it, so a missing
		// extra fails in the next lines.
		mFileList=mIntent.getStringArrayListExtra("FILELIST");
		int position=mIntent.getIntExtra("POSITION", 0);
		// The index is zero-based, so POSITION 0 with 5 images shows "1/5".
		mTvIndicator.setText((position+1)+"/"+mFileList.size());
		initViews(mFileList, position);
	}

	@Override
	public void onAfterInit(Bundle savedInstanceState) {

	}

	private void initViews(List<String> fileList,int position){
		ImagePagerAdapter pagerAdapter=new ImagePagerAdapter(fileList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(position);
		// The listener is added after the initial jump, so that jump does not fire onPageSelected.
		// This is why initData sets the first indicator text itself.
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		// API 21 and up use finishAfterTransition, which lets the shared-element return transition
		// play before the activity closes.
		if(Build.VERSION.SDK_INT>=21){
			finishAfterTransition();
		}else{
			finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mTvIndicator.setText((position+1)+"/"+mFileList.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
