/*
 * Fragment that loads disease kinds from L_DISEASE_LIST_KIND_FZZL and lays out one section per
 * kind, headed by the kind's name, with its diseases in a grid. It registers on the default
 * EventBus in onCreate before the first request and unregisters in onDestroy. A pull-down repeats
 * the request. The grids get no item click listener here.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhkfDiseaseSelectListAdapter;
import com.lannevo.zyzk.http.responsebean.ZhkfDiseaseSelectListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class ZhkfDiseaseSelectFragment extends BaseFragment {
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container);
		EventBus.getDefault().register(this);
		initViews();
		doGetCategory();
	}

	private void doGetCategory() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(APIProtocol.L_DISEASE_LIST_KIND_FZZL,
						ZhkfDiseaseSelectListResponseBean.class, this, null);
	}

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						doGetCategory();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	public void onEventMainThread(ZhkfDiseaseSelectListResponseBean responseBean) {
		// posterClass is compared with this fragment's class, so responses of the same bean type
		// requested by other screens are skipped.
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()
				&& responseBean.status == 0
				&& responseBean.data != null && !responseBean.data.isEmpty()) {
			// Sections are rebuilt from scratch; a failed or empty response leaves the previous
			// ones in place.
			ll.removeAllViews();
			for (ZhkfDiseaseSelectListResponseBean.ZhkfDiseaseSelectListInternalResponseBean category : responseBean.data) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_category, null);
				TextView tv = (TextView) view.findViewById(R.id.parent_tv);
				tv.setText(category.diskind.name);
				GridViewForListView grid = (GridViewForListView) view
						.findViewById(R.id.child_grid);
				// Each kind gets its own adapter over its diseases list.
				final ZhkfDiseaseSelectListAdapter adapter = new ZhkfDiseaseSelectListAdapter(getActivity(),category.diseases);
				grid.setAdapter(adapter);
				ll.addView(view);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops further response events from reaching this
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
