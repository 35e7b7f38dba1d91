/*
 * Shows the user's collected books in a grid. The list is requested on create, on pull-down and
 * whenever a ShoucangRefreshEvent arrives. The response comes back as an EventBus event to
 * onEventMainThread, which rebuilds the grid adapter and its click handler from that response.
 * Tapping a book opens GujiDetailActivity with its buuid and name. The event handlers can only be
 * reached between registration in onCreate and unregistration in onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShelfGridAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.model.GujiItem;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class GujiShoucangFragment extends BaseFragment {

    private GridViewForListView guji_grid;
    private TextView tv_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request is sent, so the response event already has a
        // subscriber to reach.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_shelf);
        // The views must be bound before any response arrives, because the response handler writes
        // to guji_grid.
        initViews();
        postRequest();
    }

    private void postRequest() {
        // The fragment itself is passed as the poster, and the response handler checks posterClass
        // against it to ignore lists requested by other classes.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class, this, null);
    }

    private void initViews() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        // The add button from the shared shelf layout is hidden here.
        tv_add.setVisibility(View.GONE);
        guji_grid = (GridViewForListView) findViewById(R.id.guji_grid);
        // mPullToRefreshScrollView is not declared in this class, so it comes from BaseFragment.
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                postRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Responses are broadcast on EventBus, so only those posted by this class are handled; a
     * failed or null result leaves the previous grid as it is, an empty book list clears it.
     */
    public void onEventMainThread(final ShoucangResponseBean event) {
        if (event == null || event.requestParams.posterClass != this.getClass())
            return;

        if (event.status != 0)
            return;

        if (event.data == null)
            return;

        // Each response installs a new adapter, so the grid shows exactly the latest book list.
        guji_grid.setAdapter(new ShelfGridAdapter(getActivity(), event.data.books));
        guji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // The listener keeps this response, so position indexes the same books list that
                // the adapter was built from.
                GujiItem item = event.data.books.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), GujiDetailActivity.class);
                intent.putExtra("buuid", item.buuid);
                intent.putExtra("name", item.bname);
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
     * Another screen can post this event to make the grid re-fetch its contents.
     */
    public void onEventMainThread(ShoucangRefreshEvent event) {
        postRequest();
    }
}
