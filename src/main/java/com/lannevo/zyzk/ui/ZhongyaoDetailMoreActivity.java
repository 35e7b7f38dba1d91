/*
 * Shows extra information about one medicine, grouped by category, for the "muuid" extra. The
 * title is the "name" extra, or 明细 when that is empty. onCreate sizes the category grid and
 * requests the categories. The category callback rebuilds the grid as tappable tiles, highlights
 * the first tile and requests its details. The detail callback replaces the container's rows with
 * name/content pairs. Tapping a tile restyles every tile, updates the category title and requests
 * that category's details. Pulling down fetches the categories again, which resets the selection
 * to the first.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZhongyaoDetailMoreCategoryResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhongyaoDetailMoreItemResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

/**
 * 中药明细-更多
 */
public class ZhongyaoDetailMoreActivity extends BaseActivity{

	private String muuid;
	//Grid
	private static final int GRID_SPACE_DIP = 10;
	private static final int GRID_PADDING_DIP = 5;

	private int space; // 各元素之间保持的距离（像素）

	private int padding; // 网格元素的边距（像素）
	/**
	 * Column width in pixels, computed in initViews.
	 */
	private int width;
	
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;

	private LinearLayout ll;
	private TextView tv_cat_title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muuid = getIntent().getStringExtra("muuid");
		String name = getIntent().getStringExtra("name");
		setContentView(R.layout.layout_zhongyao_more, TextUtils.isEmpty(name) ? "明细" : name);
		initViews();
		
		doGetCategory();
	}
	
	/**
	 * 获取相关分类
	 */
	private void doGetCategory() {
		String url = APIProtocol.MED_OTHER_TYPE_URL + "?muuid=" + muuid;
		mHttpExecutor.executeGetRequest(url, ZhongyaoDetailMoreCategoryResponseBean.class, this, null);
	}
	
	/**
	 * 获取详情
	 * @param otype 点击分类。默认为第一个
	 */
	private void doGetDetail(String otype) {
		// otype comes from a category entry; the reply is handled by
		// onEventMainThread(ZhongyaoDetailMoreItemResponseBean).
		String url = APIProtocol.MED_OTHER_TYPE_DETAIL_URL+ "?muuid=" + muuid + "&otype=" + otype;
		mHttpExecutor.executeGetRequest(url, ZhongyaoDetailMoreItemResponseBean.class, this, null);
	}
	
	private void initViews(){
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		ll = (LinearLayout)findViewById(R.id.container);
		mCardContainer1 = (LinearLayout)findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout)findViewById(R.id.grid_layout1);
		
		
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		
		// Splits the screen width into equal columns after reserving space before, between and
		// after them. For example, a 1080 px screen with 3 columns and a space of 30 gives (1080 -
		// 30 * 4) / 3 = 320.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width - 2 * padding;
		mGridLayout1.removeAllViews();
		// The same spacing serves as the card's padding and the grid's gap, so the outer margins
		// match the gaps between tiles.
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		
		mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Only the category list is reloaded; its callback then requests the first
				// category's details again.
				doGetCategory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		
		tv_cat_title = (TextView)findViewById(R.id.tv_cat_title);
	}
	
	public void onEventMainThread(final ZhongyaoDetailMoreCategoryResponseBean response){
		if (response == null)
			return;
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0)
			return;
		// Empty or failed replies keep the current grid. The non-empty check also guarantees that
		// child 0 exists for the highlighting below.
		if (response.data == null || response.data.isEmpty())
			return;
		
		// Cleared first so a pull-down refresh does not add a second set of tiles.
		mGridLayout1.removeAllViews();
		for (final ZhongyaoDetailMoreCategoryResponseBean.ZhongyaoDetailMoreCategoryInternalResponseBean data : response.data) {
			final LinearLayout itemView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.grid_item_layout1, null);
			TextView tv = (TextView) itemView1.findViewById(R.id.child_tv);
			tv.setText(data.oname);
			itemView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Walks every tile so that only the tapped one ends up orange with white text
					// and the rest turn gray.
					for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
						LinearLayout child = (LinearLayout) mGridLayout1.getChildAt(i);
						TextView child_tv = (TextView) child.findViewById(R.id.child_tv);
						if (itemView1.equals(child)) {
							//当前点击的是选中的项
							tv_cat_title.setText(data.oname);
							child.setBackgroundResource(R.drawable.orange_label_bg);
							child_tv.setTextColor(getResources().getColor(R.color.white));
						}else {
							child.setBackgroundResource(R.drawable.gray_label_bg);
							child_tv.setTextColor(getResources().getColor(R.color.text_title_sub));
						}
					}
					// Uses the otype captured for this tile's category entry.
					doGetDetail(data.otype);
				}
			});
			mGridLayout1.addView(itemView1);
		}
		
		// Selects the first category by default, in the same state a tap on it would produce, and
		// loads its details.
		LinearLayout first = (LinearLayout) mGridLayout1.getChildAt(0);
		TextView child_tv = (TextView) first.findViewById(R.id.child_tv);
		first.setBackgroundResource(R.drawable.orange_label_bg);
		child_tv.setTextColor(getResources().getColor(R.color.white));
		tv_cat_title.setText(response.data.get(0).oname);
		doGetDetail(response.data.get(0).otype);
	}
	
	public void onEventMainThread(final ZhongyaoDetailMoreItemResponseBean response){
		if (response == null)
			return;
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0)
			return;
		if (response.data == null || response.data.isEmpty())
			return;

		// Each reply replaces the previous category's rows; an empty reply returns above and
		// leaves the old rows shown.
		ll.removeAllViews();
		for (ZhongyaoDetailMoreItemResponseBean.ZhongyaoDetailMoreItemInternalResponseBean data : response.data) {
			View v = LayoutInflater.from(this).inflate(R.layout.layout_zhongyao_detail_more_item, null);
			TextView tv1 = (TextView)v.findViewById(R.id.parent_tv);
			tv1.setText(data.name);
			TextView tv2 = (TextView)v.findViewById(R.id.child_tv);
			tv2.setText(data.content);
			ll.addView(v);
		}
	}

}
