/*
 * Hosts two pages in a ViewPager with a matching tab bar. Tab taps and page swipes keep each other
 * in step: a tap moves the pager with animation, and a swipe moves the tab highlight.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.HealthCepingFragment;
import com.lannevo.zyzk.fragments.HealthTijianFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class ZongheRecordActivity extends BaseActivity {
	public static final int TAB_INDEX_ZH = 0;
	public static final int TAB_INDEX_DP = 1;
	public static final int TAB_INDEX_MJ = 2;
	private CommonTabLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * The title order must match the order fragments are added below, because the tab and the page
	 * share each position.
	 */
	private String[] mTitles = {"健康测评","健康体检"};
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zonghe_record);
		mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
		
		mTabEntities.add(new TabEntity(mTitles[0],0,0));
		mTabEntities.add(new TabEntity(mTitles[1],0,0));
		
		mFragments.add(new HealthCepingFragment());
		mFragments.add(new HealthTijianFragment());
		// A limit of 2 covers both pages, so neither fragment's view is destroyed when the other
		// is shown.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		// The tabs are built from mTabEntities after the adapter is set. The first tab is selected
		// to match the pager's default page 0.
		mTabLayout.setTabData(mTabEntities);
		mTabLayout.setCurrentTab(0);
		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				
				mViewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				mTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only moves the tab highlight. pos must be 0 or 1 because there are two titles.
	 */
	public void setCurrentTab(int pos) {
		mTabLayout.setCurrentTab(pos);
	}

	/**
	 * Returns the fragments kept in mFragments rather than creating new ones. getPageTitle indexes
	 * mTitles, which works because both lists have two entries.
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
