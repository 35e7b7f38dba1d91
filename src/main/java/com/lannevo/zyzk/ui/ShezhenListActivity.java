/*
 * Lists the user's tongue-diagnosis records page by page and opens the screen that matches each
 * record's state. mStart holds the offset: refresh and EndRegistrationEvent reset it to 0,
 * load-more reuses it, and each non-empty reply either replaces the list (at offset 0) or appends
 * to it before the offset advances by PAGE_SIZE. A tap sends the record's mduuid either to the
 * report screen or to the photo upload screen.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShezhenListAdapter;
import com.lannevo.zyzk.http.responsebean.ShezhenListResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShezhenListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;

    private ShezhenListAdapter mAdapter;
    private List<ShezhenListResponseBean.ShezhenListInternalResponseBean> mData = new ArrayList<>();

    /**
     * Offset for the next request, advanced by PAGE_SIZE after each non-empty page, e.g. 0, 10,
     * 20.
     */
    private int mStart = 0;
    private final int PAGE_SIZE = 10;
    LinearLayout ll_content;
    private View rl_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_report, "舌诊历史");

        initView();


        postRequest(false);
    }

    private void initView() {

        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the reply replace the list instead of appending to it.
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Reuses the current mStart, so it fetches the page after the last one received.
                postRequest(false);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_content);

        mAdapter = new ShezhenListAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);


        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_content = (View) findViewById(R.id.rl_content);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShezhenListResponseBean.ShezhenListInternalResponseBean item = mData.get(position);

        // cstatus 3 opens the report only when successflag is 1; cstatus 1 or 2 reopens photo
        // upload; any other value, or cstatus 3 without that flag, does nothing.
        if (item.cstatus == 3) {
            if (item.successflag == 1) {
                Intent intent = new Intent(this, ShezhenReportActivity.class);
                // The record's mduuid is passed under the key uuid, and the same key is used in
                // the upload branch.
                intent.putExtra("uuid", item.mduuid);
                startActivity(intent);
            }
        } else if (item.cstatus == 1 || item.cstatus == 2) {
            Intent intent = new Intent(this, ShezhenPicUploadActivity.class);
            intent.putExtra("uuid", item.mduuid);
            startActivity(intent);
        }


    }

    /**
     * Handles only replies posted by this class with status 0 and a non-empty data list; anything
     * else leaves mData and mStart unchanged.
     */
    public void onEventMainThread(ShezhenListResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass())
            return;

        if (bean.status != 0)// 获取失败
            return;

        if (bean.data == null || bean.data.isEmpty())
            return;

        ConfigOption configOption = bean.requestParams.configOption;
        // A reply for offset 0 replaces the list, while any other offset appends to it.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();

        // The offset advances by PAGE_SIZE whatever the page length, so a page of 3 at offset 10
        // still sets mStart to 20.
        mStart += PAGE_SIZE;
    }


    /**
     * When boo is false, error tips are turned off, and every call here passes false; nothing is
     * sent while VisitApp.mUserInfo is null.
     */
    private void postRequest(boolean boo) {
        ConfigOption option = new ConfigOption();
        if (!boo) {
            option.showErrorTip = false;
        }
        if (VisitApp.mUserInfo != null) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(
                    APIProtocol.SHEZHEN_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
                    ShezhenListResponseBean.class, this, option
            );


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches again from offset 0, so ending a registration reloads the first page.
     */
    public void onEventMainThread(EndRegistrationEvent event) {
        // Without a logged-in user, the offset is left as it is and no request is made.
        if (VisitApp.mUserInfo != null) {
            mStart = 0;
            postRequest(false);
        }
    }

}
