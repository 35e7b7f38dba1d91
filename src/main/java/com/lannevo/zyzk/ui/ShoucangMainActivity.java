/*
 * Shows the user's saved items as eight swipeable pages, one per category, under a tab strip.
 * onCreate fills two parallel lists in the same order: tab entries from mTitles, and one fragment
 * per category. It hands the fragments to a pager adapter. Two listeners keep tab strip and pager
 * in step: choosing a tab moves the pager, and swiping the pager moves the tab highlight.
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
import com.lannevo.zyzk.fragments.DiseaseShoucangFragment;
import com.lannevo.zyzk.fragments.FangjiShoucangFragment;
import com.lannevo.zyzk.fragments.GujiShoucangFragment;
import com.lannevo.zyzk.fragments.JingluoShoucangFragment;
import com.lannevo.zyzk.fragments.PianfangShoucangFragment;
import com.lannevo.zyzk.fragments.YianShoucangFragment;
import com.lannevo.zyzk.fragments.ZhengzhuangShoucangFragment;
import com.lannevo.zyzk.fragments.ZhongyaoShoucangFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 我的收藏中心界面
 *
 */
public class ShoucangMainActivity extends BaseActivity {
    /**
     * Index i labels both tab i and the page title of the fragment added i-th in onCreate, so
     * reordering one list means reordering the other.
     */
    private String[] mTitles = {"古籍", "医案", "方剂", "中药", "秘方","经络","症状","疾病"};
    public ViewPager mViewPager;
    public CommonTabLayout mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab, "我的收藏");

        mTabLayout = findViewById(R.id.ctl_tab);
        mViewPager = findViewById(R.id.vp_job_field_secret);

        // One entry per title in mTitles order, so tab i and page i refer to the same category.
        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[3], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[4], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[5], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[6], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[7], 0, 0));
        // The order must match mTitles: the first fragment sits on page 0 under the first title,
        // and so on up to page 7.
        mFragments.add(new GujiShoucangFragment());
        mFragments.add(new YianShoucangFragment());
        mFragments.add(new FangjiShoucangFragment());
        mFragments.add(new ZhongyaoShoucangFragment());
        mFragments.add(new PianfangShoucangFragment());
        mFragments.add(new JingluoShoucangFragment());
        mFragments.add(new ZhengzhuangShoucangFragment());
        mFragments.add(new DiseaseShoucangFragment());

        // Keeps two pages on each side of the current one alive. With eight pages, moving from
        // page 0 to page 3 lets page 0's view be torn down, and it is rebuilt on return.
        mViewPager.setOffscreenPageLimit(2);
        // FragmentPagerAdapter only calls getItem for a page whose fragment the fragment manager
        // does not already hold. After the activity is recreated, the restored fragments are shown
        // rather than the new ones in mFragments.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);

        // Tab and page are both set to 0 so the highlight and the shown page start in agreement;
        // false skips the scroll animation on first show.
        mTabLayout.setCurrentTab(0);
        mViewPager.setCurrentItem(0, false);


        mTabLayout.setOnTabSelectListener(new
                                                  OnTabSelectListener() {
                                                      @Override
                                                      public void onTabSelect(int position) {
                                                          // Smooth-scrolls the pager to the tapped tab; if the
                                                          // position changes, the pager listener below then
                                                          // receives onPageSelected for it.
                                                          mViewPager.setCurrentItem(position, true);
                                                      }

                                                      @Override
                                                      public void onTabReselect(int position) {
                                                      }

                                                  });

        mViewPager.setOnPageChangeListener(new
                                                   ViewPager.OnPageChangeListener() {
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

    private class MyPagerAdapter extends
            FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to getCount()-1, so mTitles needs at least as many entries as
            // mFragments or this throws ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
