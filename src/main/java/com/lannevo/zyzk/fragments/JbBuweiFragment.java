/*
 * Fetches body-part categories and shows each one as a heading over a grid of its entries; tapping
 * an entry opens JbLetterActivity for it. onCreate registers with EventBus, binds the container
 * and the pull-to-refresh view, and sends the GET. The response returns through onEventMainThread,
 * which rebuilds the container in handleData. A pull-down sends the same request again.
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
import com.lannevo.zyzk.ui.JbLetterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JbBuweiFragment extends BaseFragment {
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_container);
        // Registration comes before doGetDoc so the response event has a subscriber; onDestroy
        // removes it.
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
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                doGetDoc();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void handleData(List<BuweiListResponseBean.BuweiListInternalResponseBean> list) {
        // Clearing first makes a refresh replace the categories rather than add a second copy
        // below them.
        ll.removeAllViews();
        for (final BuweiListResponseBean.BuweiListInternalResponseBean category : list) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
            TextView parentTV = (TextView) view.findViewById(R.id.parent_tv);
            // The heading joins firstpy and bwname with a dash, so "T" and "head" give "T-head".
            String title = category.firstpy + "-" + category.bwname;
            parentTV.setText(title);
            GridViewForListView grid = (GridViewForListView) view.findViewById(R.id.child_grid);
            grid.setAdapter(new BuweiListGridAdapter(getActivity(), category.details));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes category.details, the same list given to the grid adapter.
                    // The final loop variable captured here ties each grid's listener to its own
                    // category.
                    BuweiListResponseBean.Details details = category.details.get(position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), JbLetterActivity.class);
                    // This screen sends tag 2 with the entry's uuid and name, while
                    // JbKeshiFragment opens the same activity with tag 1.
                    intent.putExtra("tag", 2);
                    intent.putExtra("uuid", details.uuid);
                    intent.putExtra("name", details.name);
                    startActivity(intent);
                }
            });
            ll.addView(view);
        }
    }

    public void onEventMainThread(BuweiListResponseBean event) {
        // Only a response posted by this exact class, with status 0 and a non-empty data list, is
        // drawn; anything else keeps the grid already shown.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status == 0) {
                List<BuweiListResponseBean.BuweiListInternalResponseBean> list = event.data;
                if (list != null && !list.isEmpty()) {
                    handleData(list);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
