/*
 * Shows the meridian and acupoint catalogue as stacked blocks: each kind gets a title line and a
 * grid of its entries, and tapping an entry opens JingluoDetailActivity. The full list is fetched
 * on create, on pull-down, and from the "全部" item of the filter dialog. Replies arrive as
 * JingluoListResponseBean events and pass through handleData. The other two dialog items open the
 * acupoint and body-part select screens. Those screens send back a JingluoSelectEvent, which is
 * drawn through the same handleData.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JingluoListGridAdapter;
import com.lannevo.zyzk.eventbus.JingluoSelectEvent;
import com.lannevo.zyzk.http.responsebean.JingluoListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.GridViewForListView;

import java.util.List;

public class JingluoMainActivity extends BaseActivity {

	/**
	 * Container that handleData fills with one inflated category block per kind.
	 */
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container, "经络腧穴");
		initViews();
		// Runs after initViews, so ll is set before any reply can be drawn into it.
		doGetDoc();
	}

	private void doGetDoc() {
		// The result is not returned here; it comes back as a JingluoListResponseBean event,
		// handled by onEventMainThread(JingluoListResponseBean).
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_JINGLUO_KIND_LIST, JingluoListResponseBean.class,
				this, null);
	}

	private void initViews() {
		ll = ((LinearLayout) findViewById(R.id.container));

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down takes the same path as the first load, so the list is rebuilt
						// in full.
						doGetDoc();
					}

					// Pull-up does nothing.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}

				});
		// The title's right-hand text becomes the filter button for this screen.
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("筛选");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("请选择筛选条件");
			}
		});
	}

	/**
	 * Receives filter results forwarded by the select screens. Those screens post this event only
	 * after checking that data is non-empty, so handleData gets at least one kind here.
	 */
	public void onEventMainThread(JingluoSelectEvent event) {
		JingluoListResponseBean bean = event.bean;
		handleData(bean.data);
	}

	private void handleData(
			final List<JingluoListResponseBean.JingluoListInternalResponseBean> retBeans) {
		// Old blocks are removed first, so a reload or a filter result replaces the list instead
		// of appending below it.
		ll.removeAllViews();
		for (final JingluoListResponseBean.JingluoListInternalResponseBean retBean : retBeans) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_category, null);
			TextView parent_tv = ((TextView) view.findViewById(R.id.parent_tv));
			// With a non-empty visname the title is composed, e.g. visname "A", scname "B",
			// scqujian "C" gives "A (B C)". Otherwise only kind.name is shown.
			if (!TextUtils.isEmpty(retBean.kind.visname)) {
				parent_tv.setText(retBean.kind.visname + " ("
						+ retBean.kind.scname + " " + retBean.kind.scqujian
						+ ")");
			} else {
				parent_tv.setText(retBean.kind.name);
			}
			GridViewForListView gv = (GridViewForListView) view
					.findViewById(R.id.child_grid);
			// Each grid gets only its own kind's details, so grid positions index retBean.details
			// directly.
			JingluoListGridAdapter adapter = new JingluoListGridAdapter(this,
					retBean.details);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// retBean is the final loop variable captured for this block, so each grid's
					// listener reads its own kind's details.
					JingluoListResponseBean.Details bean = retBean.details
							.get(position);
					Intent intent = new Intent();
					intent.setClass(JingluoMainActivity.this,
							JingluoDetailActivity.class);
					// The detail screen reads the selected entry's uuid under the key "jluuid".
					intent.putExtra("jluuid", bean.uuid);
					startActivity(intent);
				}
			});
			ll.addView(view);
		}
	}

	/**
	 * Every JingluoListResponseBean reaches this handler, including search results requested by
	 * the select screens. The posterClass check drops those, so only this screen's own requests
	 * redraw it. A failed status or empty data leaves the current blocks in place.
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
		handleData(bean.data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void showDialog(String title) {
		// 子菜单
		String[] subitems = { "五输穴", "身体部位", "全部" };

		// Any exception while building or showing the dialog is caught and dropped, and the screen
		// stays unchanged.
		try {
			CustomListAlertDialog.Builder sub_builder = new CustomListAlertDialog.Builder(
					mContext);

			// 设置对话框列表项
			sub_builder.setItems(subitems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// which is the tapped item's index in subitems: 0 opens the acupoint select
					// screen, 1 the body-part select screen, and 2 reloads the unfiltered list.
					switch (which) {
					case 0:
						Intent wsxIntent = new Intent(JingluoMainActivity.this,
								JingluoWsxSelectActivity.class);
						startActivity(wsxIntent);
						break;
					case 1:
						Intent stbwIntent = new Intent(
								JingluoMainActivity.this,
								JingluoStbwSelectActivity.class);
						startActivity(stbwIntent);
						break;
					case 2:
						doGetDoc();
						break;
					default:
						break;
					}
				}
			});

			// 设置对话框标题
			sub_builder.setTitle(title);

			// 通过sub_builder创建对话框
			CustomListAlertDialog sub_dialog = sub_builder.create();

			// 显示对话框
			sub_dialog.show();
		} catch (Exception e) {
		}
	}
}
