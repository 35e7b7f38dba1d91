/*
 * Fetches records grouped by date and shows each group as a date header above a grid of its
 * entries, inside a pull-to-refresh scroll view. Each non-empty response rebuilds the container
 * from scratch with one inflated view per group. Pulling down repeats the request, and pulling up
 * does nothing.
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
import com.lannevo.zyzk.adapters.WeiduDateListGridAdapter;
import com.lannevo.zyzk.http.responsebean.WeiduDateListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WeiduDateFragment extends BaseFragment {

	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container);
		EventBus.getDefault().register(this);
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		// Unlike the other screens, this request passes no ConfigOption.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_RECORD_WEIDU_DETAIL_RECORDDATE_GROUP_LIST + "", WeiduDateListResponseBean.class, this, null);
	}

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.container);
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

	private void handleData(List<WeiduDateListResponseBean.WeiduDateListInternalResponseBean> data) {
		// Clearing first makes a refresh replace the groups instead of appending duplicates below
		// them.
		ll.removeAllViews();
		for (final WeiduDateListResponseBean.WeiduDateListInternalResponseBean group : data) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
			TextView tv = (TextView) v.findViewById(R.id.parent_tv);
			tv.setText(group.recorddate);
			GridViewForListView grid = (GridViewForListView) v.findViewById(R.id.child_grid);
			// Each group gets its own adapter over its own details list, so grid positions index
			// group.details directly.
			grid.setAdapter(new WeiduDateListGridAdapter(getActivity(), group.details));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					WeiduDateListResponseBean.Details child = group.details.get(position);
				}
			});
			ll.addView(v);
		}
	}

	public void onEventMainThread(WeiduDateListResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		// An empty or missing list returns early, so groups already on screen stay visible.
		if (configBean.data == null || configBean.data.isEmpty()) {
			return;
		}
		handleData(configBean.data);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
