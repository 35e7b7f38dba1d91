/*
 * The health tab shows categories defined by the server. It requests the tab list for tabkind
 * "health" on create, and again when a TabChangeEvent names that kind. A successful response
 * rebuilds the pager adapter and the TabLayout and links them in both directions. It then selects
 * the first entry flagged mrselected. iv_more opens the tab setting screen for the same kind, and
 * it is visible only while a user is logged in.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CommonFragmentStatePagerAdapter;
import com.lannevo.zyzk.eventbus.TabChangeEvent;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean;
import com.lannevo.zyzk.ui.CommonTabSettingActivity;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HealthMainFragment extends ImmersionFragment {

    TabLayout tl_tab;
    private ViewPager vp_content;
    private ImageView iv_more;
    CommonFragmentStatePagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_circle);
        EventBus.getDefault().register(this);
        initViews();
        postRequest();
    }

    private void initViews() {
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommonTabSettingActivity.class);
                // "health" matches both the query parameter sent in postRequest and the kind that
                // TabChangeEvent must carry to trigger a reload.
                intent.putExtra("tabkind", "health");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A tab that already exists at index i is relabelled; a missing one is created with the custom
     * title layout. Tabs at indexes past datas.size() are left untouched. In the response path
     * every tab was just removed, so each one is new.
     */
    public void initTabLayout(List<CommonTabListResponseBean.CommonTabListInternalResponseBean> datas) {
        if (datas == null || datas.isEmpty())
            return;

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            View tabItemView = null;
            if (tab == null) {
                tab = tl_tab.newTab();
                tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media, null);
                tab.setCustomView(tabItemView);
                tl_tab.addTab(tab);
            } else {
                tabItemView = tab.getCustomView();
            }
            ((TextView) tabItemView.findViewById(R.id.tv_home_vp_tab_title)).setText(datas.get(i).name);
        }
    }

    private void postRequest() {
        // Visibility is refreshed on every request, so it follows the login state at the time of
        // the latest load.
        iv_more.setVisibility(VisitApp.mUserInfo == null ? View.GONE : View.VISIBLE);

        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // The tab kind is passed as a query string on the list URL.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_COMMON_KIND_LIST + "?tabkind=health",
                CommonTabListResponseBean.class, this, configOption);
    }

    public void onEventMainThread(CommonTabListResponseBean event) {
        if (event == null || event.requestParams.posterClass != this.getClass())
            return;

        if (event.status != 0)
            return;

        // A null or empty list returns early, so the current tabs and pages stay as they are.
        if (event.data == null || event.data.isEmpty())
            return;
        // Old tabs are removed before the new ones are added; otherwise initTabLayout would
        // relabel and keep the previous tabs.
        vp_content.removeAllViews();
        tl_tab.removeAllTabs();

        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), event.data);
        vp_content.setAdapter(mPagerAdapter);
        // Pager page changes select the matching tab, and the listener added at the end selects
        // the page for a tapped tab, so both stay on the same index.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
        initTabLayout(event.data);
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View selectedView = tab.getCustomView();
                TextView tv_title = (TextView) selectedView.findViewById(R.id.tv_home_vp_tab_title);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));

        // The first entry with mrselected 1 wins, and the default is 0. For example, flags [0, 1,
        // 1] select page 1.
        int pos = 0;
        for (int i = 0; i < event.data.size(); i++) {
            if (event.data.get(i).mrselected == 1) {
                pos = i;
                break;
            }
        }
        select(pos);
    }

    /**
     * Delegates with an empty name.
     */
    public void select(int itemkind) {
        select(itemkind, "");
    }

    public void select(int itemkind, String itemname) {
        // An out-of-range index falls back to page 0, so with 3 pages an index of 5 selects page
        // 0. mPagerAdapter must already be set, and only a successful tab list response assigns
        // it.
        if (itemkind < 0 || itemkind >= mPagerAdapter.getCount())
            itemkind = 0;
        vp_content.setCurrentItem(itemkind);
    }

    @Override
    public void initImmersionBar() {
        // Uses a white navigation bar with dark icons and dark status bar text.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
    }

    public void onEventMainThread(TabChangeEvent evt) {
        // Only a change to the health tab kind reloads this screen, which also refreshes iv_more's
        // visibility.
        if ("health".equals(evt.tabkind))
            postRequest();
    }
}
