/*
 * Hosts three tab pages built from JbKeshiFragment, JbBuweiFragment and JbLetterFragment under a
 * tab strip placed inside the title bar. The index extra picks the starting tab and page, and two
 * listeners keep the tab strip and the ViewPager in step: a tab tap moves the pager, and a swipe
 * selects the matching tab. The title bar's left button goes back, and its right button opens
 * SearchMainActivity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.CommonTitleView;
import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.JbBuweiFragment;
import com.lannevo.zyzk.fragments.JbKeshiFragment;
import com.lannevo.zyzk.fragments.JbLetterFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class JbbkMainActivity extends BaseActivity {


    /**
     * title view
     */
    private CommonTitleView mCtv;

    /**
     * tab layout
     */
    public CommonTabLayout mTabLayout;

    /**
     * view pager
     */
    public ViewPager mViewPager;

    /**
     * titles
     */
    private String[] mTitles = {"科室", "部位", "字母"};

    /**
     * fragments
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * tab entities
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_field_secret_news);

        // Defaults to 0, the first tab; the value indexes both the tabs and the pages, so it must
        // be 0, 1 or 2.
        int position = getIntent().getIntExtra("index", 0);

        mCtv = (CommonTitleView) findViewById(R.id.ctv_job_field_secret_news);
        // Inflated with mCtv as parent for layout parameters but not attached; initWhiteTitle
        // receives it as the title content.
        mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);
        mCtv.initWhiteTitle(this, mTabLayout, R.drawable.icon_search1);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
        // One tab entry per title, so the tab count follows mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        // Page order here must match the order of mTitles, since one index selects both the tab
        // and the page.
        mFragments.add(new JbKeshiFragment());
        mFragments.add(new JbBuweiFragment());
        mFragments.add(new JbLetterFragment());

        mViewPager.setOffscreenPageLimit(1);// 1张缓存

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(mTabEntities);
        // Tab and page are set directly because neither sync listener is registered yet; false
        // skips the scroll animation.
        mTabLayout.setCurrentTab(position);
        mViewPager.setCurrentItem(position, false);

        mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {

            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);

                Intent intent = new Intent(JbbkMainActivity.this, SearchMainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);

            }

        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Smooth scroll; the onPageSelected that follows sets the same tab again.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes between pages.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count follows mFragments, so mTitles needs at least as many entries for
            // getPageTitle.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate rather than making new ones.
            return mFragments.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
