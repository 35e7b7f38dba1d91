/*
 * Shows a paged list of health reports and opens a report's result page in a web view. onCreate
 * registers on EventBus and requests the first page, and the refresh and load-more listeners call
 * postRequest again. Responses come back as EventBus events on the main thread and are filtered by
 * poster class and status. A non-empty list page is appended to mData, which is cleared first when
 * mStart is 0, and mStart then advances by PAGE_SIZE. Tapping a finished report requests its
 * detail, and the detail event opens WebViewActivity with the result URL.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HealthReportAdapter;
import com.lannevo.zyzk.http.responsebean.HealthReportListResponseBean;
import com.lannevo.zyzk.http.responsebean.HealthReportResultResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthReportListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private HealthReportAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so changing mData and then calling
     * notifyDataSetChanged is what refreshes the rows.
     */
    private List<HealthReportListResponseBean.HealthReportListInternalResponseBean> mData =
            new ArrayList<HealthReportListResponseBean.HealthReportListInternalResponseBean>();

    private ListView mListView;
    /**
     * Row offset sent as "start": reset to 0 on refresh and raised by 10 only after a non-empty
     * page, so requests go start=0, 10, 20 and so on.
     */
    private int mStart = 0;
    private final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_report);
        // Registration comes before the first request so the response event can reach the handlers
        // below.
        EventBus.getDefault().register(this);

        initView();
        postRequest(false);
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        final MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With mStart back at 0, the list handler clears mData before adding the new page
                // instead of appending to it.
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
               // Uses the current mStart, which already points just past the last page received.
               postRequest(false);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_content);
        mAdapter = new HealthReportAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_content = findViewById(R.id.rl_content);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into mData because this ListView has no header
        // row.
        HealthReportListResponseBean.HealthReportListInternalResponseBean record = mData.get(position);
        // Only records with resultflag 1 fetch a detail; a tap on any other record does nothing.
        if(record.resultflag!=1){
            return;
        }
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTHREPORT_DETAIL_SIGNAL_URL + "?hruuid=" +  record.uuid, HealthReportResultResponseBean.class,
                HealthReportListFragment.this,null);
    }

    public void onEventMainThread(HealthReportResultResponseBean data) {
        if (data == null) {
            return;
        }
        // Events are global, so this check drops responses of the same bean type that were posted
        // by other screens.
        if (data.requestParams.posterClass != getClass()) {
            return;
        }

        if (data.status != 0) {
            return;
        }

        if (data.data == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", data.data.resulturl);
        startActivity(intent);
    }

    private View rl_content;
    LinearLayout ll_content;

    public void onEventMainThread(HealthReportListResponseBean data) {
        if (data == null) {
            return;
        }
        if (data.requestParams.posterClass != getClass()) {
            return;
        }

        if (data.status != 0) {
            return;
        }

        // An empty or missing page returns before anything changes, so mStart does not advance and
        // existing rows stay even on a refresh.
        if (data.data == null || data.data.isEmpty()) {
            return;
        }

        ConfigOption configOption = (ConfigOption) data.requestParams.configOption;

        // mStart is 0 on the first load and after a pull-to-refresh.
        if (mStart == 0) {
            // 刷新
            mData.clear();
        }

        mData.addAll(data.data);
        mAdapter.notifyDataSetChanged();

        // For example, after the first page mStart becomes 10, and the next load-more sends
        // start=10&size=10.
        mStart += PAGE_SIZE;
    }


    /**
     * showErrorTip false turns off error tips; every call in this class passes false.
     */
    private void postRequest(boolean showErrorTip) {

        ConfigOption configOption = new ConfigOption();
        if (!showErrorTip) {
            configOption.showErrorTip = false;
        }

        // 未登录时不请求数据
        if (VisitApp.mUserInfo != null) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(
                    APIProtocol.L_HEALTHREPORT_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
                    HealthReportListResponseBean.class, HealthReportListFragment.this,configOption);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
