/*
 * Activity that loads disease kinds from L_DISEASE_LIST_KIND_FZZL and shows one section per kind,
 * each with its kind name as header and a grid of its diseases. Tapping a disease opens
 * WebViewActivity with that disease's url. The content view is set with a fixed title string. A
 * pull-down repeats the same request, and all sections are rebuilt when a usable response arrives.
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
import com.lannevo.zyzk.adapters.ZhkfDiseaseSelectListAdapter;
import com.lannevo.zyzk.http.responsebean.ZhkfDiseaseSelectListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.GridViewForListView;

public class ZhkfDiseaseSelectActivity extends BaseActivity {
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container,"头疼脑热");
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
		// Only responses this activity posted with status 0 and non-empty data are shown; anything
		// else keeps the current sections.
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()
				&& responseBean.status == 0
				&& responseBean.data != null && !responseBean.data.isEmpty()) {
			// Clearing first keeps a refresh from stacking duplicate sections.
			ll.removeAllViews();
			// category is final so the click listener below reads this kind's own disease list.
			for (final ZhkfDiseaseSelectListResponseBean.ZhkfDiseaseSelectListInternalResponseBean category : responseBean.data) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_category, null);
				TextView tv = (TextView) view.findViewById(R.id.parent_tv);
				tv.setText(category.diskind.name);
				GridViewForListView grid = (GridViewForListView) view
						.findViewById(R.id.child_grid);
				final ZhkfDiseaseSelectListAdapter adapter = new ZhkfDiseaseSelectListAdapter(ZhkfDiseaseSelectActivity.this,category.diseases);
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(ZhkfDiseaseSelectActivity.this, WebViewActivity.class);
						// position indexes category.diseases directly, the same list given to this
						// grid's adapter: tapping the third cell opens diseases.get(2).url.
						intent.putExtra("url", category.diseases.get(position).url);
						startActivity(intent);
					}
				});
				ll.addView(view);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only delegates to the base class; nothing is released here.
		super.onDestroy();
	}
}
