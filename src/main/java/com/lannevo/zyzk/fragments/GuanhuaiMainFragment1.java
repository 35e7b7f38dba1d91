/*
 * Builds a tab strip and a view pager from the relation list held on the shared VisitApp instance,
 * one tab per entry, and keeps the selected tab and the shown page in step. onCreate loads the
 * layout, registers with EventBus and takes the list, then initViews creates the pager adapter
 * over that same list, links pager and tabs in both directions, and fills the tabs through
 * initTabLayout. The title of the selected tab is drawn in orange and all others in the normal
 * text color. A GuanxiChangeRequestBean event uses that orange color to find the selected tab and
 * replace its title.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.GuanhuaiGuanxiFragmentStatePagerAdapter;
import com.lannevo.zyzk.http.requestbean.GuanxiChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiListResponseBean;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuanhuaiMainFragment1 extends BaseFragment {

    private ViewPager vp_content;

    TabLayout tl_tab;
    List<GuanhuaiGuanxiListResponseBean.GuanhuaiGuanxiListInternalResponseBean> guanhuaiGuanxilist ;
    GuanhuaiGuanxiFragmentStatePagerAdapter mPagerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_date);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the fragment exists.
        EventBus.getDefault().register(this);
        // The list comes from the application object, not a copy made here, so the tabs show
        // whatever that list holds at creation time.
        guanhuaiGuanxilist = VisitApp.getInstance().mGuanhuaiGuanxilist;
        initViews();
    }



    private void initViews() {
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);

        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
        // still kept alive.
        vp_content.setOffscreenPageLimit(0);
        mPagerAdapter = new GuanhuaiGuanxiFragmentStatePagerAdapter(getChildFragmentManager(),guanhuaiGuanxilist );
        vp_content.setAdapter(mPagerAdapter);
        // Swiping the pager moves the tab selection; the listener added at the end of initViews
        // does the reverse, making a tap on a tab switch the page.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));

        // Tabs are created before the color listener below is attached, so initTabLayout sets the
        // first tab orange itself instead of relying on onTabSelected.
        initTabLayout();
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                title.setTextColor(getResources().getColor(R.color.orange));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
                title.setTextColor(getResources().getColor(R.color.set_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));
        vp_content.setCurrentItem(0);


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initTabLayout() {

        // With no list, or an empty one, no tabs are added, though the adapter was still built
        // over the same list.
        if (guanhuaiGuanxilist == null || guanhuaiGuanxilist.isEmpty()) {
            return;
        }
        int  length  = guanhuaiGuanxilist.size();
        for (int i = 0; i < length; i++) {
            // An existing tab at this index is reused, so a second call only recolors and retitles
            // the tabs instead of adding duplicates.
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            View view = null;
            if(tab == null) {
                tab = tl_tab.newTab();
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media1, null);
                // The tab view is tagged with the entry's gxcode.
                view.setTag(guanhuaiGuanxilist.get(i).gxcode);
                tab.setCustomView(view);
                tl_tab.addTab(tab);
            }
            else{
                view = tab.getCustomView();
            }
            //finds viewid is bellow tabCustomView's layout rootView;
            TextView title = (TextView) view.findViewById(R.id.tv_home_vp_tab_title);
            title.setTextColor(getResources().getColor(i == 0 ? R.color.orange: R.color.set_text_color));
            title.setText(guanhuaiGuanxilist.get(i).gxname);
        }
    }
    /**
     * The selected tab is found by its orange text color. For example, if the second tab is
     * selected, only its title becomes params.gxname. The entry in guanhuaiGuanxilist keeps its
     * old gxname.
     */
    public void onEventMainThread(GuanxiChangeRequestBean params) {
        int size = guanhuaiGuanxilist.size();
        for (int i = 0; i < size; i++) {
            TextView title = (TextView) tl_tab.getTabAt(i).
                    getCustomView().findViewById(R.id.tv_home_vp_tab_title);
            int color = title.getCurrentTextColor();
            if(color == getResources().getColor(R.color.orange)) {
                title.setText(params.gxname);
            }
        }
    }
}
