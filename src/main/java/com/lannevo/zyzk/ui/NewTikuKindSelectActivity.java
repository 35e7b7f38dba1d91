/*
 * Two-level exam category picker. The first GET loads top-level categories into a grid of label
 * cells, highlights the first cell and requests its sub-categories at once. Tapping a cell
 * recolours every cell, updates the title and requests that cell's sub-categories. The second
 * handler renders those as one heading plus one grid per group under ll. The screen closes as soon
 * as a Fenleits event arrives on the bus.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.TikuKindNewSubGridAdapter;
import com.lannevo.zyzk.http.responsebean.TikuKindNewListResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuKindNewListSubResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

/**
 * 新题库二级分类列表页面
 */
public class NewTikuKindSelectActivity extends BaseActivity {
    private LinearLayout mCardContainer1;
    /**
     * grid1 gird布局控件
     */
    private GridLayout mGridLayout1;
    private static final int GRID_SPACE_DIP = 10; //默认相邻卡片的间距
    /**
     * Inner padding of a card, in dip.
     */
    private static final int GRID_PADDING_DIP = 5;
    private int space;//动态计算的间距
    private int padding;
    private int width;

    private LinearLayout ll;
    private TextView tv_cat_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tiku_kind_select,"考试分类");
        initViews();
        doGetCategory();
    }

    private void doGetCategory() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_KAOSHI_FENLEI_F_LIST, TikuKindNewListResponseBean.class, this, null);
    }


    /**
     * fuuid is the uuid of the selected top-level category, appended as the only query parameter.
     */
    private void doGetDetail(String fuuid) {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_KAOSHI_FENLEI_ST_LIST+"?fuuid="+fuuid, TikuKindNewListSubResponseBean.class, this, null);
    }

    private void initViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ll = (LinearLayout) findViewById(R.id.container);
        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        // dip values become pixels for this screen's density, so at 3x the 10 dip gap becomes 30
        // px and the 5 dip padding becomes 15 px.
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = width - padding*2;
        // Clears any cells present in the layout before the first response fills the grid.
        mGridLayout1.removeAllViews();
        // The same gap is used around the container edge and between cells, so the spacing stays
        // even.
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

    /**
     * Unlike the response handlers, this one does not check posterClass, so any Fenleits event
     * finishes the activity.
     */
    public void onEventMainThread(final TikuKindNewListSubResponseBean.Fenleits fenleits) {
        finish();
    }

    public void onEventMainThread(TikuKindNewListResponseBean bean) {
        // Only responses requested by this class are handled. A non-zero status or an empty list
        // leaves the grid as it was.
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0) {
                return;
            }
            if (bean.data != null && !bean.data.isEmpty()) {
                // The grid is emptied before rebuilding so a pull refresh does not append a second
                // set of cells.
                mGridLayout1.removeAllViews();
                for (final TikuKindNewListResponseBean.TikuKindNewListInternalResponseBean item : bean.data) {
                    // item and itemView are final so each cell's click listener keeps its own
                    // category and its own view.
                    final LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.grid_item_layout1, null);

                    final TextView tv = (TextView) itemView.findViewById(R.id.child_tv);
                    tv.setText(item.name);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Walks all cells and compares each with the tapped view by identity.
                            // Only the tapped cell gets the orange background and white text; all
                            // the others revert to gray.
                            for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
                                LinearLayout child = (LinearLayout) mGridLayout1.getChildAt(i);
                                TextView tv = (TextView) child.findViewById(R.id.child_tv);
                                if (itemView.equals(child)) {
                                    tv_cat_title.setText(item.name);
                                    child.setBackgroundResource(R.drawable.orange_label_bg);
                                    tv.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    child.setBackgroundResource(R.drawable.gray_label_bg);
                                    tv.setTextColor(getResources().getColor(R.color.text_title_sub));
                                }
                            }
                            // Sub-categories are fetched after the highlight changes, so the
                            // heading switches at once and the sections below update when the
                            // response arrives.
                            doGetDetail(item.uuid);
                        }
                    });
                    mGridLayout1.addView(itemView);
                }

                // Index 0 exists because data is non-empty and one cell was added per item. The
                // first category therefore starts selected, and its sub-categories load without a
                // tap.
                LinearLayout child = (LinearLayout) mGridLayout1.getChildAt(0);
                TextView tv = (TextView) child.findViewById(R.id.child_tv);
                child.setBackgroundResource(R.drawable.orange_label_bg);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv_cat_title.setText(bean.data.get(0).name);
                doGetDetail(bean.data.get(0).uuid);
            }
        }
    }


    public void onEventMainThread(TikuKindNewListSubResponseBean bean) {
        // Applies the same posterClass and status filter as the top-level handler.
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0) {
                return;
            }
            if (bean.data != null && !bean.data.isEmpty()) {

                // ll is cleared only when new data arrived, so an empty sub-category reply keeps
                // the previous category's sections on screen.
                ll.removeAllViews();
                for (TikuKindNewListSubResponseBean.TikuKindNewListInternalResponseBean item : bean.data) {
                    View v = LayoutInflater.from(this).inflate(R.layout.layout_category, null);
                    TextView tv = (TextView) v.findViewById(R.id.parent_tv);
                    // Each group's fenleis supplies the heading, and its fenleits list feeds the
                    // grid beneath it.
                    tv.setText(item.fenleis.name);

                    GridViewForListView gv = (GridViewForListView) v.findViewById(R.id.child_grid);
                    gv.setAdapter(new TikuKindNewSubGridAdapter(this, item.fenleits));
                    ll.addView(v);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
