/*
 * Shows one category of recommended prescriptions, passed in as the "detail" extra, as a
 * pull-to-refresh list under a header with the category name and description. onCreate builds the
 * list and header and then requests the category by gxkey. Each matching response replaces mData
 * completely and refreshes the adapter, and pulling down sends the same request again.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.YfRecommendAdapter;
import com.rennevan.visit.http.responseBean.YfFilterResponseBean;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean.YfRecommendHeaderListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class YfFilterActivity extends BaseActivity {
	
	private static final int PAGE_SIZE = 30;   
	
	private List<YfItemListInternalResponseBean> mData = new ArrayList<YfItemListInternalResponseBean>();
	private ListView listview;
	private YfRecommendAdapter mAdapter;
	private int mStart;
	
	YfRecommendHeaderListInternalResponseBean bean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: its name sets the title and header, and its gxkey drives
		// every request.
		bean = (YfRecommendHeaderListInternalResponseBean) getIntent().getSerializableExtra("detail");
		setContentView(R.layout.layout_yf_filter, bean.gxname);
		initView();
		initHeaderView();
		addListener();
		postRequest();
	}
	
	
	public void onEventMainThread(YfFilterResponseBean event){
        if(event != null && event.requestParams.posterClass == this.getClass()) {
            if(event.status != 0) return;
            if(event.data == null)
            	return;
            // Each response replaces the whole list, so a pull-down refresh does not add duplicate
            // rows.
            mData.clear();
            mData.addAll(event.data.yfdetails);
            mAdapter.notifyDataSetChanged();
        }
    }
	
	private void initView(){
		mPullToRefreshListView = (PullToRefreshListView) this
                .findViewById(R.id.pull_listview);
		// Only pulling down from the top is enabled, so onPullUpToRefresh is not reached.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		listview = mPullToRefreshListView
                .getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new YfRecommendAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first two rows are header views
				if(position < 2)
					return;
				// Row positions count the two header rows, so position 2 opens mData[0].
				YfItemListInternalResponseBean bean = mData.get(position - 2);
				Intent i = new Intent(YfFilterActivity.this, YfDetailActivity.class);
				i.putExtra("yfdetail", bean);
				startActivity(i);
			}
		});
	}
	
	private void initHeaderView(){
		// Inflated without a parent and attached as a list header, which scrolls with the rows.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_yf_filter_header, null);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		TextView summary_tv = (TextView) view.findViewById(R.id.summary_tv);
		title_tv.setText(bean.gxname);
		summary_tv.setText(bean.descs);
		listview.addHeaderView(view);
	}
	
	private void postRequest(){
		// Always fetches the whole category by its key, with no paging.
		mHttpExecutor.executeGetRequest(
                APIProtocol.TJYF_GXKIND_SIGNAL_URL + "?gxkey=" + bean.gxkey, YfFilterResponseBean.class, this, null);
	}
	
	
	private void addListener() {
	}
	
	/**
	 * Pull-down calls postRequest, and the response handler above replaces the list.
	 */
	class MyOnRefreshListener implements OnRefreshListener2{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
		
	}
}
