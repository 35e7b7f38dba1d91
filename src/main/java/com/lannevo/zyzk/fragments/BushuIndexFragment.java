/*
 * Hosts three chart pages (day, week and month) in a ViewPager under a tab strip. The tab
 * entities, the fragment list and the page titles are built from the same index order, so position
 * i means the same page everywhere. Two listeners keep the tab strip and the pager in step:
 * picking a tab scrolls the pager, and a page change selects the matching tab. The fragment
 * registers on EventBus in onCreate and unregisters in onDestroy.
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

public class BushuIndexFragment extends BaseFragment {
    /**
     * Page indexes in the order the fragments are added; only TAB_INDEX_ZH is used here, to select
     * the first tab.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;
    /**
     * Titles for the day, week and month pages; mTitles, mTabEntities and mFragments must stay in
     * the same order and have the same length.
     */
    private String[] mTitles = {"日", "周", "月"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_index_yinjiu);
        EventBus.getDefault().register(this);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        // One tab entity per title, in title order, so tab position i matches pager position i.
        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));

        // These instances are created once and handed out by the adapter's getItem, so each page
        // is one fixed fragment object.
        mFragments.add(new BushuIndexDayFragment());
        mFragments.add(new BushuIndexWeekFragment());
        mFragments.add(new BushuIndexMonthFragment());

        // A limit of 2 keeps every page within two positions of the current one alive; with three
        // pages that is all of them from any position.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used, so the pages are attached to this fragment and
        // not to the activity.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mTabLayout.setTabData(mTabEntities);

        // Matches the pager's default first item, so the tab strip and the content start in
        // agreement.
        mTabLayout.setCurrentTab(TAB_INDEX_ZH);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Smooth scroll to the chosen page; onPageSelected then sets the same tab on the
                // strip.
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
                // Swiping the pager moves the tab indicator to the page now shown.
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
     * Serves pages from mFragments and titles from mTitles by position; FragmentPagerAdapter calls
     * getItem only when that position has no fragment in the manager yet.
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
            // Indexes mTitles directly, so it must have an entry for every fragment position.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Only valid after onCreate has assigned mTabLayout; it acts on the tab strip alone.
     */
    public void setCurrentTab(int currentTab) {
        mTabLayout.setCurrentTab(currentTab);
    }
}
