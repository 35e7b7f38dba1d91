/*
 * Lets the user pick from two grids, the five-shu points and the five phases, then searches the
 * catalogue with both selections. Loading is chained: the five-shu list is fetched first, and its
 * handler clears the screen, draws the first grid, then requests the five-phase list. That second
 * reply appends its grid below. Both reply types share JingluoSelectResponseBean and are told
 * apart by requestParams.url. The OK button sends both uuid lists to the search endpoint, and a
 * non-empty result is forwarded to the main screen before this screen closes.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JingluoSelectListGridAdapter;
import com.lannevo.zyzk.eventbus.JingluoSelectEvent;
import com.lannevo.zyzk.http.requestbean.JingluoSelectRequestBean;
import com.lannevo.zyzk.http.requestbean.JingluoWsxSelectBean;
import com.lannevo.zyzk.http.responsebean.JingluoListResponseBean;
import com.lannevo.zyzk.http.responsebean.JingluoSelectResponseBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingluoWsxSelectActivity extends BaseActivity {

	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_wsx, "五输穴");
		initViews();
		postWsxRequest();
	}

	/**
	 * Starts the chain; the reply's handler issues postWxRequest after drawing the first grid.
	 */
	private void postWsxRequest() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(APIProtocol.L_JINGLUO_WSX_LIST,
						JingluoSelectResponseBean.class, this, null);
	}

	/**
	 * Called only from the five-shu branch of the handler, so this grid always lands below the
	 * first one.
	 */
	private void postWxRequest() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(APIProtocol.L_JINGLUO_WX_LIST,
						JingluoSelectResponseBean.class, this, null);
	}

	/**
	 * Toggled items of the first grid, mirrored from their selected flags.
	 */
	private List<JingluoSelectResponseBean.Details> selectWsxList = new ArrayList<JingluoSelectResponseBean.Details>();
	/**
	 * Toggled items of the second grid. Both lists are cleared only when the first grid is
	 * rebuilt.
	 */
	private List<JingluoSelectResponseBean.Details> selectWxList = new ArrayList<JingluoSelectResponseBean.Details>();

	private void initViews() {
		ll = ((LinearLayout) findViewById(R.id.container));

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only the first request is needed; the second follows from its handler,
						// so a refresh rebuilds both grids.
						postWsxRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 五输穴id列表
				JingluoWsxSelectBean wsx = new JingluoWsxSelectBean();
				// Both uuid lists are always set, and either may be empty, e.g. two five-shu picks
				// and none of the other gives a two-element wsxuuids and an empty wxuuids.
				wsx.wsxuuids = new ArrayList<String>();
				if (selectWsxList != null && !selectWsxList.isEmpty()) {
					for (JingluoSelectResponseBean.Details checkBean : selectWsxList) {
						wsx.wsxuuids.add(checkBean.uuid);
					}
				}
				wsx.wxuuids = new ArrayList<String>();
				if (selectWxList != null && !selectWxList.isEmpty()) {
					for (JingluoSelectResponseBean.Details checkBean : selectWxList) {
						wsx.wxuuids.add(checkBean.uuid);
					}
				}

				// Same encoding as the body-part search: Gson JSON, then bytes, then Base64 with
				// the DEFAULT flag, stored in detail.
				String encodeStr = Base64.encodeToString(new Gson()
						.toJson(wsx).getBytes(), Base64.DEFAULT);
				JingluoSelectRequestBean bean = new JingluoSelectRequestBean();
				bean.detail = encodeStr;

				mHttpExecutor.executePostRequest(
						APIProtocol.L_JINGLUO_WSX_SEARCH_LIST, bean,
						JingluoListResponseBean.class,
						JingluoWsxSelectActivity.this, null);
			}
		});
	}

	/**
	 * Only this screen's own search replies pass the posterClass check. A non-empty result goes to
	 * the main screen as a JingluoSelectEvent, and the screen closes; otherwise it stays open.
	 */
	public void onEventMainThread(JingluoListResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null || bean.data.isEmpty()) {
			return;
		}
		JingluoSelectEvent event = new JingluoSelectEvent();
		event.bean = bean;
		EventBus.getDefault().post(event);
		finish();
	}

	/**
	 * One handler serves both list replies; the url decides which grid is built. Either the L_ or
	 * the NL_ form of each url is accepted.
	 */
	public void onEventMainThread(final JingluoSelectResponseBean event) {
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		if (APIProtocol.L_JINGLUO_WSX_LIST.equals(event.requestParams.url)
				|| APIProtocol.NL_JINGLUO_WSX_LIST
						.equals(event.requestParams.url)) {
			// The container and both selection lists are reset here and not in the second branch,
			// because the second grid must append to what this branch just built.
			ll.removeAllViews();
			selectWsxList.clear();
			selectWxList.clear();
			View view1 = LayoutInflater.from(this).inflate(
					R.layout.layout_category, null);
			((TextView) view1.findViewById(R.id.parent_tv))
					.setText(event.data.kname);
			GridViewForListView gv1 = (GridViewForListView) view1
					.findViewById(R.id.child_grid);
			final JingluoSelectListGridAdapter adapter1 = new JingluoSelectListGridAdapter(
					this, event.data.details);
			gv1.setAdapter(adapter1);
			gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					JingluoSelectResponseBean.Details checkBean = event.data.details
							.get(position);
					checkBean.selected = !checkBean.selected;

					if (checkBean.selected) {
						selectWsxList.add(checkBean);
					} else {
						selectWsxList.remove(checkBean);
					}
					adapter1.notifyDataSetChanged();
				}
			});
			ll.addView(view1);
			// Requested only after the first grid is added, so the second reply has a block to sit
			// under.
			postWxRequest();
		}

		// No clearing here: the grid is appended below the first. If this reply arrives again
		// without a new first reply, another copy is added.
		if (APIProtocol.L_JINGLUO_WX_LIST.equals(event.requestParams.url)
				|| APIProtocol.NL_JINGLUO_WX_LIST
						.equals(event.requestParams.url)) {
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.layout_category, null);
			((TextView) view2.findViewById(R.id.parent_tv))
					.setText(event.data.kname);
			GridViewForListView gv2 = (GridViewForListView) view2
					.findViewById(R.id.child_grid);
			final JingluoSelectListGridAdapter adapter2 = new JingluoSelectListGridAdapter(
					this, event.data.details);
			gv2.setAdapter(adapter2);
			gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					JingluoSelectResponseBean.Details checkBean = event.data.details
							.get(position);
					// Same toggle rule as the first grid, but kept in selectWxList.
					checkBean.selected = !checkBean.selected;

					if (checkBean.selected) {
						selectWxList.add(checkBean);
					} else {
						selectWxList.remove(checkBean);
					}
					adapter2.notifyDataSetChanged();
				}
			});
			ll.addView(view2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
