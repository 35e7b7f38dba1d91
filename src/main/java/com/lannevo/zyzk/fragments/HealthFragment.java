/*
 * A two-page health screen: a CommonTabLayout header over a ViewPager that holds
 * HealthCepingFragment and HealthTijianFragment. Selecting a tab moves the pager, and swiping the
 * pager moves the tab, so the two stay on the same index. A TijianTabEvent from elsewhere jumps to
 * the second page. mTitles, mTabEntities and mFragments are filled in the same order, so one index
 * names the same page in all three.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.TijianTabEvent;
import com.rennevan.visit.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HealthFragment extends BaseFragment {


    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView tv_title;
    private String[] mTitles = {"健康测评", "健康体检"};
    /**
     * These constants index mTitles. Only ZH and DP are used in this class, and mTitles holds
     * entries only at 0 and 1.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_health);
        EventBus.getDefault().register(this);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_health));
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
        // The order of tab entities must match the order of mFragments, because listener positions
        // are passed straight between the tab layout and the pager.
        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_ZH], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_DP], 0, 0));
        mFragments.add(new HealthCepingFragment());
        mFragments.add(new HealthTijianFragment());
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring page is
        // still created ahead of time.
        mViewPager.setOffscreenPageLimit(0);
        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(0);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection drives the pager with a smooth scroll; onPageSelected below covers
                // the other direction.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(final int position) {
                        mTabLayout.setCurrentTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(final int state) {

                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This moves only the tab header and not the ViewPager page, unlike the TijianTabEvent
     * handler, which sets both.
     */
    public void setCurrentTab(int index) {
        mTabLayout.setCurrentTab(index);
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
            // Titles come from mTitles by the same position as the fragment list.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate rather than building new ones for each
            // position.
            return mFragments.get(position);
        }
    }

    public void onEventMainThread(TijianTabEvent evt) {
        // Index 1 is the HealthTijianFragment page, and both the header and the pager are set
        // because the two setters here do not call each other.
        mTabLayout.setCurrentTab(1);
        mViewPager.setCurrentItem(1);
    }
}
