/*
 * Loads a grouped list and shows each group as a header, built from firstpy and bwname, above a
 * grid of its details. The GET is sent in onCreate and again on pull-down refresh. The reply
 * arrives through EventBus and is accepted only when posterClass is this class. Tapping a grid
 * cell starts ZzLetterActivity with tag 2 and that detail's uuid and name.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.BuweiListGridAdapter;
import com.lannevo.zyzk.http.responsebean.BuweiListResponseBean;
import com.lannevo.zyzk.ui.ZzLetterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BuweiFragment extends BaseFragment {

    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same container layout as CategoryFragment: a pull-to-refresh scroll view around
        // a LinearLayout.
        setContentView(R.layout.layout_category_container);
        EventBus.getDefault().register(this);
        initViews();
        doGetDoc();
    }

    private void doGetDoc() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_STBW_LIST_URL, BuweiListResponseBean.class, this, null);
    }
    private void initViews() {
        ll = (LinearLayout) findViewById(R.id.container);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> PullToRefreshBase) {
                // Pull-down refresh repeats the same GET, and its reply rebuilds the whole list;
                // pull-up does nothing.
                doGetDoc();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    /**
     * Clearing first means a refresh replaces the groups instead of appending duplicates.
     */
    private void handleData(List<BuweiListResponseBean.BuweiListInternalResponseBean> data) {
        ll.removeAllViews();
        for (final BuweiListResponseBean.BuweiListInternalResponseBean bean : data) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
            TextView parent = (TextView) v.findViewById(R.id.parent_tv);
            // The header joins the two fields with a hyphen between them.
            parent.setText(bean.firstpy + "-" +bean.bwname);
            GridViewForListView gridView = (GridViewForListView) v.findViewById(R.id.child_grid);
            gridView.setAdapter(new BuweiListGridAdapter(getActivity(), bean.details));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The grid adapter is built from bean.details, so cell index i is that list's
                    // index. Each loop pass captures its own final bean, so every grid's click
                    // handler reads its own group.
                    BuweiListResponseBean.Details item = bean.details.get(i);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ZzLetterActivity.class);
                    intent.putExtra("tag", 2);
                    intent.putExtra("uuid", item.uuid);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                }
            });
            ll.addView(v);
        }
    }

    /**
     * Failed, null-data or empty responses return without touching the container, so the previous
     * groups stay on screen.
     */
    public void onEventMainThread(BuweiListResponseBean event) {
        if (event == null ||
                event.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (event.status == 0 && event.data != null && !event.data.isEmpty()) {
            handleData(event.data);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery, balancing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
