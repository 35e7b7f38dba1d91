/*
 * Hosts three fragments in a FragmentTabHostEx whose own tab strip is hidden, and uses a radio
 * group as the visible tab bar. onCreate reads "uid" and "bdocuid" from the intent, and getUid and
 * getBdocuid expose them. It then builds the views, registers the tabs and attaches the radio
 * listener, in that order. The title-right "添加" button opens CaseAddActivity with both ids. It is
 * shown only to users whose type is "doc", and only while the first tab is selected.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BlglFragment;
import com.rennevan.visit.fragments.PatientCaseListFragment;
import com.rennevan.visit.fragments.TwzxFragment;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.widget.FragmentTabHostEx;

public class PatientDetailMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;
    private RadioButton radio_blgl, radio_yltf, radio_twwz;
    private String uid;
    private String bdocuid;
    public FragmentTabHostEx mTabHost;
    public HttpExecutor mHttpExecutor;
    public RadioButton[] mRadios;
    public static final String TAB_BLGL = "blgl";
    public static final String TAB_YLTF = "yltf";
    public static final String TAB_TWWZ = "twwz";
    public int mMessageIndex;
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        bdocuid=getIntent().getStringExtra("bdocuid");
        mHttpExecutor = ((VisitApp) getApplicationContext()).httpExecutor;
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.layout_patient_main_detail, "病例");
        initViews();
        // setupTabView needs mTabHost and mRadios, which initViews assigns.
        setupTabView();
        // The listener is attached after setupTabView checks the first radio, so that initial
        // setChecked does not call onCheckedChanged.
        addListener();
    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
        }
    }

    /**
     * Returns null when the launching intent had no "uid" extra.
     */
    public String getUid() {
        return uid;
    }
    public String getBdocuid(){return bdocuid;}

    private void initViews() {
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        // radiogroup
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        // radiobutton
        radio_blgl = (RadioButton) findViewById(R.id.radio_blgl);
        radio_yltf = (RadioButton) findViewById(R.id.radio_yltf);
        radio_twwz = (RadioButton) findViewById(R.id.radio_twwz);

        // The array order matches the tab order in setupTabView: index 0 is blgl, 1 is yltf and 2
        // is twwz, so mRadios[i] belongs to tab i.
        mRadios = new RadioButton[]{radio_blgl, radio_yltf, radio_twwz};
        // The button starts visible only for "doc" users, which matches the first tab being
        // selected at start.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            title_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_right_tv.setVisibility(View.GONE);
        }
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(PatientDetailMainActivity.this, CaseAddActivity.class);
                mIntent.putExtra("uid", uid);
                mIntent.putExtra("bdocuid", bdocuid);
                startActivity(mIntent);
            }
        });

    }

    private void setupTabView() {
        // setup must run before addTab, and tab content goes into realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // With the widget hidden, the radio group is the only way to switch tabs.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tab1 = mTabHost.newTabSpec(TAB_BLGL).setIndicator(TAB_BLGL);
        mTabHost.addTab(tab1, BlglFragment.class, null);
        TabHost.TabSpec tab2 = mTabHost.newTabSpec(TAB_YLTF).setIndicator(TAB_YLTF);
        mTabHost.addTab(tab2, PatientCaseListFragment.class, null);
        TabHost.TabSpec tab3 = mTabHost.newTabSpec(TAB_TWWZ).setIndicator(TAB_TWWZ);
        mTabHost.addTab(tab3, TwzxFragment.class, null);
        // mIndex is not assigned in this class, so it keeps its default 0 and the BlglFragment tab
        // opens first.
        mTabHost.setCurrentTab(mIndex);
        mRadios[mIndex].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 切换Tab
        if (checkedId == R.id.radio_blgl) {
            // Coming back to the first tab shows the button again only for "doc" users. For others
            // it stays hidden, as set in initViews.
            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                title_right_tv.setVisibility(View.VISIBLE);
            }
            mTabHost.setCurrentTabByTag(TAB_BLGL);

        } else if (checkedId == R.id.radio_yltf) {
            // The second and third tabs always hide the add button.
            title_right_tv.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(TAB_YLTF);

        } else if (checkedId == R.id.radio_twwz) {

            title_right_tv.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(TAB_TWWZ);

        }

    }
}
