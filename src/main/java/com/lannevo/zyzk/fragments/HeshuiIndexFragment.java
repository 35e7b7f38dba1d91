/*
 * Hosts the four drinking-water dashboard pages (today, day, week, month) under a tab strip kept
 * in step with a ViewPager. Titles, tab entries and fragments are added in the same order, so
 * index i in mTitles, mTabEntities and mFragments refers to the same page. A tab tap scrolls the
 * pager, and a page swipe moves the tab highlight. The pages are created once here and handed to
 * the pager adapter.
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

public class HeshuiIndexFragment extends BaseFragment {
    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Order must match mFragments and the tab entries, since the adapter's getPageTitle reads this
     * array by pager position.
     */
    private String[] mTitles = {"今天", "日", "周", "月"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab indices into the arrays above; TAB_INDEX_ZH (0) is the tab selected on creation.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_index_yinjiu);

        EventBus.getDefault().register(this);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[3], 0, 0));

        // Today, day, week, month: the same order as mTitles.
        mFragments.add(new HeshuiIndexTodayFragment());
        mFragments.add(new HeshuiIndexDayFragment());
        mFragments.add(new HeshuiIndexWeekFragment());
        mFragments.add(new HeshuiIndexMonthFragment());

        // Keeps up to two pages on each side of the current page alive, so with four pages at most
        // one is more than two away.
        mViewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager, not the activity's manager, so the pages are owned by
        // this fragment.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(TAB_INDEX_ZH);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The true flag makes the pager animate the scroll to the tapped page.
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
                // Keeps the tab highlight in step when the user swipes between pages.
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

    /**
     * Changes only the tab highlight; the pager is not moved by this call.
     */
    public void setCurrentTab(int tab) {
        mTabLayout.setCurrentTab(tab);
    }

    /**
     * Returns the instances built in onCreate; FragmentPagerAdapter calls getItem only when a
     * position has no fragment yet in the child manager.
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
