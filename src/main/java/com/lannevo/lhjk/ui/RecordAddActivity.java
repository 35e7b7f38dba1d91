/*
 * Shows the record kinds a user can add, grouped by category, and opens the matching entry screen
 * when one is tapped. onCreate builds the views, then requests the group list over HTTP, and
 * pulling down re-sends the same request. The response comes back to onEventMainThread, which
 * checks it and passes the groups to handleData. handleData rebuilds one grid per group in ll.
 * Each grid's click handler then routes by login state, optype, fkind and ktype.
 */
package com.lannevo.lhjk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordAddGridAdapter;
import com.lannevo.zyzk.http.responsebean.RecordAddListResponseBean;
import com.lannevo.zyzk.ui.CommonRecordActivity;
import com.lannevo.zyzk.ui.HeshuiMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.ShuimianMainActivity;
import com.lannevo.zyzk.ui.TiwenMainActivity;
import com.lannevo.zyzk.ui.TizhongMainActivity;
import com.lannevo.zyzk.ui.WeiduMainActivity;
import com.lannevo.zyzk.ui.XinlvMainActivity;
import com.lannevo.zyzk.ui.XiyanMainActivity;
import com.lannevo.zyzk.ui.XuetangMainActivity;
import com.lannevo.zyzk.ui.XueyaMainActivity;
import com.lannevo.zyzk.ui.XueyangMainActivity;
import com.lannevo.zyzk.ui.YinjiuMainActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.VisitDetailActivity;
import com.rennevan.visit.ui.YinshiEditActivity;
import com.rennevan.visit.ui.YundongInfoEditListActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.GridViewForListView;

import java.util.List;

/**
 * 用户添加记录界面
 */
public class RecordAddActivity extends BaseActivity {

	/**
	 * Holds one inflated item view per group; handleData empties and refills it on every accepted
	 * response.
	 */
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_record_add);
		// Dark status-bar text and dark navigation icons over a white navigation bar.
		ImmersionBar.with(this)
				.navigationBarColor(R.color.white)
				.navigationBarEnable(true)
				.navigationBarDarkIcon(
						true).statusBarDarkFont(true)
				.init();
		// Views and listeners are set up before the first request, so ll already exists when
		// handleData runs.
		initViews();
		doGetDoc();
	}

	private void doGetDoc() {
		// The screen passes itself as the poster, and onEventMainThread uses the response's
		// posterClass to keep only replies to this screen's own request.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_RECORD_KIND_GROUP_LIST,
				RecordAddListResponseBean.class, this, null);
	}

	private void initViews() {
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Pulling down calls doGetDoc again, and the new result replaces the whole list through
		// handleData.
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

	private void handleData(List<RecordAddListResponseBean.RecordAddListInternalResponseBean> data) {
		// Clearing first means a refresh replaces the groups instead of appending a second copy of
		// them.
		ll.removeAllViews();
		for (final RecordAddListResponseBean.RecordAddListInternalResponseBean group : data) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_add_record_item, null);
			GridViewForListView childGrid = (GridViewForListView) view.findViewById(R.id.child_grid);
			// The adapter and the click handler read the same group.kindlist, so a tapped grid
			// position indexes the kind it displays.
			childGrid.setAdapter(new RecordAddGridAdapter(this, group.kindlist));
			childGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RecordAddListResponseBean.KindList kind = group.kindlist.get(position);
					Intent intent = new Intent();
					// Without a logged-in user, every kind opens LoginActivity and the kind itself
					// is not opened.
					if (VisitApp.mUserInfo == null) {
						intent.setClass(RecordAddActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent1 = new Intent();
						// Kinds with optype "ceping" take no title or fkind extras; they open
						// VisitDetailActivity with fmid -1 and the kind's templateid.
						if ("ceping".equals(kind.optype)) {
							Intent intent2 = new Intent(RecordAddActivity.this, VisitDetailActivity.class);
							intent2.putExtra("fmid", -1);
							intent2.putExtra("templateid", kind.templateid);
							startActivity(intent2);
						} else {
							// Every other kind passes its name as "title" and its fkind, whichever
							// screen it opens.
							intent1.putExtra("title", kind.kname);
							intent1.putExtra("fkind", kind.fkind);
							if ("common".equals(kind.optype)) {
								intent1.setClass(RecordAddActivity.this, CommonRecordActivity.class);
								startActivity(intent1);
							} else {
								// When fkind is empty, only ktype 501, 502 and 504 open a screen,
								// and any other ktype makes the tap do nothing.
								if (TextUtil.isEmpty(kind.fkind)) {
									switch (kind.ktype) {
									case 501:
										intent1.setClass(RecordAddActivity.this, YinshiEditActivity.class);
										startActivity(intent1);
										break;
									case 502:
										intent1.setClass(RecordAddActivity.this, YundongInfoEditListActivity.class);
										// Only the 502 route adds recordtype 10, for example a
										// kind with empty fkind and ktype 502 opens
										// YundongInfoEditListActivity with that extra.
										intent1.putExtra("recordtype", 10);
										startActivity(intent1);
										break;
									case 504:
										intent1.setClass(RecordAddActivity.this, WeiduMainActivity.class);
										startActivity(intent1);
										break;
									}
								} else {
									// When fkind is not empty, each listed ktype opens its own
									// screen and any unlisted ktype falls back to
									// CommonRecordActivity, the same screen optype "common" uses.
									switch (kind.ktype) {
									case 1001:
										intent1.setClass(RecordAddActivity.this, TizhongMainActivity.class);
										startActivity(intent1);
										break;
									case 1002:
										intent1.setClass(RecordAddActivity.this, XuetangMainActivity.class);
										startActivity(intent1);
										break;
									case 1003:
										intent1.setClass(RecordAddActivity.this, XueyaMainActivity.class);
										startActivity(intent1);
										break;
									case 515:
										intent1.setClass(RecordAddActivity.this, TiwenMainActivity.class);
										startActivity(intent1);
										break;
									case 1007:
										intent1.setClass(RecordAddActivity.this, XueyangMainActivity.class);
										startActivity(intent1);
										break;
									case 516:
										intent1.setClass(RecordAddActivity.this, XinlvMainActivity.class);
										startActivity(intent1);
										break;
									case 1004:
										intent1.setClass(RecordAddActivity.this, XiyanMainActivity.class);
										startActivity(intent1);
										break;
									case 506:
										intent1.setClass(RecordAddActivity.this, YinjiuMainActivity.class);
										startActivity(intent1);
										break;
									case 508:
										intent1.setClass(RecordAddActivity.this, HeshuiMainActivity.class);
										startActivity(intent1);
										break;
									case 1005:
										intent1.setClass(RecordAddActivity.this, ShuimianMainActivity.class);
										startActivity(intent1);
										break;

									default:
										intent1.setClass(RecordAddActivity.this, CommonRecordActivity.class);
										startActivity(intent1);
										break;
									}
								}
							}
						}
					}
				}
			});
			ll.addView(view);
		}
	}

	public void onEventMainThread(RecordAddListResponseBean data) {
		// A response changes the list only if it replies to this class's request, has status 0,
		// and carries at least one group; otherwise the groups already shown stay.
		if (data != null && data.requestParams.posterClass == getClass() && data.status == 0
				&& data.data != null && !data.data.isEmpty()) {
			handleData(data.data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
