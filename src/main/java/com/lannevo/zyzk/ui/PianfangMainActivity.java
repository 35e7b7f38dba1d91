/*
 * Shows a grid of categories fetched from the server and, below it, the list of entries for the
 * selected category. onCreate builds the views and then requests the categories. The category
 * response fills the grid, highlights the first tile and requests that category's details. Tapping
 * a tile re-highlights the grid and requests that tile's details, and the detail response replaces
 * the container's content with a list whose rows open PianfangListActivity. A pull-down requests
 * the categories again, which restarts the whole chain. Each handler ignores beans whose
 * posterClass is not this activity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PianfangCategoryDetailListAdapter;
import com.lannevo.zyzk.http.responsebean.PianfangCategoryDetailListResponseBean;
import com.lannevo.zyzk.http.responsebean.PianfangCategoryResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.ListViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

public class PianfangMainActivity extends BaseActivity {
    /**
     * Gap in dp, used both as the grid's default gap and as the card container's padding on all
     * four sides; initViews converts it to pixels.
     */
    private static final int GRID_SPACE_DIP = 20;
    private static final int GRID_PADDING_DIP = 5;
    /**
     * space, padding and width hold pixel values computed once in initViews from the dp constants
     * and the screen width.
     */
    private int space;
    private int padding;
    private int width;
    private GridLayout mGridLayout1;
    private LinearLayout mCardContainer1;
    private LinearLayout ll;
    private TextView tv_cat_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yian_category_container, "偏方秘方");
        initViews();
        doGetCategory();
    }

    /**
     * The result is handled by the onEventMainThread overload that takes
     * PianfangCategoryResponseBean.
     */
    private void doGetCategory() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_PFMF_DEP_LIST,
                PianfangCategoryResponseBean.class,
                this, null);
    }

    /**
     * cate_uuid is appended as the duuid query parameter exactly as given. The result is handled
     * by the overload that takes PianfangCategoryDetailListResponseBean.
     */
    private void doGetDetail(String cate_uuid) {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_PFMF_DEP_KIND_LIST
                + "?duuid=" + cate_uuid, PianfangCategoryDetailListResponseBean.class, this, null);
    }

    private void initViews() {

        // searchBt comes from BaseActivity and is hidden unless a screen shows it. This screen
        // opens SearchMainActivity with index 4.
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PianfangMainActivity.this, SearchMainActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
            }
        });
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ll = (LinearLayout) findViewById(R.id.container);
        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        space = DensityUtil.dip2px(mContext, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(mContext, GRID_PADDING_DIP);
        // Splits the screen width into equal columns after removing one gap before, between and
        // after them. For example, with a 1080 px screen, space 60 px and 3 columns, the result is
        // (1080 - 60*4) / 3 = 280 px.
        width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
                / mGridLayout1.getColumnCount();

        GridLayout.LayoutParams cardViewParams = new GridLayout.LayoutParams();
        cardViewParams.width = width;
        // The card is shorter than it is wide by twice the padding: with width 280 and padding 15,
        // the height is 280 - 30 = 250.
        cardViewParams.height = width - padding * 2;

        // Clears any tiles from the layout before the grid's spacing is applied.
        mGridLayout1.removeAllViews();
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        // Only pull-down does anything. It reloads the categories, and the category handler then
        // reloads the details of the first category.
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

    public void onEventMainThread(final PianfangCategoryResponseBean bean) {
        // The posterClass check drops responses that another screen requested with the same bean
        // type.
        if (bean == null
                || bean.requestParams.posterClass != getClass()) {
            return;
        }
        // A status of 0 is treated as success. A failed or empty response returns early and leaves
        // the current grid as it is.
        if (bean.status == 0) {
            if (bean.data == null || bean.data.isEmpty()) {
                return;
            }
            // The grid is emptied first so that a refresh replaces the tiles instead of adding a
            // second set.
            mGridLayout1.removeAllViews();
            for (final PianfangCategoryResponseBean.PianfangCategoryInternalResponseBean category : bean.data) {
                final LinearLayout itemView = (LinearLayout) LayoutInflater
                        .from(mContext).inflate(
                                R.layout.grid_item_layout1, null);
                TextView tv = (TextView) itemView.findViewById(R.id.child_tv);
                tv.setText(category.name);
                // The listener captures this tile and its category, then restyles every child: the
                // tapped one becomes orange with white text and all others become gray.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
                            LinearLayout child = (LinearLayout) mGridLayout1
                                    .getChildAt(i);
                            TextView title = (TextView) child.findViewById(R.id.child_tv);
                            // View.equals is identity, so only the tapped tile matches.
                            if (itemView.equals(child)) {
                                tv_cat_title.setText(category.name);
                                child.setBackgroundResource(R.drawable.orange_label_bg);
                                title.setTextColor(mContext.getResources().getColor(R.color.white));
                            } else {
                                child.setBackgroundResource(R.drawable.gray_label_bg);
                                title.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
                            }

                        }
                        // Details are requested on every tap, even when the tile is already
                        // selected.
                        doGetDetail(category.uuid);
                    }
                });
                mGridLayout1.addView(itemView);
            }
            // getChildAt(0) always has a tile here, because data was checked to be non-empty and
            // one tile is added per entry.
            LinearLayout firstItem = (LinearLayout) mGridLayout1.getChildAt(0);
            TextView firstTv = (TextView) firstItem.findViewById(R.id.child_tv);
            firstItem.setBackgroundResource(R.drawable.orange_label_bg);
            firstTv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_cat_title.setText(bean.data.get(0).name);
            // The first category is selected by default, mirroring what a tap on its tile does.
            doGetDetail(bean.data.get(0).uuid);

        }
    }

    public void onEventMainThread(final PianfangCategoryDetailListResponseBean bean) {
        if (bean == null
                || bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status == 0) {
            if (bean.data == null || bean.data.isEmpty()) {
                return;
            }
            // Only one detail list is shown at a time, so the previous one is removed first. A
            // failed or empty response keeps the old list.
            ll.removeAllViews();
            View  category_container = LayoutInflater
                    .from(mContext).inflate(
                       R.layout.layout_category_pianfang, null);
            ListViewForListView child_grid = (ListViewForListView) category_container.findViewById(R.id.child_grid);
            // The adapter and the click listener both use bean.data, so a row position is used
            // directly as the index.
            child_grid.setAdapter(new PianfangCategoryDetailListAdapter(mContext,bean.data));
            child_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PianfangCategoryDetailListResponseBean.PianfangCategoryListInternalResponseBean item = bean.data.get(position);
                    Intent intent = new Intent();
                    intent.setClass(PianfangMainActivity.this, PianfangListActivity.class);
                    // The entry's kuuid and kname are passed on as the extras "uuid" and "name".
                    intent.putExtra("uuid", item.kuuid);
                    intent.putExtra("name", item.kname);
                    startActivity(intent);
                }
            });

            ll.addView(category_container);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
