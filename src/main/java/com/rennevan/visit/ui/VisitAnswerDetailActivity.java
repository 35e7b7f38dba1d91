/*
 * Shows the recorded answers of one follow-up record, identified by the fmid extra, as rows in
 * ll_que4. onCreate sends two independent GETs whose replies can arrive in any order. One is a
 * finish-status check: when its finishflag is 0, btn_next is disabled. The other fetches the
 * question list: each question is inflated into a row according to qustype. Text-like types show a
 * summary string. Type 2 shows a grid of image thumbnails sized from the screen width, and tapping
 * one opens a full-screen viewer. Questions of any other type are skipped.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCheckFinishResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

public class VisitAnswerDetailActivity extends BaseActivity {

    /**
     * Both ids default to 0 when the extra is absent; only fmid is sent in the requests below.
     */
    private int fmid;
    private int templateid;
    private LinearLayout ll_que4;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_visit_answer, "完成明细");

        fmid = getIntent().getIntExtra("fmid", 0);
        templateid = getIntent().getIntExtra("templateid", 0);

        initView();

        ConfigOption configOption = new ConfigOption();
        // The status check passes a ConfigOption with showErrorTip cleared, while the detail
        // request passes null.
        configOption.showErrorTip = false;
        mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_FINISH_URL + "?fmid=" + fmid, LiangbiaoCheckFinishResponseBean.class, this, configOption);

        doGetQusList();
    }

    /**
     * Both grid constants are in dip and are converted to pixels with DensityUtil.dip2px before
     * use.
     */
    private static final int GRID_SPACE_DIP = 20;//九宫格距离
    private static final int GRID_PADDING_DIP = 5;//9宫格图片距离

    private void doGetQusList() {
        mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_DETAIL_URL + "?fmid=" + fmid, VisitDetailResponseBean.class, this, null);
    }


    private void initView() {
        ll_que4 = (LinearLayout) findViewById(R.id.ll_que4);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    public void onEventMainThread(VisitDetailResponseBean visitDetailResponseBean) {
        // Replies posted for another class, a non-zero status, or an empty list leave ll_que4
        // without rows.
        if (visitDetailResponseBean != null && visitDetailResponseBean.requestParams.posterClass == getClass()) {
            if (visitDetailResponseBean.status == 0) {
                if (visitDetailResponseBean.data == null || visitDetailResponseBean.data.isEmpty()) return;
                int count = visitDetailResponseBean.data.size();

                for (int i = 0; i < count; i++) {
                    final QusBean visitQuesItem = visitDetailResponseBean.data.get(i);

                    // These are reset for every question; item is left null only in the default
                    // case, which continues before addView.
                    View item = null;
                    TextView tv_title_ques4 = null;
                    TextView tv_content_ques4 = null;
                    TextView tv_modify_que4 = null;
                    // Types 0 and 1 fall through to the options branch below, which lists every
                    // selected option; types 3, 4 and 5 show a date, a date range or free text.
                    switch (visitQuesItem.qustype) {
                        case 0:
                        case 1:
                        case 3://日期
                        case 4://日期范围
                        case 5://文本
                            item = LayoutInflater.from(this).inflate(R.layout.layout_item_ques, null);
                            tv_title_ques4 = (TextView) item.findViewById(R.id.tv_title_ques4);
                            tv_content_ques4 = (TextView) item.findViewById(R.id.tv_content_ques4);
                            tv_modify_que4 = (TextView) item.findViewById(R.id.tv_modify_que4);
                            tv_title_ques4.setText(visitQuesItem.dquscont);
                            StringBuilder builder1 = new StringBuilder();
                            if (visitQuesItem.qustype == 3) {
                                builder1.append(DateUtil.getDateYMD(visitQuesItem.stime));
                            } else if (visitQuesItem.qustype == 4) {
                                builder1.append(DateUtil.getDateYMD(visitQuesItem.mstime));
                                builder1.append(" 至 ");
                                builder1.append(DateUtil.getDateYMD(visitQuesItem.metime));
                            } else if (visitQuesItem.qustype == 5) {
                                builder1.append(visitQuesItem.tk);
                            } else {
                                // Only options with selected equal to 1 are listed, one per line.
                                // Example: options A (1), B (0), C (1) give "A\nC\n".
                                for (QusBean.Options optionItem : visitQuesItem.options) {
                                    if (1 == optionItem.selected) {
                                        builder1.append(optionItem.content);
                                        builder1.append("\n");
                                    }
                                }
                            }
                            // Trimming drops the trailing newline, so the example above shows
                            // "A\nC".
                            tv_content_ques4.setText(builder1.toString().trim());
                            // 重新选择
                            if (!TextUtil.isEmpty(builder1.toString())) {
                                tv_modify_que4.setText("重选");
                            } else {
                                tv_modify_que4.setText("选择");
                            }
                            break;
                        case 2://九宫格
                            item = LayoutInflater.from(this).inflate(R.layout.layout_item_ques_pic, null);
                            tv_title_ques4 = (TextView) item.findViewById(R.id.tv_title_ques4);
                            tv_modify_que4 = (TextView) item.findViewById(R.id.tv_modify_que4);
                            tv_title_ques4.setText(visitQuesItem.dquscont);


                            // Full display width in pixels; the grid cell size is derived from it
                            // rather than from the container's measured width.
                            int screenWidth = VisitAnswerDetailActivity.this.getResources().getDisplayMetrics().widthPixels;
                            LinearLayout cardContainer = (LinearLayout) item.findViewById(R.id.cardContainer);


                            final GridLayout newGrid = (GridLayout) item.findViewById(R.id.grid_layout);
                            final int space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
                            final int padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);

                            // Example: 1080 px wide at density 3 gives space 60; with 3 columns,
                            // (1080 - 60*4) / 3 = 280 px per cell. Here (columns + 1) gaps are two
                            // outer paddings plus (columns - 1) inner gaps.
                            final int itemWidth = (screenWidth - space * (newGrid.getColumnCount() + 1))
                                    / newGrid.getColumnCount();

                            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                            lp.width = itemWidth;
                            // With padding 15 this is 280 - 30 = 250, matching the content width
                            // left after the left and right padding, so each image area is square.
                            lp.height = itemWidth - 2 * padding;
                            // Clears any children the inflated grid already holds before
                            // thumbnails are added.
                            newGrid.removeAllViews();
                            // Container padding on every side equals the gap, matching the two
                            // outer gaps counted in the cell-width formula.
                            cardContainer.setPadding(space, space, space, space);
                            newGrid.setDefaultGap(space);
                            if (visitQuesItem.imgs != null) {
                                for (final String item1 : visitQuesItem.imgs) {
                                    ImageView newView = new ImageView(this);
                                    newView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // Only horizontal padding is applied; together with the
                                    // reduced height this gives a square content area that FIT_XY
                                    // stretches the bitmap into.
                                    newView.setPadding(padding, 0, padding, 0);
                                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                                    params.width = itemWidth;
                                    params.height = itemWidth - 2 * padding;
                                    newView.setLayoutParams(params);
                                    newView.setTag(item1);
                                    // The thumbnail is requested from MAP_URL1 by image id at 200
                                    // by 200, while the tap handler passes the bare id on to the
                                    // viewer.
                                    VisitApp.getInstance().getFinalBitmap().display(newView, APIProtocol.MAP_URL1 + "?id=" + item1 + "&s=0&w=200&h=200");
                                    newView.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                                            // The viewer gets the image id rather than the
                                            // thumbnail URL, and needdelete is false.
                                            intent.putExtra("picUrl", item1);
                                            intent.putExtra("needdelete", false);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    newGrid.addView(newView);
                                }
                            }
                            // A null or empty image list shows the "选择" label; one or more images
                            // shows "重选".
                            if (null == visitQuesItem.imgs || visitQuesItem.imgs.isEmpty()) {
                                tv_modify_que4.setText("选择");
                            } else {
                                tv_modify_que4.setText("重选");
                            }
                            break;
                        default:
                            // Unknown types skip addView, so a null item is never added to the
                            // container.
                            continue;
                    }
                    ll_que4.addView(item);
                }
            }
        }
    }

    /**
     * Only a successful reply from this class with finishflag 0 disables btn_next; any other
     * value, a failed reply or null data leaves the button as the layout set it.
     */
    public void onEventMainThread(LiangbiaoCheckFinishResponseBean responseBean) {
        if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
            if (responseBean.status == 0) {
                if (responseBean.data != null && responseBean.data.finishflag == 0) {
                    btn_next.setEnabled(false);
                }
            }
        }
    }
}
