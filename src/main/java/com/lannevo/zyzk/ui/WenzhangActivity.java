/*
 * Loads a paged article list from the server into a list view with pull-to-refresh and load-more,
 * and opens a tapped article's url in a WebViewActivity. postRequest sends a GET with the offset
 * mStart and PAGE_SIZE. The reply arrives later in onEventMainThread, which appends it to mData,
 * notifies the adapter and advances mStart. Refresh resets mStart to 0 so the next reply replaces
 * the list, while load-more leaves it so the reply is appended. The adapter is built on the same
 * mData list, so it sees each change once notified.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.adapters.KnowledgeListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.MainArticleResponseBean;
import com.rennevan.visit.http.responseBean.MainArticleResponseBean.MainArticleInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class WenzhangActivity extends BaseActivity implements OnClickListener {

    private List<MainArticleInternalResponseBean> mData = new ArrayList<MainArticleInternalResponseBean>();
    private KnowledgeListAdapter mAdapter;
    private ListView listview;
    /**
     * Offset of the next page to request; it grows by PAGE_SIZE only after a reply with status 0.
     */
    private int mStart;
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wenzhang1, getString(R.string.tab_wz));
        initView();
        postRequest();
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_wenzhang);
        // The header and footer are built with the application context and tinted the same orange.
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the reply handler clear mData before adding, so the
                // refreshed page replaces the old rows.
                mStart = 0;
                postRequest(false);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests from the current mStart, for example 20 after two pages, so the reply
                // is appended.
                postRequest(false);

            }
        });
        listview = (ListView) findViewById(R.id.lv_weizhang);
        mAdapter = new KnowledgeListAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map one to one onto mData, since the adapter is built on that
                // list.
                String url = mData.get(position).url;
                Intent intent = new Intent();
                intent.setClass(WenzhangActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        });
    }

    /**
     * The first load shows error tips; refresh and load-more call the one-argument form with false
     * so they stay quiet.
     */
    private void postRequest() {
        postRequest(true);

    }

    private void postRequest(boolean showErrorTip) {
        ConfigOption configOption = new ConfigOption();
        // Only the quiet case changes the option; otherwise the ConfigOption defaults are used.
        if (!showErrorTip) {
            configOption.showErrorTip = false;
        }

        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_KOWNLEDGE_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE, MainArticleResponseBean.class, this,
                configOption);

    }

    public void onEventMainThread(MainArticleResponseBean responseBean) {
        // Replies of this type posted by another class are ignored, by comparing the poster class
        // with this one.
        if (null != responseBean && responseBean.requestParams.posterClass == this.getClass()) {
            // A non-zero status returns without touching mStart, so the next load-more asks for
            // the same page again.
            if (responseBean.status != 0) {
                return;
            }
            if (mStart == 0) {
                mData.clear();
            }
            mData.addAll(responseBean.data);
            mAdapter.notifyDataSetChanged();

            // With PAGE_SIZE at 10, the offsets go 0, 10, 20 as pages arrive.
            mStart += PAGE_SIZE;
        }
    }

    @Override
    public void onClick(View v) {

    }

}
