/*
 * Shows recently browsed records in eight categories, with one swipeable page per category and a
 * matching tab strip above it. onCreate builds two parallel lists, the tab entries from mTitles
 * and one RecentBrowseFragment per category numbered 1 to 8, and hands the fragments to a pager
 * adapter. Two listeners keep the tab strip and the pager in step: tapping a tab scrolls the
 * pager, and settling on a page selects its tab.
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
import com.lannevo.zyzk.fragments.RecentBrowseFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class RecentBrowseMainActivity extends BaseActivity {

	public CommonTabLayout mTabLayout;
	public ViewPager mViewPager;
	/**
	 * Tab labels by position: index i here must match tab entry i and fragment i, because the tab
	 * strip and the adapter's page titles both look up by position.
	 */
	private String[] mTitles = {"古籍", "医案", "方剂", "中药", "秘方", "经络", "症状", "疾病"};
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_tab, "最近浏览");
	        mTabLayout = (CommonTabLayout) findViewById(R.id.ctl_tab);
	        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

	        // Each tab gets its label and zero for both icon arguments.
	        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[3], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[4], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[5], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[6], 0, 0));
	        mTabEntities.add(new TabEntity(mTitles[7], 0, 0));
	        // The fragment at list index i receives category number i + 1, so the first tab's page
	        // is built with 1 and the last with 8.
	        mFragments.add(new RecentBrowseFragment(1));
	        mFragments.add(new RecentBrowseFragment(2));
	        mFragments.add(new RecentBrowseFragment(3));
	        mFragments.add(new RecentBrowseFragment(4));
	        mFragments.add(new RecentBrowseFragment(5));
	        mFragments.add(new RecentBrowseFragment(6));
	        mFragments.add(new RecentBrowseFragment(7));
	        mFragments.add(new RecentBrowseFragment(8));
	        // Keeps one page on each side of the current page alive, so pages further away may
	        // have their views torn down and rebuilt when the user swipes back to them.
	        mViewPager.setOffscreenPageLimit(1);
	        // The adapter reads mFragments, so the list must be filled before this call.
	        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	        mTabLayout.setTabData(mTabEntities);
	        // Both widgets start on position 0 without animation, so they agree before any
	        // listener is attached.
	        mTabLayout.setCurrentTab(0);
	        mViewPager.setCurrentItem(0, false);
	        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
	            @Override
	            public void onTabSelect(int position) {
	            	// Scrolls the pager with animation; the pager's onPageSelected then sets the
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
	              // A swipe moves the tab highlight; together with onTabSelect this keeps the two
	              // widgets in step in both directions.
	              mTabLayout.setCurrentTab(position);
	            }

	            @Override
	            public void onPageScrollStateChanged(int state) {

	            }
	        });
	  }

	    @Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

	    /**
	     * Serves the prebuilt fragments by position; getCount, getPageTitle and getItem all index
	     * the shared lists, so mTitles must be at least as long as mFragments or getPageTitle
	     * throws.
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
