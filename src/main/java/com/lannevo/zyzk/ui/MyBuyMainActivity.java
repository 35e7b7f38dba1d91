/*
 * Shows the user's purchases in seven categories as swipeable fragment pages under a tab strip.
 * mTitles, mTabEntities and mFragments are filled in the same order, so index i of each names the
 * same category, and the pager adapter relies on that. Tab taps drive the ViewPager and page
 * swipes drive the tab strip, which keeps both on the same index.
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
import com.lannevo.zyzk.fragments.DiseaseBuyFragment;
import com.lannevo.zyzk.fragments.FangjiBuyFragment;
import com.lannevo.zyzk.fragments.GujiBuyFragment;
import com.lannevo.zyzk.fragments.JingluoBuyFragment;
import com.lannevo.zyzk.fragments.PianfangBuyFragment;
import com.lannevo.zyzk.fragments.YianBuyFragment;
import com.lannevo.zyzk.fragments.ZhengzhuangBuyFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 我的购买
 */
public class MyBuyMainActivity extends BaseActivity {

	/**
	 * Order matters here: each title's index is also its tab index and the page index of the
	 * fragment added at the same position below.
	 */
	private String[] mTitles = {"古籍", "医案", "方剂", "秘方", "经络", "症状", "疾病"};
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	public CommonTabLayout mTabLayout;
	public ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab, "我的特权");
		mTabLayout = (CommonTabLayout) findViewById(R.id.ctl_tab);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

		mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[3], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[4], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[5], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[6], 0, 0));


		// Each fragment is created once here and handed back by getItem, so each page uses one
		// fragment instance for the activity's lifetime.
		mFragments.add(new GujiBuyFragment());
		mFragments.add(new YianBuyFragment());
		mFragments.add(new FangjiBuyFragment());
		mFragments.add(new PianfangBuyFragment());
		mFragments.add(new JingluoBuyFragment());
		mFragments.add(new ZhengzhuangBuyFragment());
		mFragments.add(new DiseaseBuyFragment());

		// Keeps one page on each side of the current one alive. With page 3 shown, pages 2 and 4
		// stay created while the other pages may be torn down.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The tab data must be set before setCurrentTab, which selects among these entries.
		mTabLayout.setTabData(mTabEntities);
		mTabLayout.setCurrentTab(0);
		mViewPager.setCurrentItem(0, false);

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Scrolls smoothly on a tap. The onPageSelected call that follows then sets the
				// same tab again.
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
				// Keeps the tab strip in step when the user swipes instead of tapping.
				mTabLayout.setCurrentTab(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// finish runs after the default back handling.
		super.onBackPressed();
		finish();
	}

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
			// Indexed by the same position as getItem, so mTitles must be at least as long as
			// mFragments.
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

}
