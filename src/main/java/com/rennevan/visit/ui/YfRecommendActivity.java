/*
 * Shows a pull-to-refresh list of recommended items under a header of clickable labels, filled by
 * two GET requests whose replies arrive through the two onEventMainThread handlers. onCreate must
 * build the list view before initHeaderView adds the header to it, and both must exist before
 * postRequest runs, because the handlers write into the adapter and the label view. Each reply
 * replaces what it shows, and pulling down repeats both requests. Taps open the search, filter,
 * detail or SfActivity screens.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.YfRecommendAdapter;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean.YfRecommendHeaderListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <ul>
 * <li>描       述：名方推荐首页</li>
 * </ul>
 */
public class YfRecommendActivity extends BaseActivity {

    private ListView listview;

    private LabelsView labelsView;

    private YfRecommendAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place rather than replaced,
     * so the adapter keeps reading the same list object.
     */
    private List<YfItemListInternalResponseBean> mData = new ArrayList<YfItemListInternalResponseBean>();

    private int mStart;

    private static final int PAGE_SIZE = 30;

    private LinearLayout mSearchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yf_recommend, "名方");
        initView();
        initHeaderView();
        addListener();
        postRequest();
    }

    public void onEventMainThread(YfItemListResponseBean result) {
        // Replies posted for another screen carry a different posterClass and are ignored; a
        // non-zero status leaves the current list untouched.
        if (null != result && result.requestParams.posterClass == getClass()) {
            if (result.status != 0) {
                return;
            }
            // The list is cleared even when data is null, so a successful reply without data
            // empties the screen.
            mData.clear();
            if (null != result.data) {
                mData.addAll(result.data);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(YfRecommendHeaderListResponseBean result) {
        if (null != result && result.requestParams.posterClass == getClass()) {
            if (result.status != 0) {
                return;
            }
            List<YfRecommendHeaderListInternalResponseBean> mLabels = result.data;
            // A null or empty label list keeps the labels already shown instead of clearing them.
            if (null != mLabels && !mLabels.isEmpty()) {
                labelsView.removeAllViews();
                labelsView.setContent(mLabels, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clicked label's tag is cast back to its bean and handed to
                        // YfFilterActivity under the key "detail".
                        YfRecommendHeaderListInternalResponseBean tag = (YfRecommendHeaderListInternalResponseBean) v.getTag();
                        Intent intent = new Intent(YfRecommendActivity.this, YfFilterActivity.class);
                        intent.putExtra("detail", tag);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initView() {
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Only the pull-down gesture is enabled, which is why the pull-up callback below does
        // nothing.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        listview = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new YfRecommendAdapter(this, mData);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are headers
                if(position < 2){
                    return;
                }
                // Row positions are shifted by two to index mData, e.g. a tap on position 2 opens
                // mData.get(0) and position 5 opens mData.get(3).
                YfItemListInternalResponseBean bean = mData.get(position - 2);
                Intent intent = new Intent(YfRecommendActivity.this, YfDetailActivity.class);
                intent.putExtra("yfdetail", bean);
                startActivity(intent);
            }
        });
        findViewById(R.id.sf_bt).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YfRecommendActivity.this,SfActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_recommend_yf_header, null);
        labelsView = (LabelsView) headerView.findViewById(R.id.gx_tv);
        // The inflated header becomes a list row, which is part of the offset that the item click
        // handler subtracts.
        listview.addHeaderView(headerView);
    }

    private void addListener() {
        mSearchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YfRecommendActivity.this, YfSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void postRequest() {
        // Both requests pass this activity as the poster, which is what the posterClass checks in
        // the two handlers match against.
        mHttpExecutor.executeGetRequest(APIProtocol.TJYF_PH_URL, YfItemListResponseBean.class, this, null);
        mHttpExecutor.executeGetRequest(APIProtocol.TJYF_GXKIND_URL, YfRecommendHeaderListResponseBean.class, this, null);
    }

    class MyOnRefreshListener implements OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A refresh repeats both first-load requests, and the replies replace the list and the
            // labels.
            postRequest();
        }

        /**
         * Left empty because the pull-up mode is not enabled.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

    }


}
