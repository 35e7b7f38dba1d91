/*
 * Lists the kemu entries for one kuuid and opens the chapter screen for the entry the user taps.
 * onCreate reads kuuid and kname, sets up the list and sends a GET request. The reply comes back
 * as an event to onEventMainThread, which refills mData, the list the adapter shares, and a
 * pull-down sends the same request again.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HistoryKemuListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiKemuListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryKemuSelectActivity extends BaseActivity {

	private String kuuid;
	private String kname;
	
	private ListView doctor_listview;
	
	/**
	 * This same list object is shared with mAdapter, so updates clear and refill it instead of
	 * replacing it.
	 */
	private List<CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean> mData = new ArrayList<CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean>();
	private HistoryKemuListAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kuuid = getIntent().getStringExtra("kuuid");
		kname = getIntent().getStringExtra("kname");
		setContentView(R.layout.fragment_doctor_all, kname);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new HistoryKemuListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is one ahead of the mData index because of the
				// pull-to-refresh header row; position 1 maps to index 0.
				CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean data = mData.get(position-1);
				Intent intent = new Intent(HistoryKemuSelectActivity.this, HistoryChapterSelectActivity.class);
				// kuuid is taken from the tapped row, not from this screen's own field. Together
				// with kmuuid and kmname it fills the extras HistoryChapterSelectActivity reads.
				intent.putExtra("kuuid", data.kuuid);
				intent.putExtra("kmuuid", data.kmuuid);
				intent.putExtra("kmname", data.kmname);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		// With kuuid "a" the request goes to the list URL followed by "?kuuid=a".
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_TIKU_ZUODA_HISTORY_KEMU_LIST_URL+"?kuuid="+kuuid,
				CuotiKemuListResponseBean.class,
				this, null
				);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	/**
	 * Only replies posted for this class with status 0 and a non-empty list replace the rows; an
	 * empty list leaves the previous rows showing.
	 */
	public void onEventMainThread(CuotiKemuListResponseBean eventRespBean) {
		if (eventRespBean != null
				&& eventRespBean.requestParams.posterClass == getClass()) {
			if (eventRespBean.status == 0) {
				List<CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean> data = eventRespBean.data;
				if (data != null && !data.isEmpty()) {
					mData.clear();
					mData.addAll(data); 
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
