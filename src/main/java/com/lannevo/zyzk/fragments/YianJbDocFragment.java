/*
 * Loads the doctor group list on creation and again on pull-down, and shows each group as a
 * heading from fistpy over a grid of that group's doctors. Responses come back through EventBus,
 * and only those posted for this class with status 0 and a non-empty list replace the sections.
 * The fragment registers itself as the click listener of every grid adapter.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YianJbCategoryMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.YianJbDocResponseBean;
import com.lannevo.zyzk.model.YianJbCategoryInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class YianJbDocFragment extends BaseFragment implements YianJbCategoryMainGridAdapter.onDataClickListener {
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
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_YIAN_DOC_GROUP_LIST, YianJbDocResponseBean.class, this, null);
	}
	
	private void initViews(){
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

	public void onEventMainThread(YianJbDocResponseBean bean) {
		// Only responses posted for this fragment's class are handled.
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;
		if (bean.status == 0) {
			// A null or empty list leaves the previous sections on screen. Otherwise all sections
			// are rebuilt.
			if (null != bean.data && !bean.data.isEmpty()) {
				ll.removeAllViews();
				for (YianJbDocResponseBean.YianJbDocInternalResponseBean s : bean.data) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
					TextView parent_tv = (TextView) view.findViewById(R.id.parent_tv);
					parent_tv.setText(s.fistpy);
					GridViewForListView child_grid = (GridViewForListView) view.findViewById(R.id.child_grid);
					YianJbCategoryMainGridAdapter adapter = new YianJbCategoryMainGridAdapter(getActivity(), s.doctors);
					// Each adapter reports doctor taps to this fragment's onClick.
					adapter.setDataClickListener(YianJbDocFragment.this);
					child_grid.setAdapter(adapter);
					ll.addView(view);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(YianJbCategoryInternalResponseBean bean) {

	}
}
