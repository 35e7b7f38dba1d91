/*
 * Shows a two-level category browser: a grid of top-level categories, and below it the detail
 * groups of whichever category is selected. onCreate registers with EventBus and requests the
 * category list. The first reply fills the grid, highlights its first entry and requests that
 * entry's details, and each later tap re-highlights and requests again. Both replies come back
 * through the two onEventMainThread overloads, which act only on successful, non-empty results
 * posted by this class. Pulling down reloads the category list, which resets the selection to the
 * first entry.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.FangjiCategoryDetailGridAdapter;
import com.lannevo.zyzk.http.responsebean.FangjiCategoryDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.FangjiCategoryResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FangjiCategoryFragment extends BaseFragment {
	private LinearLayout detailContainer;
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	private int space, padding;
	private int width;
	private TextView tv_cat_title;
	/**
	 * Gap between grid cells and around the card, in dip; initViews converts it and the padding
	 * below to pixels.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and registration comes
		// before the request so this fragment is subscribed by the time the reply is posted.
		setContentView(R.layout.layout_yian_category_container);
		EventBus.getDefault().register(this);
		initViews();
		// 获取方剂分类目录
		doGetCategory();
	}

	/**
	 * 获取方剂分类主数据
	 */
	private void doGetCategory() {
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(
						APIProtocol.L_FANGJI_KIND_LIST,
						FangjiCategoryResponseBean.class, this, null);
	}

	/**
	 * 获取方剂分类子-详情数据
	 */
	private void doGetDetail(String uuid) {
		// The category uuid is sent as the kuuid query parameter, and the reply is picked up by
		// its response class in the second onEventMainThread.
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(
						APIProtocol.L_FANGJI_KIND_GX_LIST + "?kuuid=" + uuid,
						FangjiCategoryDetailResponseBean.class, this, null);
	}

	private void initViews() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		detailContainer = (LinearLayout) findViewById(R.id.container);
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(getActivity(), GRID_PADDING_DIP);
		// Divides what is left after one gap per column plus one outer gap; for example, with
		// space at 60 px, 3 columns and a 1080 px screen, width = (1080 - 60 * 4) / 3 = 280.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();
		GridLayout.LayoutParams parm = new GridLayout.LayoutParams();
		parm.width = width;
		parm.height = (int) (width - 2 * padding);

		// The grid starts empty and stays so until the category reply adds items.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		// Uses the same pixel gap as the card padding, so cell spacing and outer margin match.
		mGridLayout1.setDefaultGap(space);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only pull-down is handled; it refetches the top-level list, and that
						// reply selects the first category again.
						doGetCategory();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
		tv_cat_title = (TextView) findViewById(R.id.tv_cat_title);

	}

	/**
	 * 事件总线的回调方法
	 * 
	 * 处理方剂分类主数据的数据后台返回
	 * 
	 * @param resp
	 */
	public void onEventMainThread(FangjiCategoryResponseBean resp) {
		// EventBus hands this event to every registered subscriber, so posterClass limits handling
		// to requests made by this class; a failed, null or empty reply leaves the current grid
		// untouched.
		if (resp != null && resp.requestParams.posterClass == this.getClass()
				&& resp.status == 0 && resp.data != null
				&& !resp.data.isEmpty()) {
			// Cleared first so a refresh replaces the category items instead of appending to them.
			mGridLayout1.removeAllViews();
			List<FangjiCategoryResponseBean.FangjiCategoryInternalResponseBean> mData = resp.data;
			for (final FangjiCategoryResponseBean.FangjiCategoryInternalResponseBean info : mData) {
				final LinearLayout itemView = (LinearLayout) LayoutInflater
						.from(getActivity()).inflate(
								R.layout.grid_item_layout1, null);
				TextView itemTextView = (TextView) itemView
						.findViewById(R.id.child_tv);
				itemTextView.setText(info.kname);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Walks every item so exactly one shows as selected (orange with white
						// text) and the rest revert to gray; equals on these views compares object
						// identity.
						for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
							LinearLayout mChild = (LinearLayout) mGridLayout1
									.getChildAt(i);
							TextView itemTextView = (TextView) mChild
									.findViewById(R.id.child_tv);
							if (itemView.equals(mChild)) {
								tv_cat_title.setText(info.kname);
								// 该child被选中
								mChild.setBackgroundResource(R.drawable.orange_label_bg);
								itemTextView.setTextColor(getActivity()
										.getResources().getColor(R.color.white));
							} else {
								mChild.setBackgroundResource(R.drawable.gray_label_bg);
								itemTextView
										.setTextColor(getActivity()
												.getResources()
												.getColor(
														R.color.text_title_sub));
							}
						}

						// Requested after the highlight; its reply replaces the whole detail list.
						doGetDetail(info.uuid);
					}
				});
				mGridLayout1.addView(itemView);
			}

			// 默认选中第一项，并加载数据
			LinearLayout mChild = (LinearLayout) mGridLayout1.getChildAt(0);
			TextView itemTextView = (TextView) mChild
					.findViewById(R.id.child_tv);
			// 该child被选中
			mChild.setBackgroundResource(R.drawable.orange_label_bg);
			itemTextView.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			tv_cat_title.setText(mData.get(0).kname);
			doGetDetail(mData.get(0).uuid);
		}
	}

	/**
	 * 事件总线的回调方法
	 * 
	 * 处理方剂分类详情的数据后台返回
	 * 
	 * @param resp
	 */
	public void onEventMainThread(FangjiCategoryDetailResponseBean resp) {
		if (resp != null && resp.requestParams.posterClass == this.getClass()
				&& resp.status == 0 && resp.data != null
				&& !resp.data.isEmpty()) {
			// Each detail group becomes one inflated section with gxname as its heading and its
			// details in a grid; an empty or failed reply leaves the previous sections in place.
			detailContainer.removeAllViews();
			List<FangjiCategoryDetailResponseBean.FangjiCategoryDetailInteralResponseBean> mData = resp.data;
			for (FangjiCategoryDetailResponseBean.FangjiCategoryDetailInteralResponseBean info : mData) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_category, null);
				TextView titleTv = (TextView) view
						.findViewById(R.id.parent_tv);
				titleTv.setText(info.gxname);
				GridViewForListView detailGrid = (GridViewForListView) view
						.findViewById(R.id.child_grid);
				detailGrid
						.setAdapter(new FangjiCategoryDetailGridAdapter(
								getActivity(), info.details));
				detailContainer.addView(view);
			}

		}
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onCreate so EventBus stops delivering to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
