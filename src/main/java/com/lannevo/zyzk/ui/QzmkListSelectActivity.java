/*
 * Lists exam entries for the fstuuid given in the launching Intent, fetched on create and on every
 * pull-down. The adapter and the activity share mData, which the response handler refills in
 * place. Tapping an entry passes the whole entry to QzmkDetailActivity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.QzmkListAdapter;
import com.lannevo.zyzk.http.responsebean.QzmkListResponseBean;
import com.lannevo.zyzk.http.responsebean.QzmkListResponseBean.QzmkListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QzmkListSelectActivity extends BaseActivity {

	private QzmkListAdapter mAdapter;
	private List<QzmkListInternalResponseBean> mData = new ArrayList<QzmkListInternalResponseBean>();
	
	private ListView doctor_listview;
	private String fstuuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fstuuid is sent as the fstuuid query parameter of every request, including refreshes.
		fstuuid = getIntent().getStringExtra("fstuuid");
		setContentView(R.layout.fragment_doctor_all, "全真模考");		   
		initView();
		postRequest();
	}

	
	private void initView() {


		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Allows only the pull-down gesture, which is the one MyOnRefreshListener acts on.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		
		mAdapter = new QzmkListAdapter(this,mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position includes the pull-to-refresh header row, so it is shifted by
				// one to index mData.
				QzmkListInternalResponseBean currData = mData.get(position-1);
				Intent intent = new Intent(QzmkListSelectActivity.this,QzmkDetailActivity.class);
				// The entry goes under the key "bean", which QzmkDetailActivity reads with
				// getSerializableExtra.
				intent.putExtra("bean", currData);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_QZMK_LIST_URL
				+ "?fstuuid=" + fstuuid, QzmkListResponseBean.class,
				this, null);
	}	


	public void onEventMainThread(QzmkListResponseBean bean) { 			
		// Responses requested by other screens with the same bean type are ignored.
		if(bean == null || bean.requestParams.posterClass != getClass()){
			return;
		}
		if (bean.status == 0) {
			// A failed or empty response keeps the entries already shown.
			if (bean.data == null || bean.data.isEmpty()) {
				return;
			}
			// Replaces the shared list's contents and then notifies the adapter, which reads the
			// same list.
			mData.clear();
			mData.addAll(bean.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Raw-typed listener. Pull-down repeats the same request, and pull-up is left empty.
	 */
	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {			
		}

	}
}
