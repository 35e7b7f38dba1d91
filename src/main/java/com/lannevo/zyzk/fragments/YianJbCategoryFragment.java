/*
 * Shows departments as tappable labels in a grid and, below them, the disease groups of the
 * selected department. Two requests are used: the department list, then the group list for one
 * department uuid. The department response fills the grid, highlights the first label, sets the
 * title and requests that department's groups. Tapping a label re-highlights the labels and
 * requests the groups for that label. The group response replaces the lower container with one
 * section per group.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YianJbCategoryGridAdapter;
import com.lannevo.zyzk.http.responsebean.YianJbCategoryResponseBean;
import com.lannevo.zyzk.http.responsebean.YianJbDetailResponseBean;
import com.lannevo.zyzk.model.YianJbCategoryInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

public class YianJbCategoryFragment extends BaseFragment {
	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	private LinearLayout mCardContainer1;
	// GridView的padding值
	private int padding;
	private int space;
	private GridLayout mGridLayout1;
	private int width;
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yian_category_container);
		EventBus.getDefault().register(this);
		initViews();
		doGetCategory();
	}

	private void doGetCategory() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_YIAN_DEP_LIST, YianJbCategoryResponseBean.class, this,
				null);
	}

	private void doGetDetail(String uuid) {
		// The department uuid is appended as the depuuid query parameter of the group-list
		// request.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_YIAN_DIS_GROUP_LIST + "?depuuid=" + uuid,
				YianJbDetailResponseBean.class, this, null);
	}

	private void initViews() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		ll = (LinearLayout) findViewById(R.id.container);
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(getActivity(), GRID_PADDING_DIP);

		// Cell width shares the screen among the columns after space at both edges and between
		// cells. E.g. 1080 px, 3 columns and 60 px space give (1080 - 60*4) / 3 = 280 px.
		width = (screenWidth - (space * (mGridLayout1.getColumnCount() + 1))) / mGridLayout1.getColumnCount();

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		// Height is the width less padding on both sides, e.g. 280 - 2*15 = 250 px.
		params.height = params.width - (padding * 2);

		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				doGetCategory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
		
		tv_cat_title = (TextView) findViewById(R.id.tv_cat_title);
	}
	
	private TextView tv_cat_title;

	public void onEventMainThread(YianJbCategoryResponseBean bean) {
		// Only responses posted for this fragment's class are handled.
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;

		if (bean.status == 0) {
			if (null != bean.data && !bean.data.isEmpty()) {
				// Old labels are removed so a refresh does not duplicate them.
				mGridLayout1.removeAllViews();
				for (final YianJbCategoryInternalResponseBean s : bean.data) {
					final LinearLayout itemView1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_layout1,
							null);
					TextView tv = (TextView) itemView1.findViewById(R.id.child_tv);
					tv.setText(s.name);
					itemView1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Every label is visited on each tap: the tapped one turns orange with
							// white text and sets the title, and all others turn gray.
							for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
								LinearLayout mItemView1 = (LinearLayout) mGridLayout1.getChildAt(i);
								TextView tv_tab = (TextView) mItemView1.findViewById(R.id.child_tv);
								if (itemView1.equals(mItemView1)) {
									tv_cat_title.setText(s.name);
									mItemView1.setBackgroundResource(R.drawable.orange_label_bg);
									tv_tab.setTextColor(getActivity().getResources().getColor(R.color.white));
								} else {
									mItemView1.setBackgroundResource(R.drawable.gray_label_bg);
									tv_tab.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
								}
							}
							// Each tap sends a new group request, and whichever response arrives
							// fills the lower container.
							doGetDetail(s.uuid);
						}
					});
					mGridLayout1.addView(itemView1);
				}
				
				// data is non-empty here, so child 0 exists. The first label is highlighted and
				// its groups are loaded without a tap.
				LinearLayout initView = (LinearLayout) mGridLayout1.getChildAt(0);
				TextView tv = (TextView) initView.findViewById(R.id.child_tv);
				initView.setBackgroundResource(R.drawable.orange_label_bg);
				tv.setTextColor(getActivity().getResources().getColor(R.color.white));
				tv_cat_title.setText(bean.data.get(0).name);
				
				doGetDetail(bean.data.get(0).uuid);
			}
		}
	}

	public void onEventMainThread(YianJbDetailResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;
		if (bean.status == 0) {
			if (null != bean.data && !bean.data.isEmpty()) {
				// A null or empty group list keeps the previous sections. Otherwise each group
				// becomes a heading from fpy over a grid of its dis entries.
				ll.removeAllViews();
				for (final YianJbDetailResponseBean.YianJbDetailInternalResponseBean s : bean.data) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category, null);
					TextView parent_tv = (TextView) view.findViewById(R.id.parent_tv);
					parent_tv.setText(s.fpy);
					GridViewForListView child_grid = (GridViewForListView) view.findViewById(R.id.child_grid);
					child_grid.setAdapter(new YianJbCategoryGridAdapter(getActivity(), s.dis));
					ll.addView(view);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
