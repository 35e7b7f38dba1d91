/*
 * Hosts a tab bar and a ViewPager that stay in sync in both directions: selecting a tab moves the
 * pager, and swiping selects the tab. mTitles sets the tabs and page titles, while mFragments sets
 * the pages, so the two lists must line up index for index. There is currently one tab with a
 * single ZhuimianIndexDayFragment page.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.rennevan.visit.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShuimianIndexFragment extends BaseFragment {
	/**
	 * Index of the first tab, and the only tab here.
	 */
	public final static int TAB_INDEX_ZH = 0;

	/**
	 * getPageTitle indexes this array by page position, so it needs at least as many entries as
	 * mFragments.
	 */
	private String[] mTitles = { "近七天" };

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

	private CommonTabLayout mTabLayout;
	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_index_xinlv);
		EventBus.getDefault().register(this);

		mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
		}
		// Pages are created once here, and the adapter hands back these same instances.
		mFragments.add(new ZhuimianIndexDayFragment());

		// This keeps up to two pages on each side alive. With only one page it has no effect.
		mViewPager.setOffscreenPageLimit(2);
		// Uses the child fragment manager, so the page fragments belong to this fragment.
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

		mTabLayout.setTabData(mTabEntities);
		mTabLayout.setCurrentTab(0);

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				// The pager moves with a smooth scroll. Its onPageSelected then sets the tab that
				// is already current.
				mViewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe updates the highlighted tab to match the page.
				mTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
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

	/**
	 * 设置tab显示
	 * 
	 * @param tabid
	 */
	public void setCurrentTab(int tabid) {
		mTabLayout.setCurrentTab(tabid);
	}

	/**
	 * Returns the prebuilt fragments from mFragments rather than creating new ones in getItem.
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
