/*
 * Builds the home screen's tabbed pager from the tab list returned for tabkind "shouye". Each
 * successful response rebuilds the pager adapter and the tabs. It selects the first tab flagged
 * mrselected, or tab 0 if none is flagged, and colors the selected tab title orange. The list is
 * fetched on create, after a login, and on a TabChangeEvent for "shouye". The settings button is
 * shown only when user info is present.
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
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.SearchActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主页Fragment
 */
public class MainFragment extends ImmersionFragment
{

    /**
     * Null until the first successful tab response; select reads its count, so select must not run
     * before then.
     */
    CommonFragmentStatePagerAdapter mPagerAdapter;
    TabLayout tl_tab;
    private ViewPager vp_content;
    private ImageView iv_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_fragment_main);
        EventBus.getDefault().register(this);

        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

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
                intent.putExtra("tabkind", "shouye");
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
     * Reuses the tab at each index if one exists, otherwise creates one with a custom title view.
     * Tabs beyond data.size() are left as they are.
     */
    public void initTabLayout(List<CommonTabListResponseBean.CommonTabListInternalResponseBean> data, int current) {
        if (null == data || data.isEmpty()) {
            return;
        }

        int length = data.size();
        for (int i = 0; i < length; i++) {
            TabLayout.Tab iTab = tl_tab.getTabAt(i);
            View view = null;
            if (iTab == null) {
                TabLayout.Tab tab = tl_tab.newTab();
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media, null);
                tab.setCustomView(view);
                tl_tab.addTab(tab);
            } else {
                view = iTab.getCustomView();
            }

            TextView tv_title = view.findViewById(R.id.tv_home_vp_tab_title);
            // For example, with current 2 the third title is orange and the others use
            // text_title_sub.
            tv_title.setTextColor(getResources().getColor(i == current ? R.color.orange : R.color.text_title_sub));
            tv_title.setText(data.get(i).name);
        }
    }

    private void postRequest() {
        // Without user info the tab-settings button is hidden; it is re-evaluated on each request.
        if (VisitApp.mUserInfo == null) {
            iv_more.setVisibility(View.GONE);
        } else {
            iv_more.setVisibility(View.VISIBLE);
        }
        ConfigOption option = new ConfigOption();
        // Error tips are turned off for this request.
        option.showErrorTip = false;

        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_COMMON_KIND_LIST + "?tabkind=shouye", CommonTabListResponseBean.class, this, option);
    }

    public void onEventMainThread(CommonTabListResponseBean result) {
        if (null == result || result.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (result.status != 0) {
            return;
        }

        if (result.data == null || result.data.isEmpty()) {
            return;
        }

        // The first flagged tab wins; for mrselected values [0,1,1], current is 1.
        int current = 0;
        for (int i = 0; i < result.data.size(); i++) {
            if (result.data.get(i).mrselected == 1) {
                current = i;
                break;
            }
        }

        vp_content.removeAllViews();
        // Clearing the tabs first means initTabLayout creates every tab anew instead of reusing
        // old ones.
        tl_tab.removeAllTabs();

        // ViewPager raises limits below 1 to 1, so one page on each side is kept.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), result.data);
        vp_content.setAdapter(mPagerAdapter);

        // Swiping pages moves the tab indicator; the listener at 517 does the reverse, so taps
        // change pages.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));

        initTabLayout(result.data, current);

        // Keeps title colors in step with selection after the initial coloring in initTabLayout.
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_title = tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                tv_title.setTextColor(getResources().getColor(R.color.text_title_sub));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_title = tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                tv_title.setTextColor(getResources().getColor(R.color.orange));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));

        // Moves the pager to the flagged tab, and the page listener syncs the tab to match.
        select(current);
    }

    public void select(int tabTag) {
        select(tabTag, "");
    }

    public void select(int tabTag, String sessionId) {
        int position = tabTag;

        // Out-of-range indexes fall back to the first page; with 3 pages, a tabTag of 5 or -1
        // selects page 0.
        if (position < 0 || position >= this.mPagerAdapter.getCount()) {
            position = 0; // unknow->default home
        }

        this.vp_content.setCurrentItem(position);
    }

    @Override
    public void initImmersionBar() {
        // Sets a white navigation bar with dark icons, and light status-bar text.
        ImmersionBar.with(this).navigationBarColor(R.color.white).navigationBarDarkIcon(true).statusBarDarkFont(false).init();
    }

    /** 登录成功 */
    public void onEventMainThread(LoginSuccessEvent event) {
        // A login changes whether iv_more is shown and which tabs the server returns, so both are
        // refreshed.
        postRequest();
    }

    public void onEventMainThread(TabChangeEvent event) {
        // Tab changes for other tab kinds are ignored; only "shouye" affects this screen.
        if ("shouye".equals(event.tabkind)) {
            postRequest();
        }
    }
}
