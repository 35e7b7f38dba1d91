/*
 * Hosts three fragments, ZzKeshiFragment, BuweiFragment and ZzLetterFragment, in a ViewPager, with
 * a matching tab strip placed inside the title bar. The "index" extra picks the page shown first.
 * A tab tap moves the pager, and a page swipe selects the tab, so both stay on the same position.
 * The title's left button goes back, and its right button opens SearchMainActivity with index 2.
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
import com.lannevo.zyzk.fragments.BuweiFragment;
import com.lannevo.zyzk.fragments.ZzKeshiFragment;
import com.lannevo.zyzk.fragments.ZzLetterFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class ZzbkMainActivity extends BaseActivity {
    public CommonTabLayout mTabLayout;
    public ViewPager mViewPager;
    private CommonTitleView mCtv;
    /**
     * Gives both the tab labels and the pager titles by position, so it needs at least as many
     * entries as mFragments.
     */
    private String[] mTitles = {"科室", "部位", "字母"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_field_secret_news);
        int index = getIntent().getIntExtra("index", 0);
        mCtv = findViewById(R.id.ctv_job_field_secret_news);

        // Inflated with the title view as parent only for layout parameters (attach false);
        // initWhiteTitle then places it in the title bar.
        mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);
        mCtv.initWhiteTitle(this, mTabLayout, R.drawable.icon_search1);

        mViewPager = findViewById(R.id.vp_job_field_secret);
        // Tab order must match the fragment order below, since tab i selects page i.
        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));

        mFragments.add(new ZzKeshiFragment());
        mFragments.add(new BuweiFragment());
        mFragments.add(new ZzLetterFragment());


        // Keeps one page on each side alive; from the middle page, all three fragments stay
        // created.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        // Tab and pager start on the same index; false skips the scroll animation on first
        // display.
        mTabLayout.setCurrentTab(index);
        mViewPager.setCurrentItem(index, false);

        mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                Intent mIntent = new Intent(ZzbkMainActivity.this, SearchMainActivity.class);
                mIntent.putExtra("index", 2);
                startActivity(mIntent);
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                // After the scroll, onPageSelected sets the same tab again, which is harmless and
                // keeps swipes and taps in step.
                mViewPager.setCurrentItem(position, true);
            }

            @Override public void onTabReselect(int position) {

            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling.
        finish();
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate rather than building new ones per call.
            return mFragments.get(position);
        }
    }
}
