/*
 * Hosts two fragment tabs: "统计" (XiyanIndexFragment) and "全部" (XiyanHistoryRecordAllFragment). The
 * host's own tab bar is hidden, and a RadioGroup switches tabs by tag. onCreate reads the title
 * and fkind extras, then runs initViews, setupTabView and addListener in that order; setupTabView
 * needs the views and mRadios that initViews assigns. The title-right button opens the add page on
 * the first tab. On the second tab it requests a dictionary list, whose response handler shows a
 * list dialog and passes the chosen type to the history fragment.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.XiyanHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.XiyanIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸烟主页
 * <p>
 * 底下两个按钮 "统计" "全部"
 */

public class XiyanMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    private RadioButton radio_date, radio_quxian;

    public FragmentTabHostEx mTabHost;
    /**
     * Index order must match the order in which tabs are added, since setupTabView checks
     * mRadios[0] for tab 0.
     */
    public RadioButton[] mRadios; // 两个标签时用数组兼容

    public static final String TAB_QUXIAN = "quxian";
    public static final String TAB_DATE = "date";
    private String title;
    private String fkind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fkind = getIntent().getStringExtra("fkind");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.layout_record_add_item_main, title);
        setSwipeBackEnable(false);
        initViews();
        setupTabView();
        // The change listener is attached after setupTabView checks the first radio, so that
        // initial check fires no onCheckedChanged call.
        addListener();
    }

    private void initViews() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第1个tab打开添加页，第2个tab打开筛选。
                if (mTabHost.getCurrentTab() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("fkind", fkind);
                    intent.setClass(XiyanMainActivity.this, CommonInfoEditListActivity.class);
                    startActivity(intent);
                }
                if (mTabHost.getCurrentTab() == 1) {
                    // 第2个tab筛选
                    mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + "cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, XiyanMainActivity.this, null);
                }

            }
        });

        mTabHost = findViewById(R.id.tabhost);
        mRadioGroup = findViewById(R.id.main_radiogroup);
        radio_quxian = findViewById(R.id.radio_quxian);
        radio_quxian.setText("统计");

        radio_date = findViewById(R.id.radio_date);
        radio_date.setText("全部");
        // 顺序和管理器管理的tab页顺序有关
        mRadios = new RadioButton[]{radio_quxian, radio_date};
    }

    private void setupTabView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Hides the built-in tab bar, so tabs change only through the RadioGroup or setCurrentTab.
        mTabHost.getTabWidget().setVisibility(View.GONE);// 隐藏自带的标签栏
        TabHost.TabSpec history_quxian = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
        mTabHost.addTab(history_quxian, XiyanIndexFragment.class, null);

        TabHost.TabSpec history_date = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
        mTabHost.addTab(history_date, XiyanHistoryRecordAllFragment.class, null);
        mTabHost.setCurrentTab(0);// 默认显示第1个tab页
        mRadios[0].setChecked(true);// 同步选中第1个标签
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Also relabels the right button to match what its click does on that tab: "添加" on the
        // first tab, "筛选" on the second.
        if (id == R.id.radio_quxian) {
            title_right_tv.setText("添加");
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
        } else if (id == R.id.radio_date) {
            title_right_tv.setText("筛选");
            mTabHost.setCurrentTabByTag(TAB_DATE);
        }
    }

    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
        // Only replies posted for this activity, with data present and status 0, open the dialog.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.data == null) {
                return;
            }
            if (event.status != 0) {
                return;
            }
            // Names are added in response order, so the dialog position which points to the same
            // element in event.data.
            List<String> timeList = new ArrayList<>();
            for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean internalResponseBean : event.data) {
                timeList.add(internalResponseBean.name);
            }

            String[] timeArray = timeList.toArray(new String[timeList.size()]);
            try {
                CustomListAlertDialog.Builder mBuilder = new CustomListAlertDialog.Builder(this);
                mBuilder.setItems(timeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment is looked up by TAB_DATE, the tag of the second tab, and
                        // asked to reload using the chosen item's type.
                        XiyanHistoryRecordAllFragment xiyanHistoryRecordAllFragment = getFragmentByTag(TAB_DATE, XiyanHistoryRecordAllFragment.class);
                        xiyanHistoryRecordAllFragment.requestData(event.data.get(which).type);
                    }
                });
                mBuilder.setTitle("选择数据筛选时间段");
                mBuilder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
