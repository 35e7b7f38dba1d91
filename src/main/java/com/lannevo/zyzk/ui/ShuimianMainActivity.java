/*
 * Screen with two fragment tabs, switched by a radio group while the tab host's own widget stays
 * hidden. The title-bar button changes with the tab. On tab 0 it opens the common edit screen with
 * the incoming title and fkind. On tab 1 it requests a dictionary list and shows it as a picker,
 * whose choice is passed to the history fragment. onCreate must run initViews before setupTabView,
 * which uses mTabHost and mRadios, and attaches the radio listener last.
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
import com.lannevo.zyzk.fragments.ShuimianHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.ShuimianIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class ShuimianMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    private RadioButton radio_quxian, radio_date;
    public RadioButton[] mRadios;
    public static final String TAB_QUXIAN = "quxian";
    public static final String TAB_DATE = "date";
    public FragmentTabHostEx mTabHost;
    private String title;
    private String fkind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are passed on unchanged to the edit screen, and title also labels this
        // screen's header.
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
            public void onClick(View v) {
                // Tab indices follow the addTab order in setupTabView: 0 is TAB_QUXIAN and 1 is
                // TAB_DATE.
                if (mTabHost.getCurrentTab() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("fkind", fkind);
                    intent.setClass(ShuimianMainActivity.this, CommonInfoEditListActivity.class);
                    startActivity(intent);
                }
                if (mTabHost.getCurrentTab() == 1) {
                    // No config option is passed; the reply arrives in onEventMainThread below,
                    // which builds the picker.
                    mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, ShuimianMainActivity.this,null);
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
        // The built-in tab widget is hidden, and onCheckedChanged drives tab changes from the
        // radio group instead.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec spec = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
        mTabHost.addTab(spec, ShuimianIndexFragment.class, null);


        spec = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
        mTabHost.addTab(spec, ShuimianHistoryRecordAllFragment.class, null);

        mTabHost.setCurrentTab(0);
        // Checking the first radio here does not reach onCheckedChanged, because addListener runs
        // after setupTabView; the button text stays as set in initViews.
        mRadios[0].setChecked(true);
    }


    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps the button label in step with the tab it acts on, since the click handler branches
        // on the current tab index.
        if (checkedId == R.id.radio_quxian) {
            title_right_tv.setText("添加");
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
        } else if (checkedId == R.id.radio_date) {
            title_right_tv.setText("筛选");
            mTabHost.setCurrentTabByTag(TAB_DATE);
        }
    }

    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            // Nothing happens when data is missing or the status is non-zero.
            if (event.data != null) {
                if (event.status != 0) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean responseBean : event.data) {
                    list.add(responseBean.name);
                }
                // The names keep the order of event.data, so the picked index addresses event.data
                // directly; picking the third name passes event.data.get(2).type.
                String[] arr = list.toArray(new String[list.size()]);
                try {
                    CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
                    builder.setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The history fragment is looked up by its tab tag when the user
                            // picks, then reloaded with the chosen type.
                            ShuimianHistoryRecordAllFragment fragment=getFragmentByTag(TAB_DATE,ShuimianHistoryRecordAllFragment.class);
                            fragment.requestData(event.data.get(which).type);
                        }
                    });
                    builder.setTitle("选择数据筛选时间段");
                    builder.create().show();
                } catch (Exception e) {
                }
            }
        }
    }
}
