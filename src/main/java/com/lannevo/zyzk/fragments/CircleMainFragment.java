/*
 * Builds a two-page screen where a tab strip and a ViewPager stay in step: picking a tab scrolls
 * the pager, and swiping the pager marks the matching tab. Each page is a fixed fragment made once
 * in onCreate and held in mFragments. The inner adapter reads its count and items from mFragments
 * and its titles from mTitles, so both arrays must keep the same length and order. A header image
 * opens the topic-adding screen when clicked, and the fragment registers with the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.rennevan.visit.ui.TopicAddActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CircleMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index i labels both tab i and page i; a title added here without a matching fragment in
     * mFragments puts getPageTitle and getCount out of step.
     */
    private String[] mTitles = {"精选", "好友圈"};
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;

    /**
     * Indices passed to setCurrentTab; only 0 and 1 correspond to tabs built in onCreate.
     */
    public static final int TAB_INDEX_ZH = 0;
    public static final int TAB_INDEX_DP = 1;
    public static final int TAB_INDEX_MJ = 2;
    private TextView tv_title;
    private ImageView addTopic_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_health);

        EventBus.getDefault().register(this);

        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_circle));
        addTopic_iv = (ImageView) findViewById(R.id.searchBt);
        addTopic_iv.setBackgroundResource(R.drawable.topbar_add);
        // The click listener is attached, but the button starts hidden, so onClick only fires if
        // the view is made visible elsewhere.
        addTopic_iv.setVisibility(View.GONE);
        addTopic_iv.setOnClickListener(this);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);

        mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
        mTabEntities.add(new TabEntity(mTitles[1], 0, 0));

        mFragments.add(new CircleFragment());
        mFragments.add(new CircleFragment1());

        // A limit of 2 keeps up to two pages on each side alive, so with two pages neither
        // fragment is destroyed while swiping between them.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        // Set before the listeners are attached, so this first selection does not call onTabSelect
        // or move the pager.
        mTabLayout.setCurrentTab(TAB_INDEX_ZH);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Smooth-scrolls the pager; the resulting onPageSelected then sets the same tab
                // again, which keeps both widgets on one index.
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
    public void onClick(View v) {
        // Only the header button is handled; clicks from any other view that reaches this listener
        // are ignored.
        if(v.getId() ==R.id.searchBt){
            Intent intent = new Intent(getActivity(), TopicAddActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * getItem returns the prebuilt instance from mFragments instead of creating one, so page i is
     * always the same fragment object.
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

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Moves the tab strip to index without range checks and without calling mViewPager directly;
     * mTabLayout is null until onCreate has run.
     */
    public void setCurrentTab(int index) {
        mTabLayout.setCurrentTab(index);
    }

}
