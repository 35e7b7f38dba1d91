/*
 * Fetches a list of location kinds and shows one pager page per kind, with a tab strip above the
 * pager. onCreate() reads the smdvtoken extra and starts the GET request, and the reply arrives in
 * onEventMainThread(). That handler builds the adapter, wires the pager and the tabs to follow
 * each other, labels the tabs and selects a starting page. select() depends on the adapter, so it
 * only works once that reply has been handled.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.LocationFragmentStatePagerAdapter;
import com.lannevo.zyzk.http.responsebean.XuetangxunlianKindListResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LocationMainActivity extends BaseActivity
{
    TabLayout tl_tab;
    private ViewPager vp_content;
    LocationFragmentStatePagerAdapter mPagerAdapter;
    /**
     * Taken from the launching intent and handed to every page through the pager adapter.
     */
    private String smdvtoken;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xuetangxunlian_main, "位置");
        smdvtoken = getIntent().getStringExtra("smdvtoken");
        initViews();
        postRequest();
    }

    private void initViews()
    {
        tl_tab = findViewById(R.id.tl_tab);
        vp_content = findViewById(R.id.vp_content);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters this activity from the default EventBus before the base class tears it down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A tab that already exists at an index is reused and relabelled, and a missing one is created
     * with a custom view. Calling this again therefore does not add duplicate tabs for the same
     * positions. A null or empty list leaves the tabs unchanged.
     */
    public void initTabLayout(List<XuetangxunlianKindListResponseBean.XuetangxunlianKindListInternalResponseBean> tabs)
    {
        if (tabs == null || tabs.isEmpty())
        {
            return;
        }
        int len = tabs.size();
        for (int i = 0; i < len; i++)
        {
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            View view;
            if (tab == null)
            {
                tab = tl_tab.newTab();
                // The tab view is inflated with no parent because setCustomView() attaches it to
                // the tab.
                view = LayoutInflater.from(this).inflate(R.layout.layout_home_tab_media, null);
                tab.setCustomView(view);
                tl_tab.addTab(tab);
            } else
            {
                view = tab.getCustomView();
            }
            TextView tv_home_vp_tab_title = view.findViewById(R.id.tv_home_vp_tab_title);
            tv_home_vp_tab_title.setText(tabs.get(i).name);
        }
    }

    private void postRequest()
    {
        ConfigOption option = new ConfigOption();
        // A failed request shows no error tip. The reply, successful or not, is delivered to
        // onEventMainThread() below.
        option.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TAB_WEIZHI_KIND_LIST, XuetangxunlianKindListResponseBean.class, this, option);
    }

    public void onEventMainThread(XuetangxunlianKindListResponseBean data)
    {
        // Replies posted for other screens are ignored, as are non-zero statuses and empty kind
        // lists. In those cases no adapter is created and the page stays empty.
        if (data == null || data.requestParams.posterClass != getClass())
        {
            return;
        }
        if (data.status != 0)
        {
            return;
        }
        if (data.data == null || data.data.isEmpty())
        {
            return;
        }
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept alive.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new LocationFragmentStatePagerAdapter(getSupportFragmentManager(), data.data, smdvtoken);
        vp_content.setAdapter(mPagerAdapter);
        // Page swipes move the tab indicator here, and the listener added later makes tab taps
        // move the pager, so the two stay in step both ways.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
        initTabLayout(data.data);
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                TextView tv_home_vp_tab_title = tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));
        // The first kind with mrselected equal to 1 becomes the start page, otherwise page 0. For
        // example, flags 0, 1, 1 select index 1.
        int selectPos = 0;
        for (int i = 0; i < data.data.size(); i++)
        {
            if (data.data.get(i).mrselected == 1)
            {
                selectPos = i;
                break;
            }
        }
        select(selectPos);
    }

    public void select(int which)
    {
        select(which, "");
    }

    /**
     * An index outside the adapter range falls back to page 0. For example, 5 with three pages
     * shows page 0. mPagerAdapter must already be set, which only happens after the kind list has
     * loaded.
     */
    public void select(final int which, String tabName)
    {
        int index = which;
        if (which < 0 || which >= mPagerAdapter.getCount())
        {
            index = 0;
        }
        vp_content.setCurrentItem(index);
    }
}
