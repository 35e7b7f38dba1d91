/*
 * Shows one canteen's weekly menu through a chain of GET requests, each answered by an
 * onEventMainThread handler that sends the next. The weekday list becomes a grid of tabs with the
 * first one preselected. The selected day's menu gives the id used to fetch its meal categories.
 * Each category becomes a row tagged with its uuid, and that category's dish reply fills the row's
 * grid. dayuuid is set on day selection and echoed back through ConfigOption.msg, so handlers can
 * drop replies for a day that is no longer selected. The title button loads the canteen list, and
 * picking a canteen clears every view and restarts the chain.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShipuSubGridAdapter;
import com.lannevo.zyzk.http.responsebean.ShipuListSubResponseBean1;
import com.lannevo.zyzk.http.responsebean.ShipuListSubResponseBean2;
import com.lannevo.zyzk.http.responsebean.ShipuListSubResponseBean3;
import com.lannevo.zyzk.http.responsebean.ShipuWeekListResponseBean;
import com.lannevo.zyzk.http.responsebean.ShitangListResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuKindNewListSubResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.CaipinAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 食堂食谱选择
 *
 */
public class ShipuSelectActivity extends BaseActivity {
    /**
     * Shows the selected weekday's name. It is set on a tab click and on first load, and cleared
     * when the canteen changes.
     */
    private TextView tv_cat_title;
    private GridLayout mGridLayout1;
    private LinearLayout ll;
    /**
     * Tab cell width in pixels: the screen width, minus one space gap at each edge and between
     * columns, split evenly. For example, a 1080px screen, a space of 30px and 4 columns gives
     * (1080 − 30 × 5) / 4 = 232.
     */
    private int width;
    private int space;
    private int padding;
    /**
     * Gap in dip between tabs and around the card container. It is converted to pixels into space.
     */
    private static final int GRID_SPACE_DIP = 10;
    /**
     * Inner padding in dip. It is converted to pixels into padding, and twice that amount is taken
     * off width to get the cell height.
     */
    private static final int GRID_PADDING_DIP = 5;
    private LinearLayout mCardContainer1;
    /**
     * Canteen id of the last weekday request. Pull-down refresh reuses it.
     */
    private String uuid;
    /**
     * Day id of the selected weekday, or null after a canteen switch. Day-menu and category
     * replies whose ConfigOption.msg differs from it are ignored.
     */
    private String dayuuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_tiku_kind_select, "示例餐厅");

        initViews();

        // Starts the chain with a fixed canteen id. The title button lets the user load a
        // different canteen later.
        doGetCategory("aaa");
    }

    /**
     * 食谱星期
     *
     * @param uuid
     */
    private void doGetCategory(String uuid) {
        this.uuid = uuid;
        // The reply reaches the ShipuWeekListResponseBean handler, which rebuilds the weekday tabs
        // and then selects the first day.
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_CF_SHITANG_DAY_REL_DETAIL_LIST_URL + "?stuuid=" + uuid,
                ShipuWeekListResponseBean.class, this, null);
    }

    /**
     * 食谱餐类
     *
     * @param dcuuid
     */
    private void doGetDetail(String dcuuid) {
        // Requests the meal categories for a day menu id. msg carries the current dayuuid rather
        // than dcuuid, so the category handler can compare it with whatever day is selected when
        // the reply arrives.
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = dayuuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_CF_DAY_CAIPU_CANLEI_REL_DETAIL_LIST_URL + "?dcuuid=" + dcuuid,
                ShipuListSubResponseBean1.class, this, configOption);
    }

    /**
     * 当前日期上食堂菜谱
     *
     * @param sduuid
     */
    private void doGetDetail1(String sduuid) {
        // Removes the previous day's category rows first. Pending dish replies for the old day
        // then find no tagged row, and new rows are not added below old ones.
        ll.removeAllViews();
        // Set before the request is sent, so the reply's msg, which holds the same id, passes the
        // stale-day check in the ShipuListSubResponseBean3 handler.
        dayuuid = sduuid;
        ConfigOption configOption = new ConfigOption();
        configOption.msg = sduuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_CF_DAY_CAIPU_REL_DETAIL_SIGNAL_URL + "?sduuid=" + sduuid,
                ShipuListSubResponseBean3.class, this, configOption);
    }

    private void initViews() {
        // The right title button loads the canteen list, and that list's handler opens the picker
        // dialog.
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("选择");
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        APIProtocol.L_CF_SHITANG_DETAIL_LIST_URL, ShitangListResponseBean.class, ShipuSelectActivity.this, null);
            }
        });
        int screenwidth = this.getResources().getDisplayMetrics().widthPixels;


        ll = (LinearLayout) findViewById(R.id.container);


        mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // With space 30 and padding 15, this gives the 232px width in the field example and,
        // below, a cell height of 232 − 30 = 202.
        width = (screenwidth - space * (mGridLayout1.getColumnCount() + 1))
                / mGridLayout1.getColumnCount();


        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = width - 2 * padding;
        mGridLayout1.removeAllViews();
        // Padding the container by space on every side accounts for the two edge gaps counted in
        // the space × (columns + 1) term of width.
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);


        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        // Pull-down reloads the weekday tabs for the stored canteen uuid, which reselects the
        // first day. Pull-up does nothing.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                doGetCategory(uuid);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
            }

        });
        tv_cat_title = (TextView) findViewById(R.id.tv_cat_title);
    }


    /**
     * Closes this screen when a TikuKindNewListSubResponseBean.Fenleits event arrives. The event's
     * fields are not read.
     */
    public void onEventMainThread(TikuKindNewListSubResponseBean.Fenleits fenleits) {
        ShipuSelectActivity.this.finish();
    }


    /**
     * 食谱星期
     *
     * @param responseBean
     */
    public void onEventMainThread(ShipuWeekListResponseBean responseBean) {
        // Only replies to requests posted by this class are handled. A non-zero status returns
        // without touching the screen.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            // A null or empty weekday list leaves the current tabs, title and rows unchanged.
            if (responseBean.data != null && !responseBean.data.isEmpty()) {

                // Removes the old tabs so that a refresh does not append a second set.
                mGridLayout1.removeAllViews();
                for (final ShipuWeekListResponseBean.ShipuWeekListInternalResponseBean dat : responseBean.data) {
                    final LinearLayout itemView1 = (LinearLayout) LayoutInflater.from(ShipuSelectActivity.this).inflate(
                            R.layout.grid_item_layout1, null);
                    final TextView textView = (TextView) itemView1
                            .findViewById(R.id.child_tv);
                    textView.setText(dat.weekname);
                    // A tab click repaints every tab. The clicked one turns orange with white text
                    // and puts its weekname in the title, the others turn gray, and then that day
                    // is loaded.
                    itemView1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
                                LinearLayout itemView11 = (LinearLayout) mGridLayout1.getChildAt(i);
                                TextView tv = (TextView) itemView11
                                        .findViewById(R.id.child_tv);

                                if (itemView1.equals(itemView11)) {
                                    tv_cat_title.setText(dat.weekname);
                                    itemView11
                                            .setBackgroundResource(R.drawable.orange_label_bg);

                                    tv.setTextColor(getResources().getColor(
                                            R.color.white));
                                } else {
                                    itemView11
                                            .setBackgroundResource(R.drawable.gray_label_bg);

                                    tv.setTextColor(getResources().getColor(
                                            R.color.text_title_sub));

                                }
                            }
                            // Loading the day clears the category rows and updates dayuuid, so
                            // replies still pending for the previous day are dropped.
                            doGetDetail1(dat.uuid);
                        }
                    });
                    mGridLayout1.addView(itemView1);


                }
                // Child 0 exists here because the list was checked as non-empty and one tab was
                // added per entry. It is highlighted the same way a click would highlight it.
                LinearLayout itemView11 = (LinearLayout) mGridLayout1.getChildAt(0);
                TextView tv = (TextView) itemView11
                        .findViewById(R.id.child_tv);

                itemView11
                        .setBackgroundResource(R.drawable.orange_label_bg);

                tv.setTextColor(getResources().getColor(
                        R.color.white));
                tv_cat_title.setText(responseBean.data.get(0).weekname);
                // Loads the first day, as if its tab had been clicked.
                doGetDetail1(responseBean.data.get(0).uuid);
            }
        }
    }

    /**
     * 当前日期菜谱，继续查询食谱餐类
     *
     * @param responseBean
     */
    public void onEventMainThread(final ShipuListSubResponseBean3 responseBean) {
        // Reply carrying the day menu of the selected weekday. Its data.uuid is the id the
        // category request needs.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            // Drops replies for a day that is no longer selected. For example, tapping Monday then
            // Tuesday before Monday's reply arrives leaves dayuuid at Tuesday's id, so Monday's
            // reply, whose msg is Monday's id, returns here. After a canteen switch dayuuid is
            // null, so every pending reply is dropped.
            if (dayuuid == null || !dayuuid.equals(responseBean.requestParams.configOption.msg)) {
                return;
            }
            // A null data value leaves the day with no category rows.
            if (responseBean.data != null) {
                doGetDetail(responseBean.data.uuid);
            }
        }
    }

    /**
     * Dish list for one category. There is no dayuuid check here. Instead, the category uuid in
     * msg is matched against the row tags, and rows of a deselected day were already removed, so
     * such replies match no row and change nothing.
     */
    public void onEventMainThread(final ShipuListSubResponseBean2 responseBean) {
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            if (responseBean.data != null && !responseBean.data.isEmpty()) {
                // msg holds the category uuid that was set when the dish request was sent.
                String dccuuid = (String) responseBean.requestParams.configOption.msg;

                // Each row in ll was tagged with a String category uuid when the category handler
                // added it, which is what the cast and the equals check rely on.
                for (int i = 0; i < ll.getChildCount(); i++) {
                    View view = ll.getChildAt(i);
                    String tag = (String) view.getTag();
                    if (tag.equals(dccuuid)) {

                        final GridViewForListView grid = (GridViewForListView) view.findViewById(R.id.child_grid);
                        ShipuSubGridAdapter s = new ShipuSubGridAdapter(ShipuSelectActivity.this, responseBean.data);
                        // Checking a dish posts its uuid, with dcflag sent as gbflag, to the add
                        // endpoint. Error tips for that request are turned off.
                        s.setCaipinCheckListener(new ShipuSubGridAdapter.CaipinCheckListener() {

                            @Override
                            public void onCheck(String uuid, int dcflag) {
                                CaipinAddRequestBean requestBean = new CaipinAddRequestBean();
                                requestBean.caipinuuid = uuid;
                                requestBean.gbflag = dcflag;
                                ConfigOption co = new ConfigOption();
                                co.showErrorTip = false;
                                mHttpExecutor.executePostRequest(APIProtocol.L_CF_DAY_CAIPU_CANLEI_CAIPIN_GB_ADD_URL,
                                        requestBean,
                                        NewBaseResponseBean.class,
                                        ShipuSelectActivity.this,
                                        co);
                            }
                        });
                        grid.setAdapter(s);

                        // Stops at the first row whose tag matches.
                        return;
                    }
                }
            }
        }
    }


    /**
     * 食谱餐类
     *
     * @param responseBean
     */
    public void onEventMainThread(final ShipuListSubResponseBean1 responseBean) {
        // Meal categories of the selected day. One row per category is appended to ll in reply
        // order, and one dish request is sent for each category.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            // Same stale-day check as for the day menu. msg was set to dayuuid when the category
            // request was sent.
            if (dayuuid == null || !dayuuid.equals(responseBean.requestParams.configOption.msg)) {
                return;
            }
            if (responseBean.data != null && !responseBean.data.isEmpty()) {

                for (ShipuListSubResponseBean1.ShipuListSubInternalResponseBean1 dat : responseBean.data) {
                    View itemView1 = LayoutInflater.from(ShipuSelectActivity.this).inflate(
                            R.layout.layout_category2, null);
                    TextView tv1 = (TextView) itemView1
                            .findViewById(R.id.parent_tv);
                    tv1.setText(dat.canleiname);

                    // The tag and msg both carry the category uuid. The dish reply brings msg
                    // back, and the dish handler uses it to find this row by its tag.
                    itemView1.setTag(dat.uuid);
                    ll.addView(itemView1);

                    ConfigOption configOption = new ConfigOption();
                    configOption.showErrorTip = false;
                    configOption.msg = dat.uuid;
                    VisitApp.getInstance().httpExecutor.executeGetRequest(
                            APIProtocol.L_CF_DAY_CAIPU_CANLEI_CAIPIN_REL_DETAIL_LIST_URL + "?dccuuid=" + dat.uuid, ShipuListSubResponseBean2.class, this, configOption);
                }

            }
        }
    }

    /**
     * 食堂列表，弹出选择框
     *
     * @param responseBean
     */
    public void onEventMainThread(final ShitangListResponseBean responseBean) {
        // Canteen list requested by the title button. Its names are shown in a list dialog.
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status != 0)//不成功
            {
                return;
            }
            if (responseBean.data != null && !responseBean.data.isEmpty()) {
                // Names are collected in the same order as data, so the dialog's which index
                // selects data.get(which) directly.
                List<String> list = new ArrayList<String>();
                for (ShitangListResponseBean.ShitangListInternalResponseBean dat : responseBean.data) {
                    list.add(dat.stname);
                }
                String[] typeArray = list.toArray(new String[list.size()]);
                // Any exception thrown while building or showing the dialog is caught and ignored,
                // leaving the screen as it was.
                try {

                    CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
                    //设置参数
                    builder.setItems(typeArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears the weekday grid, meal rows and day title of the old canteen
                            // before the new canteen's weekdays load.
                            mGridLayout1.removeAllViews();
                            ll.removeAllViews();
                            tv_cat_title.setText("");
                            // Nulling dayuuid makes the day-menu and category handlers drop any
                            // replies still pending for the old canteen.
                            dayuuid = null;
                            final ShitangListResponseBean.ShitangListInternalResponseBean dat = responseBean.data.get(which);
                            // The title shows the picked canteen's name, and doGetCategory stores
                            // its uuid for later refreshes.
                            titleTextView.setText(dat.stname);
                            doGetCategory(dat.uuid);
                        }
                    });
                    builder.setTitle("选择要查看的食堂");
                    builder.create().show();

                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
