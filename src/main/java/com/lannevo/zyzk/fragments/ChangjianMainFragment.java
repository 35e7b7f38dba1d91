/*
 * Builds a tabbed pager of categories from the L_SHIWU_CHANGJIAN_KIND_LIST response. onCreate
 * finds the TabLayout and ViewPager and sends the request. onEventMainThread then creates the
 * pager adapter from the returned list, links tabs and pages in both directions, creates or
 * relabels one custom tab per entry, and opens the entry flagged mrselected. Tab title colours
 * follow selection: orange for the selected tab and text_title_sub for the rest.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ChangjianMainFragmentStatePagerAdapter;
import com.lannevo.zyzk.http.responsebean.HealthIndexListResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChangjianMainFragment extends BaseFragment {
    ChangjianMainFragmentStatePagerAdapter mPagerAdapter;

    TabLayout tl_tab;
    private ViewPager vp_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_changjian_main);
        EventBus.getDefault().register(this);
        initViews();
        postRequest();
    }

    private void initViews() {
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initTabLayout(List<HealthIndexListResponseBean.HealthIndexListInternalResponseBean> data) {
        // Nothing is built for a null or empty list. A tab already at index i is reused; only
        // missing tabs are inflated and added.
        if (data == null || data.isEmpty()) return;
        int len = data.size();
        for (int i = 0; i < len; ++i) {
            View convertView;
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            if (tab == null) {
                tab = tl_tab.newTab();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media, null);
                tab.setCustomView(convertView);
                tl_tab.addTab(tab);
            } else {
                convertView = tab.getCustomView();
            }

            TextView titleTv = (TextView) convertView.findViewById(R.id.tv_home_vp_tab_title);
            titleTv.setTextSize(14);
            // Only the first tab starts orange; when another tab becomes selected, the selection
            // listener recolours both tabs.
            if (i == 0) {
                titleTv.setTextColor(getResources().getColor(R.color.orange));
            } else {
                titleTv.setTextColor(getResources().getColor(R.color.text_title_sub));
            }
            titleTv.setText(data.get(i).name);
        }


    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGJIAN_KIND_LIST,
                HealthIndexListResponseBean.class, this, configOption);
    }

    /**
     * 事件回调
     */
    public void onEventMainThread(HealthIndexListResponseBean event) {
        // A response for another class, a non-zero status or an empty list leaves the pager
        // untouched.
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0) return;
        if (event.data == null || event.data.isEmpty()) return;
        // ViewPager raises a limit below 1 to its default of 1, so adjacent pages are still kept
        // alive.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new ChangjianMainFragmentStatePagerAdapter(getChildFragmentManager(), event.data);
        vp_content.setAdapter(mPagerAdapter);
        // This listener moves the tab selection when the page changes. The
        // ViewPagerOnTabSelectedListener added below moves the page when a tab is tapped.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
        initTabLayout(event.data);
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                titleTv.setTextColor(getResources().getColor(R.color.orange));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                titleTv.setTextColor(getResources().getColor(R.color.text_title_sub));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));

        // Picks the first entry with mrselected == 1, or 0 if none has it; for example, flags
        // [0,0,1,1] give position 2.
        int position = 0;
        int len = event.data.size();
        for (int i = 0; i < len; ++i) {
            HealthIndexListResponseBean.HealthIndexListInternalResponseBean bean = event.data.get(i);
            if (bean.mrselected == 1) {
                position = i;
                break;
            }
        }
        // Selecting a page other than 0 also selects its tab through the page-change listener.
        // That fires onTabUnselected on tab 0 and onTabSelected on the new tab, swapping their
        // colours.
        select(position);
    }

    public void select(int i) {
        select(i, "");
    }

    /**
     * The tag is not used. An index outside 0..count-1 falls back to 0, so select(7) with 5 pages
     * opens page 0. mPagerAdapter exists only after the first successful response.
     */
    public void select(int i, String tag) {
        if (i < 0 || i >= mPagerAdapter.getCount())
            i = 0;
        vp_content.setCurrentItem(i);
    }

}
