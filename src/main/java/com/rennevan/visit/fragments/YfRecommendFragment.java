/*
 * Shows a list of recommended formulas, with a header row of category labels above it. onCreate
 * registers with EventBus, builds the list, attaches the label header, wires the search box and
 * sends both requests through postRequest. The item reply replaces the whole list, and the label
 * reply rebuilds the header labels. Tapping a label opens the filter screen with that label's
 * bean, and tapping a row opens the detail screen. Pull-down repeats both requests, and pull-up
 * does nothing.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.YfRecommendAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean.YfRecommendHeaderListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.SfActivity;
import com.rennevan.visit.ui.YfDetailActivity;
import com.rennevan.visit.ui.YfFilterActivity;
import com.rennevan.visit.ui.YfSearchActivity;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YfRecommendFragment extends BaseFragment{

	private LinearLayout mSearchLayout;
	private TextView tv_title;
	private ListView listview;
	/**
	 * The item reply handler clears and refills this list in place, then notifies the adapter
	 * built from it.
	 */
	private List<YfItemListInternalResponseBean> mData = new ArrayList<YfItemListInternalResponseBean>();
	private YfRecommendAdapter mAdapter;
	private static final int PAGE_SIZE = 30;
	private int mStart;
	private LabelsView labelsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_yf_recommend1);
		tv_title = (TextView)findViewById(R.id.title_name);
		tv_title.setText("名方");
		// initView must run before initHeaderView, because the header is added to the listview
		// that initView creates.
		initView();
		initHeaderView();
		addListener();
		postRequest();
	}

	public void onEventMainThread(YfItemListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		// Every reply replaces the list as a whole, because there is no paging offset in the
		// request.
		mData.clear();
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
	}
	
	public void onEventMainThread(YfRecommendHeaderListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
    	if (responseBean.status != 0) {
    		return;
    	}
    	if (responseBean.data == null || responseBean.data.isEmpty()) {
			return;
		}
    	// Removing the old labels first keeps repeated refreshes from stacking duplicate labels.
    	labelsView.removeAllViews();
		labelsView.setContent(responseBean.data, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped label's tag is expected to hold the header bean for that label, and
				// it is passed on to the filter screen.
				YfRecommendHeaderListInternalResponseBean tag = (YfRecommendHeaderListInternalResponseBean)v.getTag();
     			Intent intent = new Intent(getActivity(), YfFilterActivity.class);
     			intent.putExtra("detail", tag);
     			startActivity(intent);
			}
		});
    }
	private void initView() {
		mSearchLayout = (LinearLayout)findViewById(R.id.search_layout);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		// Only pull-down is enabled, which matches the empty pull-up handler.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new YfRecommendAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the first two rows are the pull-to-refresh and label headers
				if(position < 2){
					return;
				}
				// List positions count the two header rows, so position 2 maps to mData index 0.
				YfItemListInternalResponseBean itemData = mData.get(position-2);
				Intent intent = new Intent(getActivity(), YfDetailActivity.class);
				intent.putExtra("yfdetail", itemData);
				startActivity(intent);
			}
		});

		findViewById(R.id.sf_bt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),SfActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initHeaderView() {
		// Inflated with no parent, because addHeaderView attaches the view to the list itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_yf_header, null);
		labelsView = (LabelsView) view.findViewById(R.id.gx_tv);
		listview.addHeaderView(view);
	}

	private void addListener() {
		mSearchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),YfSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	private void postRequest() {
		// The two requests are independent, and each reply goes to its own handler, so they can
		// arrive in either order.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.TJYF_PH_URL, YfItemListResponseBean.class, this, null);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.TJYF_GXKIND_URL, YfRecommendHeaderListResponseBean.class, this, null);
	}
	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate, so replies that arrive after destruction no
		// longer reach this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
