/*
 * Hosts three case-list fragments in a ViewPager, with a tab strip inflated into the title bar,
 * and opens on the tab given by the index extra. Tabs and pager are kept in step both ways:
 * selecting a tab scrolls the pager, and a page change selects its tab. The title bar's right
 * button opens search with index 1, and the left one goes back.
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
import com.lannevo.zyzk.fragments.YianCjbFragment;
import com.lannevo.zyzk.fragments.YianJbCategoryFragment;
import com.lannevo.zyzk.fragments.YianJbDocFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 医案
 */
public class YianMainActivity extends BaseActivity {
    /**
     * Tab positions; they also index mTitles, mTabEntities and mFragments, which are filled in
     * this same order.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;
    private String[] mTitles = {"推荐", "疾病", "医家"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTitleView mCtv;
    public CommonTabLayout mTabLayout;
    public ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_field_secret_news);
        // Defaults to the first tab; the value is passed unchanged to both the tab layout and the
        // pager.
        int index = getIntent().getIntExtra("index", TAB_INDEX_ZH);

        mCtv = (CommonTitleView) findViewById(R.id.ctv_job_field_secret_news);
        mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);
        mCtv.initWhiteTitle(this, mTabLayout, R.drawable.icon_search1);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_ZH], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_DP], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[TAB_INDEX_MJ], 0, 0));
        mFragments.add(new YianCjbFragment());
        mFragments.add(new YianJbCategoryFragment());
        mFragments.add(new YianJbDocFragment());
        // With three pages, a limit of 2 keeps both other pages alive from any position, so no
        // fragment is torn down while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(index);
        // Without animation, so the screen opens directly on the requested page instead of
        // scrolling to it.
        mViewPager.setCurrentItem(index, false);
        mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                Intent intent = new Intent(YianMainActivity.this, SearchMainActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Finishes explicitly after the default back handling; the title bar's left button also routes
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Serves the fragments built in onCreate; the count comes from mFragments and titles from
     * mTitles, so both must keep the same length and order.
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
