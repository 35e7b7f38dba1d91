/*
 * Shows three fixed date-range pages, keyed today, tomorrow and week, in a ViewPager under a tab
 * strip of custom views. The selected tab's title turns orange and the others use set_text_color.
 * The HomeDateBean list is filled in onCreate before initViews, because both the adapter and
 * initTabLayout read it. Swipes move the tab through TabLayoutOnPageChangeListener, and taps move
 * the pager through ViewPagerOnTabSelectedListener.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DateMainFragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.responseBean.HomeDateBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DateMainFragment extends BaseFragment {
    TabLayout tl_tab;
    private ViewPager vp_content;

    /**
     * The order of this list is both the page order in the adapter and the tab order in
     * initTabLayout.
     */
    private List<HomeDateBean> list = new ArrayList<>();
    DateMainFragmentStatePagerAdapter  mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_date);

        EventBus.getDefault().register(this);

        // Must be filled before initViews, which hands this list to the adapter and builds tabs
        // from it.
        list.add(new HomeDateBean("today","今日"));
        list.add(new HomeDateBean("tomorrow","明日"));
        list.add(new HomeDateBean("week","本周"));
        initViews();
    }

    private void initViews() {

        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // ViewPager raises any limit below 1 to 1.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new DateMainFragmentStatePagerAdapter(getChildFragmentManager(),list);
        vp_content.setAdapter(mPagerAdapter);
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));

        // Tabs are added by hand rather than taken from the adapter, so their count follows
        // list.size() and not the adapter.
        initTabLayout();
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tab_title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
                tab_title.setTextColor(getResources().getColor(R.color.orange));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tab_title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
                tab_title.setTextColor(getResources().getColor(R.color.set_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));

        // TabLayout auto-selects the first tab added, which happens before the colour listener
        // exists; this is why initTabLayout colours tab 0 orange itself.
        vp_content.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void initTabLayout() {
        if (list == null || list.isEmpty()) {
            return;
        }

        int size = list.size();
        // Reuses any tab already at position i and creates the rest, so a second call only
        // refreshes titles and colours.
        for (int i = 0; i < size; i++) {
            TabLayout.Tab x = tl_tab.getTabAt(i);

            View view  = null;
            if(x == null) {
                TabLayout.Tab tab = tl_tab.newTab();
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media1, null);
                tab.setCustomView(view);

                tl_tab.addTab(tab); // dynamically build tab
            }else{
                view = x.getCustomView();
            }

            TextView tab_title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
            // The first tab starts highlighted: i=0 gets orange, and i=1 and i=2 get
            // set_text_color.
            tab_title.setTextColor(getResources().getColor(i==0?R.color.orange:R.color.set_text_color));
            tab_title.setText(list.get(i).title);

        }
    }
}
