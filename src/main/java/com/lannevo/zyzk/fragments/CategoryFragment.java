/*
 * Fetches a grouped category list and shows each group as a header (kname) above a grid of its
 * kdetail entries. The GET is sent in onCreate and again on pull-down refresh. The reply arrives
 * through EventBus and is accepted only when posterClass is this class. The grids get no click
 * listener here.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.GridAdapter;
import com.lannevo.zyzk.http.responsebean.CategoryResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class CategoryFragment extends BaseFragment {

    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_container);
        EventBus.getDefault().register(this);


        initViews();
        // initViews must run first so ll exists before the response handler adds views to it.
        doGetCategory();
    }

    private void doGetCategory() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_GUJI_GROUP_LIST, CategoryResponseBean.class, this, null);
    }

    private void initViews() {
        ll = (LinearLayout) findViewById(R.id.container);

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> PullToRefreshBase) {
                // Pull-down repeats the GET and the reply rebuilds every group; pull-up does
                // nothing.
                doGetCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    /**
     * Null and foreign responses are dropped; a failed or empty result leaves the previous groups
     * shown.
     */
    public void onEventMainThread(CategoryResponseBean event) {
        if (event == null ||
                event.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (event.status == 0 && event.data != null && !event.data.isEmpty()) {
            // Cleared before rebuilding, so a refresh replaces the groups rather than appending
            // them.
            ll.removeAllViews();
            for (final CategoryResponseBean.CategoryInternalResponseBean bean : event.data) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
                TextView parent = (TextView) v.findViewById(R.id.parent_tv);
                parent.setText(bean.kname);
                GridViewForListView gridView = (GridViewForListView) v.findViewById(R.id.child_grid);
                // Each group gets its own GridAdapter over that group's kdetail list.
                gridView.setAdapter(new GridAdapter(getActivity(), bean.kdetail));
                ll.addView(v);
            }

        }
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to this fragment as it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
