/*
 * Lists habit categories fetched from the server and lets the user add a habit by tapping it.
 * doGetDoc requests the categories. The first onEventMainThread overload rebuilds the container
 * with one inflated section per category, and each section holds a grid whose adapter reports taps
 * back to onClick. onClick sends the tapped kind's xguuid in a POST as Base64-encoded JSON, and
 * the second overload shows a toast when that add request succeeds. Pull-down calls doGetDoc
 * again; pull-up does nothing.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.XiguanAddGridAdapter;
import com.lannevo.zyzk.adapters.XiguanAddGridAdapter.onDataClickListener;
import com.lannevo.zyzk.http.responsebean.XiguanAddListResponseBean;
import com.lannevo.zyzk.http.responsebean.XiguanAddListResponseBean.Kind;
import com.lannevo.zyzk.http.responsebean.XiguanAddListResponseBean.XiguanAddListInternalResponseBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.DakaSubmitModel;
import com.rennevan.visit.http.requestBean.DakaSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.GridViewForListView;

/**
 * 新增习惯
 *
 */
public class XiguanAddActivity extends BaseActivity implements onDataClickListener {

	/**
	 * Container that receives one section view per category; it is emptied and refilled on each
	 * non-empty reply.
	 */
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_category_container, "全部健康习惯");

		initViews();
		doGetDoc();
	}

	private void doGetDoc() {

		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_XIGUAN_KIND_DETAIL_LIST,
				XiguanAddListResponseBean.class, this, null);
	}

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// Reloading replaces the sections through the reply handler rather than appending
				// to them.
				doGetDoc();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onEventMainThread(XiguanAddListResponseBean responseBean) {

		// The poster class check skips replies to requests made by other classes.
		if (null != responseBean && responseBean.requestParams.posterClass == this.getClass()) {
			if (responseBean.status != 0) {
				return;
			}

			// A null or empty list leaves the current sections in place instead of clearing them.
			if (responseBean.data != null && !responseBean.data.isEmpty()) {
				// Views are removed before rebuilding so that a refresh does not duplicate
				// categories.
				ll.removeAllViews();

				for (XiguanAddListInternalResponseBean category : responseBean.data) {
					// Inflated without a parent; the view is attached by addView below.
					View view = LayoutInflater.from(this).inflate(R.layout.layout_category, null);
					TextView parent_tv = (TextView) view.findViewById(R.id.parent_tv);
					parent_tv.setText(category.kname);

					GridViewForListView grid = (GridViewForListView) view.findViewById(R.id.child_grid);
					// Each category gets its own adapter over its kinds, and all of them report
					// taps to this activity.
					XiguanAddGridAdapter adapter = new XiguanAddGridAdapter(this, category.kinds);
					adapter.setDataClickListener(this);
					grid.setAdapter(adapter);

					ll.addView(view);
				}

			}

		}
	}

	@Override
	public void onClick(Kind kind) {
		DakaSubmitModel sModel = new DakaSubmitModel();
		sModel.xguuid = kind.xguuid;
		// The model is serialized to JSON, and its bytes are Base64 encoded into details;
		// Base64.DEFAULT may insert line breaks into long output.
		String detail = new Gson().toJson(sModel);
		DakaSubmitRequestBean bean = new DakaSubmitRequestBean();
		bean.details = Base64.encodeToString(detail.getBytes(), Base64.DEFAULT);
		VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_XIGUAN_GUANZHU_ADD, bean,
				NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (null != responseBean && responseBean.requestParams.posterClass == this.getClass()) {
			if (responseBean.status != 0) {
				return;
			}

			// NewBaseResponseBean is a generic reply type, so the request url is checked to react
			// only to the add-habit call.
			if (APIProtocol.L_XIGUAN_GUANZHU_ADD.equals(responseBean.requestParams.url)) {
				ToastFactory.showToast(getApplicationContext(), "添加新习惯成功");
			}

		}
	}
}
