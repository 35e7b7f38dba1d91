/*
 * Builds a pager with a single tab, holding one XueyaIndexDayFragment page, and keeps the tab
 * strip and the ViewPager on the same position. onCreate inflates the shared layout, registers on
 * the EventBus, fills the tab and page lists, and then attaches the adapter and the tab data. The
 * adapter sizes itself from mFragments, so that list must be filled before it is attached.
 * onDestroy removes the EventBus registration made in onCreate.
 */
package com.lannevo.zyzk.fragments;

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
import com.rennevan.visit.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class XueyaIndexFragment extends BaseFragment {
	/**
	 * getPageTitle looks titles up by page position, so this array needs one entry per page in
	 * mFragments.
	 */
	private String[] mTitles = { "近七次" };
	public final static int TAB_INDEX_ZH = 0;
	private ViewPager mViewPager;
	private CommonTabLayout mTabLayout;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_index_xinlv);

		EventBus.getDefault().register(this);

		mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

		// Tab index i must map to page index i, so each tab entry here needs a matching page in
		// mFragments.
		mTabEntities.add(new TabEntity(mTitles[0], 0, 0));

		mFragments.add(new XueyaIndexDayFragment());

		// Allows two pages on each side to stay alive off screen; with only one page there is
		// nothing extra to keep.
		mViewPager.setOffscreenPageLimit(2);
		// This fragment's child fragment manager owns the page fragment.
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

		mTabLayout.setTabData(mTabEntities);
		mTabLayout.setCurrentTab(0);
		// Tab selection drives the pager, and the page listener drives the tab, so the two stay in
		// step in both directions.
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
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count follows mFragments, so a new page also needs a new title in mTitles.
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Hands back the instance built in onCreate; the adapter asks for it only when no
			// fragment for that slot is attached yet.
			return mFragments.get(position);
		}
	}

	/**
	 * Depends on mTabLayout, which is assigned in onCreate, so it must not be called earlier.
	 */
	public void setCurrentTab(int index) {
		mTabLayout.setCurrentTab(index);
	}

}
