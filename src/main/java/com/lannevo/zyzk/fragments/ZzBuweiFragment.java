/*
 * Shows a pull-to-refresh column of sections, each a header line above a grid of entries, loaded
 * from L_STBW_LIST_URL. onCreate registers with EventBus, wires the views and sends the GET
 * request. The BuweiListResponseBean reply reaches onEventMainThread, which hands non-empty data
 * to handleData to rebuild the container. Pulling down sends the same request again, and tapping a
 * grid cell opens ZzLetterActivity with tag 2 and that cell's uuid and name.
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
import com.lannevo.zyzk.adapters.BuweiListGridAdapter;
import com.lannevo.zyzk.http.responsebean.BuweiListResponseBean;
import com.lannevo.zyzk.ui.ZzLetterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ZzBuweiFragment extends BaseFragment {

	private LinearLayout sectionContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container);
		// Registration comes before doGetDoc so the response event has a subscriber when it is
		// posted.
		EventBus.getDefault().register(this);
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		// Passing this as the poster is what lets onEventMainThread recognise its own reply
		// through requestParams.posterClass.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_STBW_LIST_URL, BuweiListResponseBean.class, this, null);
	}

	private void initViews() {
		sectionContainer = (LinearLayout) findViewById(R.id.container);
		// The scroll view is stored in a field inherited from BaseFragment, not declared in this
		// class.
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

	private void handleData(final List<BuweiListResponseBean.BuweiListInternalResponseBean> sectionList) {
		// Clearing first makes a refresh replace the sections instead of appending a second copy
		// below the old ones.
		sectionContainer.removeAllViews();
		for (final BuweiListResponseBean.BuweiListInternalResponseBean section : sectionList) {
			View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
			TextView tv = (TextView) parentView.findViewById(R.id.parent_tv);
			// Header text joins firstpy and bwname with a hyphen, so "A" and "abc" show as
			// "A-abc".
			tv.setText(section.firstpy + "-" + section.bwname);
			GridViewForListView gridView = (GridViewForListView) parentView.findViewById(R.id.child_grid);
			BuweiListGridAdapter myAdapter = new BuweiListGridAdapter(getActivity(), section.details);
			gridView.setAdapter(myAdapter);
			// The listener captures this iteration's final section, so position indexes the same
			// details list the adapter was built from.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					BuweiListResponseBean.Details dp = section.details.get(position);
					Intent intent = new Intent();
					intent.setClass(getActivity(), ZzLetterActivity.class);
					intent.putExtra("tag", 2);
					intent.putExtra("uuid", dp.uuid);
					intent.putExtra("name", dp.name);
					startActivity(intent);
				}
			});
			sectionContainer.addView(parentView);
		}

	}

	/**
	 * EventBus calls this on the main thread for every posted BuweiListResponseBean, so replies
	 * meant for other screens must be filtered out.
	 */
	public void onEventMainThread(final BuweiListResponseBean res) {
		if (res == null) {
			return;
		}
		// Replies to requests posted by another class are ignored.
		if (res.requestParams.posterClass != getClass()) {
			return;
		}
		// Only status 0 with a non-empty list rebuilds the view; any other status or an empty list
		// leaves the current sections on screen.
		if (res.status == 0) {
			if (res.data != null && !res.data.isEmpty()) {
				handleData(res.data);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering stops events from reaching a destroyed fragment whose views are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
