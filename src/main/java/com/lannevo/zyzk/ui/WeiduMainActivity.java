/*
 * Shows two fragments on one screen and switches between them with a radio group instead of tab
 * indicators. initViews finds the tab host and the radio buttons. setupTabView registers the
 * fragments under the tags TAB_QUXIAN and TAB_DATE and selects the first one. addListener then
 * connects the radio group to onCheckedChanged, which maps the checked button id to a tab tag.
 * onCreate must call these three in that order, because each one uses views found by the one
 * before.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost.TabSpec;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.WeiduDateFragment;
import com.lannevo.zyzk.fragments.WeiduQuxianFragment;
import com.rennevan.visit.widget.FragmentTabHostEx;

public class WeiduMainActivity extends BasePayActivity implements OnCheckedChangeListener {

    public final static String TAB_QUXIAN = "quxian";
    public final static String TAB_DATE = "date";
    public FragmentTabHostEx mTabHost;
    /**
     * The index order matches the order in which tabs are added, so mRadios[0] is the button for
     * tab 0.
     */
    public RadioButton[] mRadios;
    private RadioGroup mRadioGroup;

    private RadioButton radio_quxian;
    private RadioButton radio_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_record_add_item_main, "围度记录");
        this.setSwipeBackEnable(false);
        initViews();
        setupTabView();
        addListener();

    }

    private void initViews() {
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);

        radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
        radio_date = (RadioButton) findViewById(R.id.radio_date);

        mRadios = new RadioButton[] { radio_quxian, radio_date };
    }

    private void setupTabView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The tab widget is hidden, so the radio group is the only visible way to change tabs.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        final TabSpec ts1 = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
        mTabHost.addTab(ts1, WeiduQuxianFragment.class, null);
        final TabSpec ts2 = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
        mTabHost.addTab(ts2, WeiduDateFragment.class, null);

        // Tab 0 is selected directly, and its radio is checked before addListener attaches the
        // listener, so this first check does not trigger onCheckedChanged.
        mTabHost.setCurrentTab(0);
        mRadios[0].setChecked(true);

    }

    private void addListener() {

        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {
        // Any id other than the two radio buttons leaves the current tab unchanged.
        switch (checkedId) {
        case R.id.radio_quxian:
            mTabHost.setCurrentTabByTag(TAB_QUXIAN);
            break;
        case R.id.radio_date:
            mTabHost.setCurrentTabByTag(TAB_DATE);
            break;
        default:
            break;
        }

    }

}
