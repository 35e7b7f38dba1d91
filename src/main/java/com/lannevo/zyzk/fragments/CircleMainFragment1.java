/*
 * Loads topic categories from the server and turns each entry into one pager page and one
 * custom-view tab. postRequest sends a GET request. The reply arrives on the main thread through
 * the event bus as a CommonTabListResponseBean. It is filtered by poster class, status and empty
 * data before the adapter and tabs are rebuilt from scratch. Tab and pager are linked both ways by
 * TabLayout's own listener classes, and the first entry with mrselected set to 1 becomes the
 * visible page. A TabChangeEvent whose kind is "topic" repeats the whole request.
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

public class CircleMainFragment1 extends ImmersionFragment {
    TabLayout tl_tab;
    private ViewPager vp_content;

    CommonFragmentStatePagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_circle);

        // Registration has to happen before postRequest so that the response event has a
        // subscriber when it is posted.
        EventBus.getDefault().register(this);

        initViews();
        // Must come after initViews, because postRequest reads iv_more.
        postRequest();
    }

    private ImageView iv_more;
    private void initViews() {

        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommonTabSettingActivity.class);
                intent.putExtra("tabkind", "topic");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void initTabLayout(List<CommonTabListResponseBean.CommonTabListInternalResponseBean> data) {
        // A null or empty list leaves the existing tabs untouched.
        if (data == null || data.isEmpty()) {
            return;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            // getTabAt returns null past the last tab, so a tab is created only for a position
            // that has none yet; an existing tab keeps its custom view and only gets a new title.
            TabLayout.Tab x = tl_tab.getTabAt(i);

            View view  = null;
            if(x == null) {
                TabLayout.Tab tab = tl_tab.newTab();
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media, null);
                tab.setCustomView(view);

                tl_tab.addTab(tab); // dynamically build tab
            }else{
                view = x.getCustomView();
            }

            TextView tab_title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
            tab_title.setText(data.get(i).name);

        }
    }

    private void postRequest() {
        // The settings button shows only while VisitApp.mUserInfo is set; this is rechecked on
        // every refresh.
        iv_more.setVisibility(VisitApp.mUserInfo == null ? View.GONE : View.VISIBLE);

        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_COMMON_KIND_LIST + "?tabkind=topic", CommonTabListResponseBean.class, this, configOption);
    }
    public void onEventMainThread(CommonTabListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // The bus hands every CommonTabListResponseBean to all subscribers, so this keeps only
        // replies to requests posted by this class.
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null || responseBean.data.isEmpty()) {
            return;
        }
        // Old pages and tabs are cleared first, so that initTabLayout finds no existing tabs and
        // builds a fresh one for every entry.
        vp_content.removeAllViews();
        tl_tab.removeAllTabs();
        // ViewPager treats any limit below 1 as 1, so one neighbour on each side is still kept.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getChildFragmentManager(), responseBean.data);
        vp_content.setAdapter(mPagerAdapter);

        // Swipes move the tab indicator; the matching tab-to-pager link is added below.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));

        initTabLayout(responseBean.data);

        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tab_title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting a tab scrolls the pager to that tab's position.
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));

        // This defaults to page 0 when no entry is marked; for mrselected values [0, 1, 1] the
        // loop stops at the first match and picks index 1.
        int index = 0;
        for (int i = 0; i < responseBean.data.size(); i++) {
            if (responseBean.data.get(i).mrselected == 1) {
                index = i;
                break;
            }
        }
        select(index);
    }

    public void select(int index) {
        select(index, "");
    }

    public void select(int index, String uuid) {
        // An out-of-range index falls back to page 0; for example, 5 with three pages becomes 0.
        // This needs mPagerAdapter, which exists only after a successful response.
        if (index < 0 || index >= mPagerAdapter.getCount()) {
            index = 0;
        }

        vp_content.setCurrentItem(index);
    }

    @Override
    public void initImmersionBar() {
        // Sets a white navigation bar with dark icons and dark status-bar text when this
        // fragment's immersion bar is applied.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
    }

    public void onEventMainThread(TabChangeEvent event) {
        // Other tab kinds are ignored; only "topic" refetches this screen's tabs.
        if("topic".equals(event.tabkind)){
            postRequest();
        }
    }
}
