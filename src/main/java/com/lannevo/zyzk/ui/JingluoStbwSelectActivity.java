/*
 * Lets the user pick body parts from a grid and search the catalogue with them. The body-part list
 * is fetched on create and on pull-down, and drawn as one toggleable grid; selectList mirrors the
 * toggled items. The OK button sends the chosen uuids to the search endpoint. A non-empty result
 * is forwarded to the main screen as a JingluoSelectEvent, and this screen closes.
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
import com.lannevo.zyzk.http.requestbean.JingluoStbwSelectBean;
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

public class JingluoStbwSelectActivity extends BaseActivity {

	/**
	 * Holds the single category block built from the body-part list.
	 */
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_wsx, "身体部位");
		initViews();
		// initViews must run first so ll exists when the list reply is drawn.
		postStbwRequest();
	}

	/**
	 * The reply comes back as a JingluoSelectResponseBean event, handled by
	 * onEventMainThread(JingluoSelectResponseBean).
	 */
	private void postStbwRequest() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(APIProtocol.L_JINGLUO_BUWEI_LIST,
						JingluoSelectResponseBean.class, this, null);
	}

	/**
	 * Details objects currently toggled on, in click order. It is cleared whenever the grid is
	 * rebuilt, so it only refers to items on screen, and the OK button reads it.
	 */
	private List<JingluoSelectResponseBean.Details> selectList = new ArrayList<JingluoSelectResponseBean.Details>();

	private void initViews() {
		ll = ((LinearLayout) findViewById(R.id.container));

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A refresh rebuilds the grid and clears selectList, so the current
						// selection is dropped.
						postStbwRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 身体部位id列表
				JingluoStbwSelectBean stbw = new JingluoStbwSelectBean();
				stbw.stbwuuids = new ArrayList<String>();
				// With nothing selected, the request is still sent with an empty uuid list.
				if (selectList != null && !selectList.isEmpty()) {
					for (JingluoSelectResponseBean.Details checkBean : selectList) {
						stbw.stbwuuids.add(checkBean.uuid);
					}
				}

				// The uuid list is serialized to JSON with Gson, turned into bytes and
				// Base64-encoded. The DEFAULT flag lets Android insert line breaks in long output.
				// The encoded text goes into the request's detail field.
				String encodeStr = Base64.encodeToString(new Gson()
						.toJson(stbw).getBytes(), Base64.DEFAULT);
				JingluoSelectRequestBean bean = new JingluoSelectRequestBean();
				bean.detail = encodeStr;

				// The search reply is a JingluoListResponseBean and is handled by
				// onEventMainThread(JingluoListResponseBean).
				mHttpExecutor.executePostRequest(
						APIProtocol.L_JINGLUO_STBW_SEARCH_LIST, bean,
						JingluoListResponseBean.class,
						JingluoStbwSelectActivity.this, null);
			}
		});
	}

	/**
	 * Only this screen's own search replies pass the posterClass check. On success the result is
	 * handed to the main screen, and finish closes this one. A failed status or empty result keeps
	 * the screen open with the selection intact.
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
	 * Builds the body-part grid; replies requested by other screens are ignored.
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
		// The container and selectList are cleared together, so no stale selection outlives the
		// grid it came from.
		ll.removeAllViews();
		selectList.clear();
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_category, null);
		((TextView) view.findViewById(R.id.parent_tv)).setText(event.data.kname);
		GridViewForListView gv = (GridViewForListView) view
				.findViewById(R.id.child_grid);
		final JingluoSelectListGridAdapter adapter = new JingluoSelectListGridAdapter(
				this, event.data.details);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap flips the item's selected flag and keeps selectList in step: the first
				// tap sets it true and adds the item, the second sets it false and removes that
				// same object.
				JingluoSelectResponseBean.Details checkBean = event.data.details
						.get(position);
				checkBean.selected = !checkBean.selected;

				if (checkBean.selected) {
					selectList.add(checkBean);
				} else {
					selectList.remove(checkBean);
				}
				// Redraws the grid so the flipped flag shows.
				adapter.notifyDataSetChanged();
			}
		});
		ll.addView(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
