/*
 * Loads a list of categories, each holding detail items, and renders one titled grid per category
 * inside a pull-to-refresh scroll view. Each grid adapter receives its category's kdetail list
 * directly. The OK button later scans those same beans for localselected flags, so the selection
 * state lives in the response objects. The selected items are posted as a
 * ChangchiFilterSelectEvent and the screen closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ChangchiCategoryGridAdapter;
import com.lannevo.zyzk.http.responsebean.ChangchiCategoryInternalResponseBean1;
import com.lannevo.zyzk.http.responsebean.ChangchiCategoryResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangchiFilterSelectEvent;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChanchiCategoryActivity extends BaseActivity {
	private LinearLayout ll;
	private Button btn_ok;
	/**
	 * Holds the last successful, non-empty response. The OK button reads selection flags from it,
	 * so it stays null until the first such response arrives.
	 */
	private ChangchiCategoryResponseBean mChangchiCategoryResponseBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_changchi, "明细分类");
		initViews();
		doGetCategory();
	}

	private void doGetCategory() {
		VisitApp app = VisitApp.getInstance();
		// Uses the app-wide executor rather than mHttpExecutor; the result still reaches
		// onEventMainThread because this activity is passed as poster.
		app.httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGCHI_KIND_DETAIL_LIST, ChangchiCategoryResponseBean.class, this, null);
	}

	private void initViews() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no data has loaded yet, the final toast is shown. A loaded list with nothing
				// selected shows the other toast instead.
				if(mChangchiCategoryResponseBean!=null&&mChangchiCategoryResponseBean.status==0&&mChangchiCategoryResponseBean.data!=null&&!mChangchiCategoryResponseBean.data.isEmpty()){
					List<ChangchiCategoryInternalResponseBean1> selectedList = new ArrayList<ChangchiCategoryInternalResponseBean1>();
					for (ChangchiCategoryResponseBean.ChangchiCategoryInternalResponseBean bean : mChangchiCategoryResponseBean.data) {
						// Items are collected in display order; for example, categories holding A,
						// B and C with A and C selected give [A, C].
						for (ChangchiCategoryInternalResponseBean1 bean1 : bean.kdetail) {
							if(bean1.localselected){
								selectedList.add(bean1);
							}
						}
					}
					if(selectedList.isEmpty()){
						ToastFactory.showToast(getApplicationContext(), "选择筛选条件");
						return;
					}
					ChangchiFilterSelectEvent event = new ChangchiFilterSelectEvent();
					event.list = selectedList;
					EventBus.getDefault().post(event);
					finish();
					// The return stops the flow from falling through to the "choose a condition"
					// toast after the screen has finished.
					return;
				}
				ToastFactory.showToast(getApplicationContext(), "请选择筛选条件");
			}
		});
		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {

				// Pulling down refetches the category list; pulling up does nothing.
				doGetCategory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
			}
		});
	}

	public void onEventMainThread(ChangchiCategoryResponseBean responseBean) {
		if(responseBean==null||responseBean.requestParams.posterClass != getClass()){
			return;
		}
		if (responseBean.status != 0){
			return;
		}
		// Failed or empty results leave both the previous grids and the stored response untouched.
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			return;
		}
        mChangchiCategoryResponseBean = responseBean;
		// The old grids are cleared before rebuilding, so a refresh replaces them rather than
		// appending. Selections made on the old beans are lost along with them.
		ll.removeAllViews();
		for (ChangchiCategoryResponseBean.ChangchiCategoryInternalResponseBean unit : responseBean.data) {
				View layout= LayoutInflater.from(this).inflate(R.layout.layout_category, null);
				TextView parent_tv= (TextView) layout.findViewById(R.id.parent_tv);
				parent_tv.setText(unit.kname);
				GridViewForListView child_grid = (GridViewForListView) layout.findViewById(R.id.child_grid);
				ChangchiCategoryGridAdapter adapter = new ChangchiCategoryGridAdapter(this,unit.kdetail);
				child_grid.setAdapter(adapter);
				ll.addView(layout);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
