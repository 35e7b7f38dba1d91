/*
 * Shows training content as one ViewPager page per kind, with a TabLayout of titled tabs kept in
 * step with the pages. onCreate reads the smdvtoken extra and requests the kind list. The reply
 * builds the pager adapter from that list and the token, fills the tabs, and links tab selection
 * and page scrolling in both directions. It then opens the first kind marked mrselected == 1, or
 * the first page when none is marked.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.XuetangxunlianFragmentStatePagerAdapter;
import com.lannevo.zyzk.http.responsebean.XuetangxunlianKindListResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class XuetangxunlianMainActivity extends BaseActivity {
    XuetangxunlianFragmentStatePagerAdapter mPagerAdapter;
    TabLayout tl_tab;
    private ViewPager vp_content;
    /**
     * Token from the starting intent, handed to the pager adapter for its pages.
     */
    private  String smdvtoken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xuetangxunlian_main, "血糖训练");
        smdvtoken = getIntent().getStringExtra("smdvtoken");
        initViews();
        postRequest();
    }

    private void initViews() {

        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, so the closed screen stops receiving
        // response events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reuses the tab already at index i and its custom view when one exists; otherwise it creates
     * a tab with an inflated custom view. Either way the tab's title is set to the kind's name. A
     * null or empty list changes nothing.
     */
    public void initTabLayout(List<XuetangxunlianKindListResponseBean.XuetangxunlianKindListInternalResponseBean> data) {
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tl_tab.getTabAt(i);
                View customView;
                if (tab == null) {
                    tab = tl_tab.newTab();
                    customView = LayoutInflater.from(this).inflate(R.layout.layout_home_tab_media, null);
                    tab.setCustomView(customView);
                    tl_tab.addTab(tab);
                } else {
                    customView = tab.getCustomView();
                }
                TextView tv_home_vp_tab_title = (TextView) customView.findViewById(R.id.tv_home_vp_tab_title);
                tv_home_vp_tab_title.setText(data.get(i).name);
            }
        }
    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TAB_XTXL_KIND_LIST, XuetangxunlianKindListResponseBean.class, this, configOption);
    }

    public void onEventMainThread(XuetangxunlianKindListResponseBean event) {
        // Drops replies from other posters and failed replies. A null or empty list leaves the
        // pager without an adapter.
        if (event == null || event.requestParams.posterClass != getClass() || event.status != 0) {
            return;
        }
        if (event.data != null && !event.data.isEmpty()) {
            // ViewPager treats a limit below 1 as 1, so one page on each side of the current one
            // stays loaded.
            vp_content.setOffscreenPageLimit(0);
            mPagerAdapter = new XuetangxunlianFragmentStatePagerAdapter(getSupportFragmentManager(), event.data,smdvtoken);
            vp_content.setAdapter(mPagerAdapter);
            // This listener and the one added after the tabs keep pager and tabs in sync: swiping
            // moves the tab indicator, and selecting a tab moves the pager.
            vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
            initTabLayout(event.data);
            tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    TextView tv_home_vp_tab_title = (TextView) customView.findViewById(R.id.tv_home_vp_tab_title);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));
            // Example: with mrselected values [0, 1, 1] the loop stops at index 1. With none equal
            // to 1, the index stays 0.
            int mrSelectedIndex = 0;
            for (int i = 0; i < event.data.size(); i++) {
                if (event.data.get(i).mrselected == 1) {
                    mrSelectedIndex = i;
                    break;
                }
            }
            select(mrSelectedIndex);

        }
    }

    //外部调用fragment切换
    public void select(int tag) {
        select(tag, "");
    }

    /**
     * Out-of-range indexes fall back to page 0, so 5 with three pages opens page 0. mPagerAdapter
     * is only set once the kind-list reply has arrived, so callers need that reply to have been
     * handled first.
     */
    public void select(int tag, String sTag) {

        if (tag < 0 || tag >= mPagerAdapter.getCount()) {
            tag = 0;
        }
        vp_content.setCurrentItem(tag);
    }
}
