/*
 * Shows a tab strip above a ViewPager and keeps the two in step: choosing a tab scrolls the pager
 * to the same index, and settling on a page highlights the matching tab. The tab entries, the
 * titles and the page fragments are parallel lists built in onCreate, so index i in each refers to
 * the same page. For now there is one tab and one page, a XueyangIndexDayFragment.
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

public class XueyangIndexFragment extends BaseFragment {

    /**
     * Tab titles; getPageTitle indexes this array with the pager position, so it needs at least as
     * many entries as mFragments.
     */
    private String[] mTitles = {"近七次"};
    /**
     * Index of the only entry in mTitles, used to label the first tab.
     */
    public static final int TAB_INDEX_ZH = 0;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_index_xinlv);

        // Paired with unregister in onDestroy, so the bus drops its reference to this fragment
        // when the fragment is destroyed.
        EventBus.getDefault().register(this);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);

        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_ZH], 0, 0));
        mFragments.add(new XueyangIndexDayFragment());

        mViewPager.setOffscreenPageLimit(2);
        // The adapter is built on the child fragment manager, so the page fragments belong to
        // this fragment.
        final MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(0);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // The true argument makes the pager animate to the page instead of jumping.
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
                // Keeps the highlighted tab matching a page reached by swiping.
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
     * Only updates the tab strip, and relies on onCreate having set mTabLayout; calling it before
     * onCreate throws a NullPointerException.
     */
    public void setCurrentTab(int position) {
        mTabLayout.setCurrentTab(position);
    }

    /**
     * Serves pages straight from mFragments, so the page count and order follow that list.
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
