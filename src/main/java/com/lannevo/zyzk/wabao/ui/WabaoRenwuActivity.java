/*
 * Shows two grids of task entries fetched in one request and sends a tapped entry to another
 * screen. onCreate binds the grids and the pull-to-refresh scroll view, then sends the request,
 * and pulling down sends it again. The response handler fills each grid from its own details list
 * when that list is non-empty, and binds a click handler over that same list. handleDetails picks
 * the destination from the entry's rurl or dtype.
 */
package com.lannevo.zyzk.wabao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.WabaoRenwuDetailAdapter;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MobileBdActivity;
import com.lannevo.zyzk.ui.VipCenterActivity;
import com.lannevo.zyzk.wabao.http.response.WabaoRewuDetailResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.GridViewForListView;

/**
 * 任务页面
 * 
 */
public class WabaoRenwuActivity extends BaseActivity {

	private GridViewForListView jcrw_grid;
	private GridViewForListView gjrw_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wabao_renwu);

		mContext = this;

		findViews();

		// findViews runs first so the grid fields are set before any response handler uses them.
		postRequest();
	}

	private void findViews() {
		jcrw_grid = (GridViewForListView) findViewById(R.id.jcrw_grid);
		gjrw_grid = (GridViewForListView) findViewById(R.id.gjrw_grid);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				postRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}

	/**
	 * Sends the task-detail GET; the result arrives through
	 * onEventMainThread(WabaoRewuDetailResponse) rather than as a return value.
	 */
	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_RENWU_DETAIL, WabaoRewuDetailResponse.class, this, null);
	}

	public void onEventMainThread(final WabaoRewuDetailResponse event) {
		// Drops null events and responses whose posterClass is not this activity's class, so a
		// response of this type requested by another screen is ignored. A non-zero status or
		// missing data also leaves both grids as they were.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}

		// A missing or empty gjrw list leaves the grid with its previous adapter and listener, so
		// a refresh that returns nothing for this group keeps the old entries showing.
		if (event.data.gjrw != null) {
			if (event.data.gjrw.details != null && !event.data.gjrw.details.isEmpty()) {
				gjrw_grid.setAdapter(new WabaoRenwuDetailAdapter(this, event.data.gjrw.details));
				gjrw_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The listener captures event, so position indexes the same details list
						// that was handed to the adapter, and a later response replaces both
						// together.
						handleDetails(event.data.gjrw.details.get(position));
					}
				});
			}
		}

		if (event.data.jcrw != null) {
			if (event.data.jcrw.details != null && !event.data.jcrw.details.isEmpty()) {
				jcrw_grid.setAdapter(new WabaoRenwuDetailAdapter(this, event.data.jcrw.details));
				jcrw_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						handleDetails(event.data.jcrw.details.get(position));
					}
				});
			}
		}
	}

	/**
	 * Picks one destination per tapped entry. A non-empty rurl wins and opens in WebViewActivity
	 * under the "url" extra; otherwise dtype decides, and an unrecognised dtype does nothing.
	 */
	private void handleDetails(WabaoRewuDetailResponse.Details details) {
		if (!TextUtils.isEmpty(details.rurl)) {
			Intent intent = new Intent(WabaoRenwuActivity.this, WebViewActivity.class);
			intent.putExtra("url", details.rurl);
			startActivity(intent);
		} else {
			if ("SHAREINVITE".equals(details.dtype)){
				Intent intent = new Intent();
				// With no logged-in user info there is no uuid for the invite link, so the login
				// screen opens instead. Example: uuid abc gives INVITE_MEMBER_DETAIL +
				// "?uuid=abc".
				if (VisitApp.mUserInfo == null) {
					intent.setClass(this, LoginActivity.class);
				} else {
					intent.setClass(this, WebViewActivity.class);
					intent.putExtra("url", APIProtocol.INVITE_MEMBER_DETAIL + "?uuid=" + VisitApp.mUserInfo.getUuid());
				}
				startActivity(intent);
			}else if ("BDMOBILE".equals(details.dtype)){
				// Tapping a completed BDMOBILE entry does nothing; only an incomplete one leads to
				// login or to MobileBdActivity.
				if(!details.complete){
					Intent intent = new Intent();
					if (VisitApp.mUserInfo == null) {
						intent.setClass(this, LoginActivity.class);
					} else {
						intent.setClass(this, MobileBdActivity.class);
					}
					startActivity(intent);
				}
			}else if ("VIPYUECZ".equals(details.dtype) || "VIPJIDUCZ".equals(details.dtype) || "VIPNIANCZ".equals(details.dtype) || "VIPZSCZ".equals(details.dtype)){
				Intent intent = new Intent();
				intent.setClass(this, VipCenterActivity.class);
				startActivity(intent);
			}
		}
	}

}
