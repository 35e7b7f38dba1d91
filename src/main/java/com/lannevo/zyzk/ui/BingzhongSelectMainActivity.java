/*
 * Hosts a two-tab picker for disease categories and department categories, each backed by its own
 * fragment in a ViewPager. The tab strip is inflated into the title bar. The starting tab comes
 * from the "index" intent extra and defaults to 0. Tab taps drive the pager and page changes drive
 * the tab strip, keeping the two in step in both directions. The right title icon opens
 * SearchMainActivity with an index of 0.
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
import com.lannevo.zyzk.fragments.ZhkfDepartmentSelectFragment;
import com.lannevo.zyzk.fragments.ZhkfDiseaseSelectFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class BingzhongSelectMainActivity extends BaseActivity {
    private CommonTitleView mCtv;
    /**
     * Tab positions: 0 is the disease tab and 1 the department tab, matching the order of mTitles
     * and mFragments.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public CommonTabLayout mTabLayout;
    public ViewPager mViewPager;
    /**
     * Order must match mFragments, since getPageTitle and getItem both index by the same pager
     * position.
     */
    private String[] mTitles = {"疾病分类","科室分类"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_field_secret_news);

        // For example, an extra of 1 opens directly on the department tab, and the pager jumps
        // there without animation.
        int index=getIntent().getIntExtra("index",0);
        mCtv = findViewById(R.id.ctv_job_field_secret_news);


        // Inflated with attachToRoot false and handed to initWhiteTitle, which places it in the
        // title view.
        mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab1, mCtv, false);
        mCtv.initWhiteTitle(this, mTabLayout,R.drawable.icon_search);
        mViewPager = findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));


        mFragments.add(new ZhkfDiseaseSelectFragment());
        mFragments.add(new ZhkfDepartmentSelectFragment());

        // With two pages and a limit of 1, both fragments stay alive while switching.
        mViewPager.setOffscreenPageLimit(1);
        // The adapter is set before setCurrentItem so the pager has pages to move to.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(index);
        mViewPager.setCurrentItem(index,false);
        mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                Intent intent=new Intent(BingzhongSelectMainActivity.this, SearchMainActivity.class);
                intent.putExtra("index",0);
                startActivity(intent);
            }
        });


        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Smooth scroll on tab taps; the pager's onPageSelected then sets the tab strip to
                // the same position.
                mViewPager.setCurrentItem(position,true);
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
                // Keeps the tab strip in step when the user swipes instead of tapping.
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

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, so adding a tab means adding to mTitles, mTabEntities
            // and mFragments together.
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
