/*
 * Builds a page of category sections from one GET request and rebuilds it on every successful
 * reply. The request is sent on create and again on pull-down. Each section is inflated from a
 * layout with its title and a grid of child categories. Sections of type EFFECT also show a "more"
 * link that opens another screen.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZyCategoryGridAdapter;
import com.lannevo.zyzk.http.responsebean.ZyCategoryResponseBean;
import com.lannevo.zyzk.ui.ZhongyaoMoreEffectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

/**
 * 所有分类节点页面
 */
public class ZyCategoryFragment extends BaseFragment {

    /**
     * The container that holds one inflated view per top-level category. It is emptied before each
     * rebuild.
     */
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_category_container);
        EventBus.getDefault().register(this);
        initViews();
        doGetCategory();
    }

    private void doGetCategory() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.MED_CATEGORY_LIST_URL, ZyCategoryResponseBean.class, this, null);
    }

    private void initViews() {
        ll = (LinearLayout) findViewById(R.id.container);

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
                doGetCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {

            }
        });

    }

    public void onEventMainThread(ZyCategoryResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass()) {
            return;
        }

        if (bean.status != 0) {
            return;
        }

        // An empty or missing list leaves the sections already shown in place, rather than
        // clearing the page.
        if (bean.data == null || bean.data.isEmpty()) {
            return;
        }

        // Old sections are removed first, so a refresh redraws the page instead of stacking a
        // second copy under it.
        ll.removeAllViews();
        for (int i = 0; i < bean.data.size(); i++) {
            ZyCategoryResponseBean.ZyCategoryInternalResponseBean ir = bean.data.get(i);
            // Inflated without a parent and then added to ll, so the layout's root layout params
            // are not applied when inflating.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
            TextView tv_title = (TextView) v.findViewById(R.id.parent_tv);
            tv_title.setText(ir.sname);

            TextView tv_more = (TextView) v.findViewById(R.id.tv_more);

            // The constant is on the left, so a null stype just fails the check. Because inflation
            // is fresh each time, the link stays in its layout default visibility for other types.
            if ("EFFECT".equals(ir.stype)) {
                tv_more.setVisibility(View.VISIBLE);
                tv_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(getActivity(), ZhongyaoMoreEffectActivity.class);
                        startActivity(i);
                    }
                });
            }

            GridViewForListView gv = (GridViewForListView) v.findViewById(R.id.child_grid);
            // The section's stype is passed to the grid adapter along with its child categories.
            ZyCategoryGridAdapter adapter = new ZyCategoryGridAdapter(getActivity(), ir.categorys, ir.stype);
            gv.setAdapter(adapter);
            ll.addView(v);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
