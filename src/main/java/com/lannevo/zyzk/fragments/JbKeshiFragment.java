/*
 * Fetches department categories and shows each one as a heading over a grid of departments;
 * tapping a department opens JbLetterActivity for it. The flow is registration, view binding and a
 * GET in onCreate. The response then arrives in onEventMainThread, which redraws through
 * handleData. Pulling down repeats the request.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.KeshListGridAdapter;
import com.lannevo.zyzk.http.responsebean.KeshListResponseBean;
import com.lannevo.zyzk.ui.JbLetterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JbKeshiFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container);
		// Registration comes before the request below so its response is received; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DEPARTMENT_LIST_URL, KeshListResponseBean.class, this, null);
	}

	private LinearLayout ll;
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
	
	private void handleData(List<KeshListResponseBean.KeshListInternalResponseBean> list) {
		// Clearing first means a pull-down refresh replaces the groups instead of repeating them.
		ll.removeAllViews();
		for (final KeshListResponseBean.KeshListInternalResponseBean category : list) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
			TextView parentTV = (TextView) view.findViewById(R.id.parent_tv);
			// The heading is firstpy and dname joined by a dash.
			String title = category.firstpy + "-" + category.dname;
			parentTV.setText(title);
			GridViewForListView grid = (GridViewForListView) view.findViewById(R.id.child_grid);
			grid.setAdapter(new KeshListGridAdapter(getActivity(), category.deps));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes category.deps, the list given to this grid's adapter, and
					// category is the final variable captured for this group only.
					KeshListResponseBean.Deps deps = category.deps.get(position);
					Intent intent = new Intent();
					intent.setClass(getActivity(), JbLetterActivity.class);
					// tag 1 marks a department; JbBuweiFragment sends tag 2 to the same activity.
					intent.putExtra("tag", 1);
					intent.putExtra("uuid", deps.uuid);
					intent.putExtra("name", deps.name);
					startActivity(intent);
				}
			});
			ll.addView(view);
		}
	}
	
	public void onEventMainThread(KeshListResponseBean event) {
		// Events posted by other classes, non-zero statuses and null or empty lists are ignored,
		// so the current grid stays in place.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				List<KeshListResponseBean.KeshListInternalResponseBean> list = event.data;
				if (list != null && !list.isEmpty()) {
					handleData(list);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
