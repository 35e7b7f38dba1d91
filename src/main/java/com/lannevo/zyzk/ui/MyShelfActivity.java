/*
 * Shows the user's saved books as a grid. The grid is reloaded on start, on a pull from the top,
 * and whenever a MyShelRefreshEvent is posted. Each successful response replaces the grid adapter
 * and click listener wholesale. The add button sends logged-out users to login and everyone else
 * to the main book screen.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShelfGridAdapter;
import com.lannevo.zyzk.eventbus.MyShelRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShelfListResponseBean;
import com.lannevo.zyzk.model.GujiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.GridViewForListView;

public class MyShelfActivity extends BaseActivity {

	private GridViewForListView guji_grid;

	private TextView tv_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shelf, "我的书架");
		initViews();
		getShelf();
	}

	private void getShelf() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_GUJI_BOOK_SHELF_LIST, ShelfListResponseBean.class, this, null);
	}

	private void initViews() {
		guji_grid = (GridViewForListView) findViewById(R.id.guji_grid);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null VisitApp.mUserInfo is treated as not logged in.
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent();
					intent.setClass(MyShelfActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(MyShelfActivity.this, GujiMainActivity.class);
					startActivity(intent);
				}
			}
		});
		// This is the pull-to-refresh field inherited from BaseActivity; it wraps the scroll view
		// that holds the grid.
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getShelf();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}

	/**
	 * Lets other screens ask for a reload by posting this event, and the shelf is then fetched
	 * again from the server.
	 */
	public void onEventMainThread(MyShelRefreshEvent event) {
		getShelf();
	}

	/**
	 * event is final so the click listener below reads the same response list that feeds the
	 * adapter.
	 */
	public void onEventMainThread(final ShelfListResponseBean event) {

		// posterClass filters out shelf responses requested by other screens, and a non-zero
		// status leaves the grid as it is.
		if (event == null || (event.requestParams.posterClass != getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// With an empty result the grid is cleared, so removed books no longer show.
		if (event.data != null && !event.data.isEmpty()) {
			guji_grid.setAdapter(new ShelfGridAdapter(this, event.data));
			guji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// There is no header offset here: grid position 0 is event.data index 0.
					GujiItem item = event.data.get(position);
					Intent intent = new Intent();
					intent.setClass(MyShelfActivity.this, GujiDetailActivity.class);
					intent.putExtra("buuid", item.buuid);
					intent.putExtra("name", item.bname);
					startActivity(intent);
				}
			});
		} else {
			guji_grid.setAdapter(null);
			guji_grid.setOnItemClickListener(null);
		}
	}
}
