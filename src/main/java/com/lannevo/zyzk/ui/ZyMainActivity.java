/*
 * Shows a title bar with two tabs embedded in it over a two-page ViewPager. The opening page comes
 * from the launching intent's "index" extra, which defaults to 0. The left title button goes back,
 * and the right one opens the search screen. As in the record screen, tab taps and page swipes
 * keep the tab bar and pager in step.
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
import com.lannevo.zyzk.fragments.ZhongYaoFragment;
import com.lannevo.zyzk.fragments.ZyCategoryFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class ZyMainActivity extends BaseActivity {
    private CommonTitleView mCtv;
    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The positions here match the fragment order added in onCreate. Position 0 is the category
     * page and position 1 the herb page.
     */
    private String[] mTitles = {"分类", "中药"};

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_field_secret_news);

        // The start page index should be 0 or 1 to match the two tabs. For example, an extra of 1
        // opens the second page directly.
        int current = getIntent().getIntExtra("index", 0);

        mCtv = (CommonTitleView) findViewById(R.id.ctv_job_field_secret_news);
        // The tab layout is inflated with the title view's layout params but not attached.
        // initWhiteTitle then places it inside the title bar alongside the search icon.
        mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);

        // The title bar must be initialised before the listener below is set, since the listener
        // uses its side buttons.
        mCtv.initWhiteTitle(this, mTabLayout, R.drawable.icon_search1);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));

        mFragments.add(new ZyCategoryFragment());
        mFragments.add(new ZhongYaoFragment());
        // A limit of 2 keeps both fragments alive while the user switches pages.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        // The tab and the pager are both set to the same start index so they agree on first
        // display.
        mTabLayout.setCurrentTab(current);
        // Passing false jumps straight to the start page without a scroll animation when the
        // screen opens.
        mViewPager.setCurrentItem(current, false);

        mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                Intent intent = new Intent(ZyMainActivity.this, SearchMainActivity.class);
                // Passes an "index" of 3 to the search screen.
                intent.putExtra("index", 3);
                startActivity(intent);
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Animates the pager to the tapped tab. onPageSelected then sets the tab highlight
                // to the same position.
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
                // Keeps the tab highlight in step when the user swipes between pages.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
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
            return mFragments.get(position);
        }
    }

    /**
     * Both the system back action and the title's left button reach here, and each ends by
     * finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
