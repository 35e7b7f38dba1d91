/*
 * Shows one switch that sets whether a group chat allows invites, using the "sid" and "inviteflag"
 * intent extras. Each toggle posts the new flag (1 on, 0 off) to the invite-update endpoint.
 * Replies arrive as EventBus events, and each handler ignores events posted by another class. A
 * successful update shows a toast and broadcasts a GroupChatInviteFlagSetEvent carrying the flag.
 * A request error or a missing network flips the switch back and reports the failure. The
 * reverting field is shared between that revert code and the change listener, so the revert itself
 * sends nothing.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.GroupChatInviteFlagSetEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.GroupChatInviteUpdateRequestBean;
import com.rennevan.visit.http.responseBean.GroupchatDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 群邀请设置页
 */
public class GroupChatInviteSetActivity extends BaseActivity {

    private int inviteflag;
    private String sid;
    private CheckBox cb_switch;
    /**
     * True only while the switch is being reset after a failed update; the change listener returns
     * at once while it is set.
     */
    private boolean reverting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groupchat_invite_set, "群管理");
        sid = getIntent().getStringExtra("sid");
        // A missing extra gives 0, so the switch then starts off.
        inviteflag = getIntent().getIntExtra("inviteflag", 0);
        initView();
        // 获取群详情
        mHttpExecutor.executeGetRequest(APIProtocol.MQTT_GROUP_DETAIL_URL + "?sid=" + sid, GroupchatDetailResponseBean.class, this, null);
        // This runs before the listener is attached, so setting the starting state posts no
        // update.
        cb_switch.setChecked((inviteflag == 0) ? false : true);
        cb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (reverting) {
                    return;
                }
                GroupChatInviteUpdateRequestBean bean = new GroupChatInviteUpdateRequestBean();
                bean.sid = sid;
                // Inside the listener the box already holds the new state, so reading it matches
                // isChecked.
                bean.iflag = cb_switch.isChecked() ? 1 : 0;
                mHttpExecutor.executePostRequest(APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL, bean, NewBaseResponseBean.class,
                        GroupChatInviteSetActivity.this, null);
            }
        });
    }

    /** 初始化view **/
    private void initView() {
        cb_switch = (CheckBox) findViewById(R.id.cb_switch);
    }

    /**
     * 通用post请求回调
     */
    public void onEventMainThread(NewBaseResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass()) {
            return;
        }

        if (bean.status != 0) {
            return;
        }

        if (APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL.equals(bean.requestParams.url)) {
            // The switch's current state gives both the toast wording and the flag put in the
            // broadcast below.
            ToastFactory.showToast(getApplicationContext(), "已" + (cb_switch.isChecked() ? "开启" : "关闭"));
            GroupChatInviteFlagSetEvent event = new GroupChatInviteFlagSetEvent();
            event.inviteFlag = cb_switch.isChecked() ? 1 : 0;
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void onEventMainThread(RequestStatusEvent event) {
        if (event.requestParams.posterClass != getClass()) {
            return;
        }

        // Status 0 shows the loading dialog and 1 closes it; 2 closes it and, for the invite
        // update only, also undoes the switch.
        switch (event.requestStatus) {
        case 0:
            showLoadingDialog();
            break;
        case 1:
            closeLoadingDialog();
            break;
        case 2:
            closeLoadingDialog();
            // 网络请求错误，更改状态
            if (APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL.equals(event.requestParams.url)) {
                // Revert the switch after a failed update so it matches the server again. The
                // change listener skips this setChecked call, so no further update is posted.
                reverting = true;
                cb_switch.setChecked(!cb_switch.isChecked());
                reverting = false;
                // The text names the attempted action from the reverted state: switching on,
                // failing and reverting to off gives "开启失败".
                ToastFactory.showToast(getApplicationContext(), "" + (cb_switch.isChecked() ? "关闭" : "开启") + "失败");
            }
            break;
        }
    }

    @Override
    public void onEventMainThread(NoNetworkEvent event) {
        // Unlike the status handler, this one has no poster-class check, so it closes the dialog
        // for any request.
        closeLoadingDialog();
        // 无网络，更改状态
        if (APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL.equals(event.requestParams.url)) {
            // Same revert as the request-error case, which the listener also skips.
            reverting = true;
            cb_switch.setChecked(!cb_switch.isChecked());
            reverting = false;
            ToastFactory.showToast(getApplicationContext(), "" + (cb_switch.isChecked() ? "关闭" : "开启") + "失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
