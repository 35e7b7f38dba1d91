/*
 * Shows the user's play lists split over seven category tabs, each a BodanFragment built with a
 * category number. The tab strip and ViewPager are kept in step in both directions. The starting
 * tab and a uuid are read from the intent. Delete and play-complete events are routed to the
 * fragment of the page currently shown. On destroy, the fragments are torn down explicitly when
 * played is set.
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
import com.lannevo.zyzk.eventbus.BodanPlayCompleteEvent;
import com.lannevo.zyzk.eventbus.DeleteBodanEvent;
import com.lannevo.zyzk.fragments.BodanFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class BodanMainActivity extends BaseActivity {
    /**
     * Tab positions, in the same order as mTitles and mFragments.
     */
    public static final int INDEX_GUJI = 0;
    public static final int INDEX_YIAN = 1;
    public static final int INDEX_FANGJI = 2;
    public static final int INDEX_PIANFANG = 3;
    public static final int INDEX_JINGLUO = 4;
    public static final int INDEX_ZHENGZHUANG = 5;
    public static final int INDEX_DISEASE = 6;

    public CommonTabLayout mTabLayout;
    public ViewPager mViewPager;
    private String[] mTitles = {"古籍", "医案", "方剂", "秘方", "经络", "症状", "疾病"};
    /**
     * Held as the concrete BodanFragment type so the event handlers can call deleteByIndex and
     * handlePlayComplete on the current page.
     */
    private ArrayList<BodanFragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Public, and read from the "uuid" intent extra in onCreate.
     */
    public String uuid;

    /**
     * When true, onDestroy calls onDestroy on every fragment before the activity's own.
     */
    public boolean played;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab, "我的播单");


        mTabLayout = (CommonTabLayout) findViewById(R.id.ctl_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[3], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[4], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[5], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[6], 0, 0));


        // Each fragment gets its tab position plus one; for example, INDEX_FANGJI (2) maps to
        // BodanFragment(3).
        mFragments.add(new BodanFragment(1));
        mFragments.add(new BodanFragment(2));
        mFragments.add(new BodanFragment(3));
        mFragments.add(new BodanFragment(4));
        mFragments.add(new BodanFragment(5));
        mFragments.add(new BodanFragment(6));
        mFragments.add(new BodanFragment(7));


        // Keeps up to two pages on each side of the current one attached; pages further away have
        // their views torn down by the pager, while the fragment objects stay in mFragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        uuid = getIntent().getStringExtra("uuid");
        // Defaults to tab 0 when the extra is absent.
        int index = getIntent().getIntExtra("index", 0);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setCurrentTab(index);
        mViewPager.setCurrentItem(index, false);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        // Fragment onDestroy is invoked directly here, outside the fragment manager's own
        // lifecycle calls, and only when played is true.
        if (played)
            for (BodanFragment fragment : mFragments) {
                fragment.onDestroy();
            }
        super.onDestroy();
    }

    public void onEventMainThread(DeleteBodanEvent deleteBodanEvent) {
        // Events act on the current page only. For example, a DeleteBodanEvent while the
        // INDEX_YIAN tab (1) is shown calls deleteByIndex on mFragments.get(1) with the event's
        // index.
        int tabIndex = mViewPager.getCurrentItem();
        mFragments.get(tabIndex).deleteByIndex(deleteBodanEvent.index);


    }

    public void onEventMainThread(BodanPlayCompleteEvent bodanPlayCompleteEvent) {
        // Like deletion, a play-complete event is handed only to the fragment on screen, with its
        // s value passed through unchanged.
        int tabIndex = mViewPager.getCurrentItem();
        mFragments.get(tabIndex).handlePlayComplete(bodanPlayCompleteEvent.s);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, so a new tab needs matching entries in mTitles,
            // mTabEntities and mFragments.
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
