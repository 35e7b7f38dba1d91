/*
 * Loads dated health-record groups from the server and shows each group as a date heading over a
 * list of its entries. onCreate binds the views and sends the first request through requestData.
 * The response arrives later in onEventMainThread, which rebuilds the container with handleData.
 * Subclasses supply only getRecordType, which goes into every request URL, and currentType keeps
 * the last filter so that a pull-down repeats it.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordHistoryAdapter;
import com.lannevo.zyzk.http.responsebean.RecordHistoryListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class HistoryRecordBaseFragment extends BaseFragment {
    private LinearLayout ll;
    /**
     * Read by onCreate for the first request, so a value set before onCreate becomes the initial
     * filter; it stays null otherwise.
     */
    public String currentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_container);
        // Registration comes before the first request so its response event finds a subscriber,
        // and onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        requestData(currentType);
    }

    /**
     * 根据发病时间类型加载数据
     */
    public void requestData(String type) {
        // The type is stored first so that a later pull-down sends the same filter.
        currentType = type;
        String url;
        // stime and etime are always sent empty, and sxsjtype is added only when TextUtil.isEmpty
        // rejects the type. For example, record type 3 with type "a" gives
        // "?recordtype=3&stime=&etime=&sxsjtype=a".
        if (TextUtil.isEmpty(currentType)) {
            url = APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType() + "&stime=" + "" + "&etime=" + "";
        } else {
            url = APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType() + "&stime=" + "" + "&etime=" + "" + "&sxsjtype=" + currentType;
        }
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, RecordHistoryListResponseBean.class, this, null);
    }

    private void initViews() {
        ll = (LinearLayout) findViewById(R.id.container);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData(currentType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> list) {
        // Old groups are removed first, so each successful load replaces the headings instead of
        // appending to them.
        ll.removeAllViews();
        for (final RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean category : list) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
            TextView parentTV = (TextView) view.findViewById(R.id.parent_tv);
            String date = DateUtil.getDateYMD(category.recorddate);
            parentTV.setText(date);
            ListViewForListView listView = (ListViewForListView) view.findViewById(R.id.child_list);
            listView.setAdapter(new RecordHistoryAdapter(getActivity(), category.details));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            ll.addView(view);
        }
    }

    public void onEventMainThread(RecordHistoryListResponseBean event) {
        // getClass() returns the concrete subclass, so only events whose posterClass equals that
        // subclass are drawn. A non-zero status or a null or empty list leaves the current views
        // unchanged.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status == 0) {
                List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> list = event.data;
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

    /**
     * Value sent as the recordtype query parameter on every request.
     */
    public abstract int getRecordType();
}
