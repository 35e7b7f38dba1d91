/*
 * An activity that holds two fragment tabs, a statistics tab and an all-records tab, and switches
 * between them with a radio group because the tab widget is hidden. The title bar's right button
 * changes role with the tab. On the first tab it opens an edit screen with the title and fkind
 * taken from the launching intent. On the second tab it requests a dictionary list, and the reply
 * is shown as a dialog; picking an item makes the all-records fragment reload with that item's
 * type. onCreate runs initViews before setupTabView, because setupTabView uses mTabHost and
 * mRadios, which initViews assigns.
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
import com.lannevo.zyzk.fragments.HeshuiHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.HeshuiIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

/**
 * title_right_tv, mHttpExecutor, the two-argument setContentView and getFragmentByTag are not
 * declared here and come from BasePayActivity or its ancestors.
 */
public class HeshuiMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    public RadioButton[] mRadios;
    public FragmentTabHostEx mTabHost;
    /**
     * These tags link addTab, setCurrentTabByTag and getFragmentByTag, so each must stay identical
     * across those calls.
     */
    public static final String TAB_QUXIAN = "quxian";
    public static final String TAB_DATE = "date";
    private RadioButton radio_quxian;
    private RadioButton radio_date;
    private String fkind;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are passed on unchanged to the edit screen.
        fkind = getIntent().getStringExtra("fkind");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.layout_record_add_item_main, title);
        setSwipeBackEnable(false);
        initViews();
        setupTabView();
        addListener();
    }

    private void initViews() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab index 0 is the first tab added, HeshuiIndexFragment; index 1 is the
                // all-records tab.
                if (mTabHost.getCurrentTab() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("fkind", fkind);
                    intent.setClass(HeshuiMainActivity.this, CommonInfoEditListActivity.class);
                    startActivity(intent);
                }
                if (mTabHost.getCurrentTab() == 1) {
                    // The dictionary reply is handled by onEventMainThread below, which builds the
                    // filter dialog.
                    mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + "cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, HeshuiMainActivity.this, null);
                }
            }
        });

        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
        radio_quxian.setText("统计");
        radio_date = ((RadioButton) findViewById(R.id.radio_date));
        radio_date.setText("全部");
        // The array order matches the tab order, and setupTabView checks mRadios[0] for tab 0.
        mRadios = new RadioButton[]{
                radio_quxian,
                radio_date
        };
    }

    private void setupTabView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // With the widget hidden, the radio group is the only way to switch tabs.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_QUXIAN)
                .setIndicator(TAB_QUXIAN);
        mTabHost.addTab(tabSpec, HeshuiIndexFragment.class, null);
        TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec(TAB_DATE)
                .setIndicator(TAB_DATE);
        mTabHost.addTab(tabSpec2, HeshuiHistoryRecordAllFragment.class, null);
        mTabHost.setCurrentTab(0);
        // The listener is attached later in addListener, so this setChecked triggers no
        // onCheckedChanged and the button keeps the text set in initViews.
        mRadios[0].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radio_quxian) {
            title_right_tv.setText("添加");
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
        } else if (i == R.id.radio_date) {
            // The right button's label follows the tab, matching the action its click handler
            // takes for that tab.
            title_right_tv.setText("筛选");
            mTabHost.setCurrentTabByTag(TAB_DATE);
        }
    }


    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
        if (event == null)
            return;
        if (event.requestParams.posterClass != getClass())
            return;
        if (event.data == null)
            return;
        if (event.status != 0)
            return;
        List<String> list = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : event.data) {
            list.add(bean.name);
        }
        // Names keep the order of event.data, so the dialog's which index maps back to the same
        // entry.
        String[] chishiyongyaoQiyuansData = (String[]) list.toArray(new String[list.size()]);
        // Any exception from building or showing the dialog is caught and ignored, so the tap then
        // shows nothing.
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(chishiyongyaoQiyuansData, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HeshuiHistoryRecordAllFragment heshuiHistoryRecordAllFragmentu = getFragmentByTag(HeshuiMainActivity.TAB_DATE, HeshuiHistoryRecordAllFragment.class);
                    // The listener captures event, so choosing the second name calls requestData
                    // with event.data.get(1).type.
                    heshuiHistoryRecordAllFragmentu.requestData(event.data.get(which).type);
                }
            });
            builder.setTitle("选择数据筛选时间段");
            builder.create().show();
        } catch (Exception e) {

        }
    }
}
