/*
 * Hosts two tabs for one kind of record: a statistics tab (XuetangIndexFragment) and an
 * all-records tab (XuetangHistoryRecordAllFragment). A radio group switches between them because
 * the tab widget itself is hidden. The fkind and title extras are read in onCreate and forwarded
 * when adding a record. The title bar's right button depends on the current tab. On the statistics
 * tab it opens the edit screen; on the records tab it requests a list of time ranges and shows the
 * reply as a dialog, and the picked entry's type is passed to the records fragment's requestData.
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
import com.lannevo.zyzk.fragments.XuetangHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.XuetangIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class XuetangMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    private String fkind;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fkind = getIntent().getStringExtra("fkind");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.layout_record_add_item_main, title);
        setSwipeBackEnable(false);
        // Order matters here. initViews finds mTabHost and the radios that setupTabView uses, and
        // addListener runs last so that checking the first radio during setup does not invoke
        // onCheckedChanged.
        initViews();
        setupTabView();
        addListener();
    }

    private void initViews() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index 0 is the statistics tab because it is added first in setupTabView.
                if (mTabHost.getCurrentTab() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("fkind", fkind);
                    intent.setClass(XuetangMainActivity.this, CommonInfoEditListActivity.class);
                    startActivity(intent);
                }
                if (mTabHost.getCurrentTab() == 1) {
                    // The reply is handled by onEventMainThread below, which builds the time-range
                    // dialog.
                    mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, XuetangMainActivity.this, null);
                }
            }
        });
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
        radio_quxian.setText("统计");
        radio_date = (RadioButton) findViewById(R.id.radio_date);
        radio_date.setText("全部");
        mRadios = new RadioButton[]{radio_quxian, radio_date};
    }

    private void setupTabView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The tab strip is hidden, and the radio group in the layout acts as the tab selector.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
        mTabHost.addTab(tabSpec, XuetangIndexFragment.class, null);
        tabSpec = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
        mTabHost.addTab(tabSpec, XuetangHistoryRecordAllFragment.class, null);
        mTabHost.setCurrentTab(0);
        mRadios[0].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    public static final String TAB_QUXIAN = "quxian";
    public static final String TAB_DATE = "date";
    public RadioButton[] mRadios;

    private RadioGroup mRadioGroup;
    private RadioButton radio_quxian;
    private RadioButton radio_date;
    public FragmentTabHostEx mTabHost;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_quxian) {
            title_right_tv.setText("添加");
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
        } else if (checkedId == R.id.radio_date) {
            title_right_tv.setText("筛选");
            mTabHost.setCurrentTabByTag(TAB_DATE);
        }
    }

    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass() || event.data == null || event.status != 0) {
            return;
        }
        List<String> stringList = new ArrayList<String>();
        // Names are collected in list order, so the dialog's which index also indexes event.data.
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean userBaseInfoSelectDetailListInternalResponseBean : event.data) {
            stringList.add(userBaseInfoSelectDetailListInternalResponseBean.name);
        }
        String[] stringArray = stringList.toArray(new String[stringList.size()]);
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(stringArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Looks up the records fragment by its TAB_DATE tag at click time rather than
                    // holding a reference to it.
                    XuetangHistoryRecordAllFragment historyFragment = getFragmentByTag(TAB_DATE, XuetangHistoryRecordAllFragment.class);
                    historyFragment.requestData(event.data.get(which).type);
                }
            });
            builder.setTitle("选择数据筛选时间段");
            builder.create().show();
        } catch (Exception e) {
        }
    }
}
