/*
 * Shows a pull-to-refresh column of sections, each a header line above a grid of entries, loaded
 * from L_DEPARTMENT_LIST_URL. onCreate registers with EventBus, wires the views and sends the GET
 * request. The KeshListResponseBean reply reaches onEventMainThread, which passes non-empty data
 * to handleData to rebuild the container. Pulling down repeats the request, and tapping a grid
 * cell opens ZzLetterActivity with tag 1 and the cell's uuid and name.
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
import com.lannevo.zyzk.ui.ZzLetterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ZzKeshiFragment extends BaseFragment {

	private LinearLayout sectionContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container);
		// Subscribing before the request is sent ensures the reply event finds this fragment
		// registered.
		EventBus.getDefault().register(this);
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		// This fragment is passed as the poster so the reply can be matched by
		// requestParams.posterClass in onEventMainThread.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DEPARTMENT_LIST_URL, KeshListResponseBean.class, this, null);
	}

	private void initViews() {
		sectionContainer = (LinearLayout) findViewById(R.id.container);
		// mPullToRefreshScrollView is inherited from BaseFragment.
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

	private void handleData(final List<KeshListResponseBean.KeshListInternalResponseBean> sectionList) {
		// Old sections are removed so each reply replaces the view rather than stacking onto it.
		sectionContainer.removeAllViews();
		for (final KeshListResponseBean.KeshListInternalResponseBean section : sectionList) {
			View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
			TextView tv = (TextView) parentView.findViewById(R.id.parent_tv);
			// Header reads firstpy, a hyphen, then dname, for example "B-xyz".
			tv.setText(section.firstpy + "-" + section.dname);
			GridViewForListView gridView = (GridViewForListView) parentView.findViewById(R.id.child_grid);
			KeshListGridAdapter myAdapter = new KeshListGridAdapter(getActivity(), section.deps);
			gridView.setAdapter(myAdapter);
			// Each listener closes over its own section, so position indexes the deps list that
			// this grid's adapter shows.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					KeshListResponseBean.Deps dp = section.deps.get(position);
					Intent intent = new Intent();
					intent.setClass(getActivity(), ZzLetterActivity.class);
					intent.putExtra("tag", 1);
					intent.putExtra("uuid", dp.uuid);
					intent.putExtra("name", dp.name);
					startActivity(intent);
				}
			});
			sectionContainer.addView(parentView);
		}

	}

	/**
	 * EventBus invokes this on the main thread for any KeshListResponseBean posted, whichever
	 * screen asked for it.
	 */
	public void onEventMainThread(final KeshListResponseBean res) {
		if (res == null) {
			return;
		}
		// Replies whose poster class is not this class belong to other screens and are skipped.
		if (res.requestParams.posterClass != getClass()) {
			return;
		}
		// Status 0 with at least one section redraws; otherwise the existing sections stay as they
		// are.
		if (res.status == 0) {
			if (res.data != null && !res.data.isEmpty()) {
				handleData(res.data);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so no event is delivered after the fragment is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
