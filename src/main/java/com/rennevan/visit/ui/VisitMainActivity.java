/*
 * Main screen with five bottom tabs whose labels and Fragment classes depend on whether the
 * logged-in user's type is "doc". Selecting a radio button recolours all tabs and shows that tab's
 * Fragment, which is created on first use and afterwards only hidden or shown. A badge on the
 * message tab holds an unread total. It starts from the local message store and is then adjusted
 * by deltas from new-message events and from other screens.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.fragments.CurrentServiceFragment;
import com.rennevan.visit.fragments.DocVisitFragment;
import com.rennevan.visit.fragments.FamousDocFragment;
import com.rennevan.visit.fragments.KnowledgeFragment;
import com.rennevan.visit.fragments.MainFragment;
import com.rennevan.visit.fragments.MessageFragment;
import com.rennevan.visit.fragments.PatientFragment;
import com.rennevan.visit.fragments.YfRecommendFragment;
import com.rennevan.visit.im.MqttMessageRecModel;

import java.util.List;

/**
 * 问诊端主页面：底部五个标签切换各 Fragment（医生与患者的标签不同，第三个都是消息），
 * 消息标签上显示未读消息总数。
 */
public class VisitMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each label array lines up index by index with its Fragment array and with the five radio
     * buttons; all must keep five entries, since onCreate indexes the labels by radio position.
     */
    private static final String[] TABS_DOC = {"首页", "患者", "消息", "随访", "名方"};
    private static final Class<?>[] FRAGMENTS_DOC = {MainFragment.class, PatientFragment.class,
            MessageFragment.class, DocVisitFragment.class, YfRecommendFragment.class};
    private static final String[] TABS_PAT = {"首页", "找医生", "消息", "咨询", "文章"};
    private static final Class<?>[] FRAGMENTS_PAT = {MainFragment.class, FamousDocFragment.class,
            MessageFragment.class, CurrentServiceFragment.class, KnowledgeFragment.class};

    private RadioGroup mRadioGroup;
    private RadioButton[] mRadios;
    private TextView mUnreadText;
    private Class<?>[] mFragmentClasses;
    /**
     * The Fragment now visible, which is hidden at the next tab switch.
     */
    private Fragment mCurrentFragment;
    /**
     * 未读消息总数：启动时从本地消息库统计，新消息到达时加一，会话被读或删除时由消息页减去。
     */
    private int mUnreadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.visit_main_radiogroup);
        mRadios = new RadioButton[]{(RadioButton) findViewById(R.id.visit_radio_tab0),
                (RadioButton) findViewById(R.id.visit_radio_tab1),
                (RadioButton) findViewById(R.id.visit_radio_tab2),
                (RadioButton) findViewById(R.id.visit_radio_tab3),
                (RadioButton) findViewById(R.id.visit_radio_tab4)};
        mUnreadText = (TextView) findViewById(R.id.visit_main_unread);

        String[] tabs;
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            tabs = TABS_DOC;
            mFragmentClasses = FRAGMENTS_DOC;
        } else {
            tabs = TABS_PAT;
            mFragmentClasses = FRAGMENTS_PAT;
        }
        for (int i = 0; i < mRadios.length; i++) {
            mRadios[i].setText(tabs[i]);
        }
        // The listener is set before the first tab is checked, so the setChecked call fires
        // onCheckedChanged and shows the home Fragment; in the reverse order nothing would be
        // shown at start.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadios[0].setChecked(true);
        loadUnreadCount();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mRadios.length; i++) {
            if (mRadios[i].getId() == checkedId) {
                // The selected tab gets the accent colour and every other tab turns grey.
                mRadios[i].setTextColor(0xff3bb4a0);
                showTab(i);
            } else {
                mRadios[i].setTextColor(0xff666666);
            }
        }
    }

    /**
     * 每个标签的 Fragment 第一次选中时创建，之后切换只显示/隐藏。
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        // A tag per index lets an existing Fragment be found again instead of being added twice.
        String tag = "tab" + index;
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // Reflection needs a public no-argument constructor on every listed Fragment
                // class; any failure is rethrown unchecked.
                fragment = (Fragment) mFragmentClasses[index].newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ft.add(R.id.visit_main_content, fragment, tag);
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved, at the
        // cost of losing it if the activity is then restored.
        ft.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    private void loadUnreadCount() {
        // Counts only records for the current user whose isRead is 0; a null result counts as
        // zero.
        List<MqttMessageRecModel> list = DataCacheManager.getInstance(this)
                .selectAllForEq(MqttMessageRecModel.class, "currentUid", VisitApp.getUserInfo().getUid());
        int count = 0;
        if (list != null) {
            for (MqttMessageRecModel model : list) {
                if (model.isRead == 0) {
                    count++;
                }
            }
        }
        // Passed as a delta onto the starting value of 0.
        updateUnreadCount(count);
    }

    /**
     * 按增量调整未读数（消息页清零某个会话时传入负数），为 0 时隐藏角标。
     */
    public void updateUnreadCount(int count) {
        // Example: at 5, a call with -8 gives -3, which is clamped to 0 and hides the badge; a
        // total of 120 shows as 99+.
        mUnreadCount += count;
        if (mUnreadCount < 0) {
            mUnreadCount = 0;
        }
        if (mUnreadCount > 0) {
            mUnreadText.setVisibility(View.VISIBLE);
            mUnreadText.setText(mUnreadCount > 99 ? "99+" : String.valueOf(mUnreadCount));
        } else {
            mUnreadText.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(MqttMessageRecModel messageRecModel) {
        // Each unread message event adds one; read messages and null events leave the count
        // unchanged.
        if (messageRecModel != null && messageRecModel.isRead == 0) {
            updateUnreadCount(1);
        }
    }
}
