/*
 * Hosts three pages (recommend, category, shelf) in a ViewPager, with a tab strip placed inside
 * the title bar. The tab strip and the pager keep each other in step through their listeners. The
 * intent's "index" extra picks the first page, with 0 as the default. The title bar's left button
 * goes back, and its right button opens SearchMainActivity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.CommonTitleView;
import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.CategoryFragment;
import com.lannevo.zyzk.fragments.MyShelfFragment;
import com.lannevo.zyzk.fragments.RecommendFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class GujiMainActivity extends BaseActivity {
	public ViewPager mViewPager;
	public CommonTabLayout mTabLayout;

	/**
	 * Tab labels, in the same order as the fragments added in onCreate and the TAB_INDEX
	 * constants; the adapter reads titles from here by position.
	 */
	private String[] mTitles = {"推荐","分类", "书架"};


	public static final int TAB_INDEX_ZH = 0;
	public static final int TAB_INDEX_DP = 1;
	public static final int TAB_INDEX_MJ = 2;

	private CommonTitleView mCtv;

	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_field_secret_news);
		int index = getIntent().getIntExtra("index",TAB_INDEX_ZH);
		mCtv = (CommonTitleView) findViewById(R.id.ctv_job_field_secret_news);
		// The tab strip is inflated without being attached (false) and is then handed to the title
		// view, which places it in the title bar.
		mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);
		mCtv.initWhiteTitle(this,mTabLayout, R.drawable.icon_search1);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
		// Tab entities and fragments must be filled before the adapter and tab data are set,
		// because both read these lists by position.
		mTabEntities.add(new TabEntity(mTitles[0],0,0));
		mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
		mFragments.add(new RecommendFragment());
		mFragments.add(new CategoryFragment());
		mFragments.add(new MyShelfFragment());
		// A limit of 2 keeps both neighbours of the current page alive, so with three pages none
		// of the fragments is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mTabLayout.setTabData(mTabEntities);
		// Tab and pager are set to the same index separately; false jumps to the page without a
		// scroll animation.
		mTabLayout.setCurrentTab(index);
		mViewPager.setCurrentItem(index,false);
		mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
			@Override
			public void onLeftClick(View v) {
				super.onLeftClick(v);
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				Intent search = new Intent(GujiMainActivity.this, SearchMainActivity.class);
				// Search is always opened at index 0, whichever tab is showing.
				search.putExtra("index",TAB_INDEX_ZH);
				startActivity(search);
			}

		});
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Tab taps scroll the pager with animation; onPageSelected then sets the same tab
				// on the strip.
				mViewPager.setCurrentItem(position,true);
			}
			@Override
			public void onTabReselect(int position) { }
		});
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabLayout.setCurrentTab(position);

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Returns the fragment instances created in onCreate rather than building new ones, so
	 * getCount and getPageTitle rely on mFragments and mTitles having the same length (three).
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
	
}
