/*
 * Hosts four index pages in a ViewPager under a tab strip titled 今天, 日, 周 and 月, mapped by
 * position to the day, Ri, week and month fragments. onCreate builds the tab entities and the
 * fragment list in matching order, installs the adapter and links the two widgets. Selecting a tab
 * scrolls the pager, and swiping the pager selects the tab. setCurrentTab lets other code move
 * both at once.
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

public class YinjiuIndexFragment extends BaseFragment {
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * getPageTitle indexes this array by page position, so it needs one entry for each fragment in
     * mFragments.
     */
    private String[] mTitles = {"今天", "日", "周", "月"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_index_yinjiu);
        EventBus.getDefault().register(this);
        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);


        mTabEntities.add(new TabEntity(mTitles[0], 0, 0)); //以后有选中图片和为选中图片可以将后面替换成资源id
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[3], 0, 0));


        //把每一个title对应的fragment添加到集合里
        mFragments.add(new YinjiuIndexDayFragment());
        // Positions follow insertion order, so tab 1 shows YinjiuIndexRiFragment, tab 2 the week
        // page and tab 3 the month page, matching mTitles.
        mFragments.add(new YinjiuIndexRiFragment());
        mFragments.add(new YinjiuIndexWeekFragment());
        mFragments.add(new YinjiuIndexMonthFragment());

        //在ViewPager适配器中设置Fragment集合数组
        mViewPager.setOffscreenPageLimit(2);
        // With the offscreen limit of 2, pages up to two positions from the current one stay
        // loaded; from tab 0 that is tabs 1 and 2, so tab 3 is set up only once it comes within
        // range.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        //最后把TabLayout和ViewPager关联起来就可以了
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(0); //tab 页面

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() { //viewpager滑动和tab的切换
            @Override
            public void onTabSelect(int position) { // tab 点击切换到viewpager对应当前面
                // The pager's onPageSelected then calls setCurrentTab with this same index.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) { //目前不需要，viewpager无重复切换逻辑

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) { //viewpager滑动切换到tab对应的动作
                // Keeps the tab strip in step when the user swipes the pager.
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
     * Moves the tab strip and the pager to the same index; valid positions are 0 to 3, one for
     * each page and title.
     */
    public void setCurrentTab(int position){
        mTabLayout.setCurrentTab(position);
        mViewPager.setCurrentItem(position);
    }


    /**
     * getItem returns the prebuilt fragments from mFragments by position rather than creating new
     * ones.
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
