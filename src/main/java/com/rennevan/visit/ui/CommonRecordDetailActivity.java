/*
 * Shows one record's detail list. The intent extras pick the record and the screen title, onCreate
 * builds the pull-to-refresh list and sends a GET, and the reply arrives through the event
 * handler, which refills the shared mData list the adapter reads. A pull from the top sends the
 * same request again.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.CommonRecordDetailAdapter;
import com.rennevan.visit.http.responseBean.UserBaseInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class CommonRecordDetailActivity extends BaseActivity implements View.OnClickListener {

	private ListView doctor_listview;
	/**
	 * Backing list shared with mAdapter; it is only changed in place, so the adapter keeps reading
	 * the same instance.
	 */
	private List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> mData = new ArrayList<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean>();
	private CommonRecordDetailAdapter mAdapter;
	private String title;
	private String fkind;
	private String cmuuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");
		cmuuid = getIntent().getStringExtra("cmuuid");
		// The extras are read before the layout is set because the title extra is passed into the
		// base class's setContentView.
		setContentView(R.layout.layout_user_base_info,title);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = (ListView) mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
	
		mAdapter = new CommonRecordDetailAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
	}

	private void postRequest() {
		// Called from onCreate and on every pull-down; the reply is not returned here but
		// delivered to onEventMainThread.
		mHttpExecutor.executeGetRequest(APIProtocol.L_RECORD_CM_DETAIL + "?fkind=" +fkind +"&cmuuid="+cmuuid  ,
				UserBaseInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(UserBaseInfoResponseBean event) {
		// Replies of this type may belong to other screens, so only those posted by this class
		// with status 0 are used.
		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		// Clearing first makes each reply a full replacement rather than an append.
		mData.clear();
		mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
}
