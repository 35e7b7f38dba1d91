/*
 * Screen listing recent updates grouped by date, loaded in onCreate and again on each pull-down.
 * Each group in the response becomes an inflated block with a date header and a nested list whose
 * adapter holds that group's entries.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.UpdateLatestListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.UpdateRecordListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.ListViewForListView;

import java.util.List;

public class UpdateRecordListActivity extends BaseActivity {

	/**
	 * Holds one child block per date group; cleared on each successful load.
	 */
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_latest_update_container, "最近更新");
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BASIC_DAILY_UPDATE_LIST,
				UpdateRecordListResponseBean.class, this, null);
	}

	private void initViews() {
		ll = findViewById(R.id.container);
		// mPullToRefreshScrollView is inherited rather than declared here; only a pull-down
		// reloads, and a pull-up does nothing.
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				doGetDoc();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}

	private void handleData(List<UpdateRecordListResponseBean.UpdateRecordListInternalResponseBean> list) {
		// Clearing first makes a refresh replace the groups rather than add to them, e.g. two
		// groups stay two after a reload.
		ll.removeAllViews();
		for (UpdateRecordListResponseBean.UpdateRecordListInternalResponseBean value : list) {
			View itemview = LayoutInflater.from(this).inflate(R.layout.layout_item_update_record, null);
			TextView tv = (TextView) itemview.findViewById(R.id.parent_tv);
			tv.setText(value.dptime);

			ListViewForListView lv = (ListViewForListView) itemview.findViewById(R.id.lv_update);
			UpdateLatestListAdapter adapter = new UpdateLatestListAdapter(this, value.dailyups);
			lv.setAdapter(adapter);
			ll.addView(itemview);
		}
	}

	public void onEventMainThread(UpdateRecordListResponseBean event) {
		if (event == null) {
			return;
		}
		// A null or empty list returns early, so the screen keeps whatever groups it already
		// shows.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			if (event.data == null || event.data.isEmpty()) {
				return;
			}
			handleData(event.data);
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
