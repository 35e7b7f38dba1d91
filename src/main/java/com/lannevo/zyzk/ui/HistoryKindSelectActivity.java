/*
 * Starts the history path: it loads a list of bkind entries and chooses the next screen from the
 * bkind of the row the user taps. For "kdlx" it opens HistoryKemuSelectActivity, and for "sjzt" it
 * opens SjztHistoryChapterSelectActivity. For "lnzt" it first sends a second request, and that
 * reply opens HistoryChapterSelectActivity directly, with no kemu list in between. The two
 * onEventMainThread overloads are told apart by their bean types, and each one acts only on
 * replies posted for this class.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HistoryKindListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiKindListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhentiKemuResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class HistoryKindSelectActivity extends BaseActivity {

	private String kuuid;
	private String kname;
	
	private ListView doctor_listview;
	
	/**
	 * This same list object is shared with mAdapter, so updates clear and refill it instead of
	 * replacing it.
	 */
	private List<CuotiKindListResponseBean.CuotiKindListInternalResponseBean> mData = new ArrayList<CuotiKindListResponseBean.CuotiKindListInternalResponseBean>();
	private HistoryKindListAdapter mAdapter;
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
		mAdapter = new HistoryKindListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by the pull-to-refresh header row, so position 1 reads
				// mData.get(0). The three checks compare against different literals, so one tap
				// starts at most one action, and a row with any other bkind does nothing.
				CuotiKindListResponseBean.CuotiKindListInternalResponseBean data = mData.get(position-1);
				//练题  按科目
				if ("kdlx".equals(data.bkind)) {
					Intent intent = new Intent(HistoryKindSelectActivity.this, HistoryKemuSelectActivity.class);
					intent.putExtra("kuuid", kuuid);
					intent.putExtra("kname", kname);
					startActivity(intent);
				}
				//真题  先查科目再进入章节
				if ("lnzt".equals(data.bkind)) {
					// This request goes through the app-wide executor, but this activity is passed
					// as the poster, so its reply passes the posterClass check in the
					// ZhentiKemuResponseBean handler.
					VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_ZHENTI_KEMU_DETAIL_URL+"?kuuid="+kuuid, ZhentiKemuResponseBean.class, HistoryKindSelectActivity.this, null);
				}
				if ("sjzt".equals(data.bkind)) {
					Intent intent = new Intent(HistoryKindSelectActivity.this, SjztHistoryChapterSelectActivity.class);
					intent.putExtra("kuuid", kuuid);
					intent.putExtra("kname", kname);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * With status 0 and null data, a toast is shown and the screen stays open. With data, its
	 * kmuuid and kmname are added to this screen's kuuid to fill the extras
	 * HistoryChapterSelectActivity reads. A non-zero status does nothing.
	 */
	public void onEventMainThread(ZhentiKemuResponseBean eventRespBean) {
		if (eventRespBean!= null && eventRespBean.requestParams.posterClass == getClass()) {
			if (eventRespBean.status == 0) {
				if (eventRespBean.data == null) {
					ToastFactory.showToast(getApplicationContext(), "\u5f53\u524d\u8003\u8bd5\u79cd\u7c7b\u4e0b\u6682\u65e0\u771f\u9898");
					return;
				}
				Intent intent = new Intent(HistoryKindSelectActivity.this, HistoryChapterSelectActivity.class);
				intent.putExtra("kuuid", kuuid);
				intent.putExtra("kmuuid", eventRespBean.data.kmuuid);
				intent.putExtra("kmname", eventRespBean.data.kmname);
				startActivity(intent);
			}
		}
	}
	private void postRequest() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_TIKU_HISTORY_BKIND_LIST_URL,
				CuotiKindListResponseBean.class,
				this, null
				);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Only the bkind list is reloaded; the request for the other branch is sent only when
			// a row is tapped.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	/**
	 * Only replies posted for this class with status 0 and a non-empty list replace the rows;
	 * otherwise the earlier rows stay.
	 */
	public void onEventMainThread(CuotiKindListResponseBean eventRespBean) {
		if (eventRespBean != null
				&& eventRespBean.requestParams.posterClass == getClass()) {
			if (eventRespBean.status == 0) {
				List<CuotiKindListResponseBean.CuotiKindListInternalResponseBean> data = eventRespBean.data;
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
