/*
 * A screen with two fragment tabs, statistics and all records, switched by a RadioGroup while the
 * tab widget itself stays hidden. The title bar's right button acts on the current tab. On tab 0
 * it opens an edit list screen, passing on the title and fkind from the launching intent. On tab 1
 * it requests a list of filter periods. The reply, delivered through onEventMainThread, is shown
 * as a dialog, and the chosen item's type is passed to the all-records fragment's requestData.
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
import com.lannevo.zyzk.fragments.XueyaHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.XueyaIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class XueyaMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String TAB_QUXIAN = "quxian";
    public static final String TAB_DATE = "date";

    private RadioGroup mRadioGroup;
    private RadioButton radio_quxian;
    private RadioButton radio_date;
    public RadioButton[] mRadios;
    public FragmentTabHostEx mTabHost;
    private String fkind;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the add action, which forwards both to the edit list screen unchanged.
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
                // Tab indices follow addTab order in setupTabView: 0 is TAB_QUXIAN and 1 is
                // TAB_DATE.
                if (mTabHost.getCurrentTab() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    intent.putExtra("fkind", fkind);
                    intent.setClass(XueyaMainActivity.this, CommonInfoEditListActivity.class);
                    startActivity(intent);
                }
                if (mTabHost.getCurrentTab() == 1) {
                    // This activity is passed as poster so the reply handler's posterClass check
                    // accepts the response.
                    mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, XueyaMainActivity.this, null);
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
        // The widget is hidden; onCheckedChanged does all tab switching.
        mTabHost.getTabWidget().setVisibility(View.GONE);

        TabHost.TabSpec quxianTab = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator("quxian");
        mTabHost.addTab(quxianTab, XueyaIndexFragment.class, null);

        TabHost.TabSpec dateTab = mTabHost.newTabSpec(TAB_DATE).setIndicator("date");
        mTabHost.addTab(dateTab, XueyaHistoryRecordAllFragment.class, null);

        mTabHost.setCurrentTab(0);
        // addListener runs after this, so checking the first radio here does not call
        // onCheckedChanged.
        mRadios[0].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkId) {
        // The button text is switched with the tab so it names the action the click handler will
        // take on that tab.
        if (checkId == R.id.radio_quxian) {
            title_right_tv.setText("添加");
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
        } else if (checkId == R.id.radio_date) {
            title_right_tv.setText("筛选");
            mTabHost.setCurrentTabByTag(TAB_DATE);
        }
    }

    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
        // One combined guard: a null event, another poster class, null data or nonzero status all
        // end the handler.
        if (event == null || event.requestParams.posterClass != getClass() || event.data == null || event.status != 0) {
            return;
        }

        List<String> names = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : event.data) {
            names.add(bean.name);
        }
        // Built in the same order as event.data, so the dialog's which index maps straight back to
        // the matching bean.
        String[] items = names.toArray(new String[names.size()]);
        // Any exception while building or showing the dialog is swallowed and no dialog appears.
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fragment is looked up by tag at click time.
                    XueyaHistoryRecordAllFragment fragment = getFragmentByTag(TAB_DATE, XueyaHistoryRecordAllFragment.class);
                    fragment.requestData(event.data.get(which).type);
                }
            });
            builder.setTitle("选择数据筛选时间段");
            builder.create().show();
        } catch (Exception e) {
            return;
        }
    }
}
