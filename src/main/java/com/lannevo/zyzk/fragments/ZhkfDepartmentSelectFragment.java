/*
 * Builds a two-level picker: a grid of category tiles from L_DEPARTMENT_LIST_FZZL_URL and, below
 * it, sections listing the diseases for the selected category. The category response creates one
 * tile per entry, highlights the first one and requests its detail. Tapping a tile highlights it,
 * grays the rest, updates tv_cat_title and requests that tile's detail. Detail requests are made
 * only from category handling, so details always follow a category load. Both handlers ignore
 * responses not posted by this class, responses with a nonzero status, and responses with null or
 * empty data.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhkfDiseaseSelectListAdapter;
import com.lannevo.zyzk.http.responsebean.ZhkfDepartmentCategoryResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfDepartmentSelectDetailResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

public class ZhkfDepartmentSelectFragment extends BaseFragment {

	/**
	 * Gap between grid cells and around the card, in dip; converted to pixels into space.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	private LinearLayout mCardContainer1;
	private LinearLayout ll;
	private GridLayout mGridLayout1;
	private TextView tv_cat_title;
	private int space;
	private int padding;
	private int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yian_category_container);
		EventBus.getDefault().register(this);
		initViews();
		doGetCategory();
	}

	/**
	 * Also triggered by pull-down, which rebuilds the tiles and reselects the first one.
	 */
	private void doGetCategory() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_DEPARTMENT_LIST_FZZL_URL,
						ZhkfDepartmentCategoryResponseBean.class, this, null);
	}

	/**
	 * Appends the category uuid as the depuuid query parameter; the response comes back as a
	 * ZhkfDepartmentSelectDetailResponseBean event.
	 */
	private void doGetDetail(String depuuid) {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_DEPARTMENT_LIST_DISEASE_REL_FZZL_URL + "?depuuid="
								+ depuuid,
						ZhkfDepartmentSelectDetailResponseBean.class, this,
						null);
	}

	private void initViews() {
		int screenSize = getResources().getDisplayMetrics().widthPixels;
		ll = (LinearLayout) findViewById(R.id.container);
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(getActivity(), GRID_PADDING_DIP);
		// width leaves one gap on each side and one between every pair of columns: with a 1080 px
		// screen, space of 60 px and 3 columns, (1080 - 60 * 4) / 3 = 280 px.
		width = (screenSize - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		// The params height is the width minus padding on both sides: with padding of 15 px, 280 -
		// 30 = 250 px.
		params.height = width - padding * 2;
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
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
		tv_cat_title = (TextView)findViewById(R.id.tv_cat_title);
	}

	public void onEventMainThread(
			ZhkfDepartmentCategoryResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()
				&& responseBean.status == 0
				&& responseBean.data != null && !responseBean.data.isEmpty()) {
			// Old tiles are dropped so a refresh does not append duplicates.
			mGridLayout1.removeAllViews();
			// category is final so each tile's click listener keeps its own entry.
			for (final ZhkfDepartmentCategoryResponseBean.ZhkfDepartmentCategoryInternalResponseBean category : responseBean.data) {
				final LinearLayout itemView1 = (LinearLayout) LayoutInflater.from(
						getActivity()).inflate(R.layout.grid_item_layout1,
						null);
				TextView titleView = (TextView) itemView1
						.findViewById(R.id.child_tv);
				titleView.setText(category.name);
				itemView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Walks every tile so that exactly the tapped one ends up orange with
						// white text and all others gray; the tapped tile is found by equals
						// against the captured view.
						for(int i = 0;i<mGridLayout1.getChildCount();i++){
							LinearLayout child = (LinearLayout) mGridLayout1.getChildAt(i);
							TextView tv = (TextView)child.findViewById(R.id.child_tv);
							if(itemView1.equals(child)){
								ZhkfDepartmentSelectFragment.this.tv_cat_title.setText(category.name);
								child.setBackgroundResource(R.drawable.orange_label_bg);
								tv.setTextColor(
										getActivity().getResources().getColor(
												R.color.white));
							}else{
								child.setBackgroundResource(R.drawable.gray_label_bg);
								tv.setTextColor(
										getActivity().getResources().getColor(
												R.color.text_title_sub));
							}
						}
						// Each tap issues a new detail request, even when the tile is already
						// selected.
						doGetDetail(category.uuid);
					}
				});
				mGridLayout1.addView(itemView1);
			}
			
			// The guard above ensures data is non-empty, so a first child exists; this mirrors the
			// click handler to preselect the first category.
			LinearLayout itemView1 = (LinearLayout) mGridLayout1.getChildAt(0);
			TextView titleView = (TextView) itemView1
					.findViewById(R.id.child_tv);
			itemView1.setBackgroundResource(R.drawable.orange_label_bg);
			titleView.setTextColor(
					getActivity().getResources().getColor(
							R.color.white));
			tv_cat_title.setText(responseBean.data.get(0).name);
			doGetDetail(responseBean.data.get(0).uuid);
		}
	}

	public void onEventMainThread(
			ZhkfDepartmentSelectDetailResponseBean responseBean) {
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()
				&& responseBean.status == 0
				&& responseBean.data != null && !responseBean.data.isEmpty()) {
			// Sections are replaced only on a usable response; a failed or empty one leaves the
			// previous sections on screen.
			ll.removeAllViews();
			for (ZhkfDepartmentSelectDetailResponseBean.ZhkfDepartmentSelectDetailInternalResponseBean category : responseBean.data) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_category, null);
				TextView tv = (TextView) view.findViewById(R.id.parent_tv);
				// Each section is headed by the group's firstpy value, with its diseases shown
				// through ZhkfDiseaseSelectListAdapter.
				tv.setText(category.firstpy);
				GridViewForListView grid = (GridViewForListView) view
						.findViewById(R.id.child_grid);
				ZhkfDiseaseSelectListAdapter adapter = new ZhkfDiseaseSelectListAdapter(
						getActivity(), category.diseases);
				grid.setAdapter(adapter);

				ll.addView(view);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so that events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
