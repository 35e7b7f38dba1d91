/*
 * Shows the doctors that match a search key and type taken from the launching Intent, and opens a
 * doctor's profile on tap. onCreate reads the extras, sets up a pull-to-refresh list that shares
 * mData with its adapter, and posts the search. Pulling down repeats the same request, and each
 * matching reply replaces mData as a whole.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.FamousDoctorAllAdapter;
import com.rennevan.visit.http.requestBean.SearchResultRequestBean;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class DocSearchResultActivity extends BaseActivity implements
		OnClickListener {

	private String skey;
	private String stype;

	private TextView tv_title;

	private ListView doctor_listview;
	private FamousDoctorAllAdapter mAdapter;
	private List<FamousDocAllListInternalResponseBean> mData = new ArrayList<FamousDocAllListInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "搜索结果");

		skey = getIntent().getStringExtra("skey");
		stype = getIntent().getStringExtra("stype");
		// A missing or empty type becomes "", so the request always carries a non-null stype.
		if (TextUtils.isEmpty(stype)) {
			stype = "";
		}

		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pulling from the top is enabled, and the pull-up callback below is left empty.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new FamousDoctorAllAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted so that list position 1 maps to mData index 0, allowing for
				// one row placed ahead of the data.
				FamousDocAllListInternalResponseBean bean = mData
						.get(position - 1);
				String uid = bean.docuid;
				Intent intent = new Intent(DocSearchResultActivity.this,
						NewDocInfoActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("docname", bean.docname);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the stored key and type. It runs at start and on each pull-down, so a refresh repeats
	 * the original search unchanged.
	 */
	private void postRequest() {
		SearchResultRequestBean bean = new SearchResultRequestBean();
		bean.skey = skey;
		bean.stype = stype;
		mHttpExecutor.executePostRequest(
				APIProtocol.FAMOUS_COMMEND_SEARCHRESULT_URL, bean,
				FamousDocAllListResponseBean.class, this, null);
	}

	public void onEventMainThread(FamousDocAllListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}
		List<FamousDocAllListInternalResponseBean> data = responseBean.data;

		if (data == null || data.isEmpty()) {
			// The toast shows, but the list is still cleared below, so an empty reply wipes the
			// earlier results.
			ToastFactory.showToast(getApplicationContext(), "搜索结果为空");
		}

		// Replacing the rows rather than appending them keeps a refresh from showing them twice.
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		mAdapter.notifyDataSetChanged();
	}

	// 下拉刷新
	class MyOnRefreshListener implements OnRefreshListener2 {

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
