/*
 * Hosts a CommonTabLayout over a ViewPager of three child fragments (day, week and month variants
 * of XiyanIndexBaseFragment) and keeps the two in step both ways: choosing a tab scrolls the
 * pager, and a page change moves the tab. Tabs come from mTitles and pages from mFragments, and
 * both are read by the same index, so they must match in length and order.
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

public class XiyanIndexFragment extends BaseFragment {

    /**
     * Values 0 to 2 equal the positions at which the three pages are added in onCreate.
     */
    public static final int TAB_INDEX_ZH = 0;

    public static final int TAB_INDEX_DP = 1;

    public static final int TAB_INDEX_MJ = 2;


    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * getPageTitle indexes this array by pager position; entry i titles the fragment at mFragments
     * index i.
     */
    private String[] mTitles = {"日", "周", "月"
    };
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_index_yinjiu);
        EventBus.getDefault().register(this);
        mTabLayout = (CommonTabLayout)findViewById(R.id.tab_layout);
        mViewPager=(ViewPager)findViewById(R.id.vp_job_field_secret);

        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title,0,0));
        }

       // Built once here in tab order; getItem hands out these instances instead of creating new
       // ones.
       mFragments.add(new XiyanIndexDayFragment());
        mFragments.add(new XiyanIndexWeekFragment());
        mFragments.add(new XiyanIndexMonthFragment());

        // Retains two pages on either side of the current one. With three pages, all stay attached
        // from any position; for example, at page 0, pages 1 and 2 are both within two.
        mViewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager, so the pages are nested under this fragment.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        mTabLayout.setTabData(mTabEntities);

        mTabLayout.setCurrentTab(0);


        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Smooth-scrolls the pager; onPageSelected then sets the same tab again.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, so a fourth page needs both a fragment and a
            // fourth title.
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

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Moves only the tab strip, without calling mViewPager. mTabLayout is assigned in onCreate, so
     * calling this earlier hits null.
     */
    public void setCurrentTab(int position) {
        mTabLayout.setCurrentTab(position);
    }

}
