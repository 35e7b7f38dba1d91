/*
 * Settings screen that sends taps to about, general, password, mobile and logout actions. onCreate
 * sets mContext before findViews and addListener, and every click branch builds its Intent from
 * mContext. Password and mobile changes share one check on VisitApp.mUserInfo: no user opens
 * LoginActivity, a user without a bound mobile opens MobileBdActivity, and only a bound user
 * reaches the change screen. Logout goes through a confirmation dialog that logs out through the
 * application, opens ZyzkMainActivity and posts ChangeBaseInfoEvent on the default EventBus.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.ui.ChangeMobileActivity;
import com.lannevo.zyzk.ui.ChangePwdActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MobileBdActivity;
import com.lannevo.zyzk.ui.ZyzkMainActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.widget.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * 个人设置页面
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 退出登陆
     */
    private Button set_out_bt;

    /**
     * 密码修改
     */
    private View layout_pwd_change;

    /**
     * 手机号修改
     */
    private View layout_mobile_change;

    /**
     * 基本设置栏
     */
    private View layout_general;

    /**
     * 关于我们
     */
    private View layout_about_us;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set, getString(R.string.my_settings));
        mContext = this;
        findViews();
        addListener();
    }

    /**
     * 查找组件
     */
    private void findViews() {
        set_out_bt = (Button) findViewById(R.id.set_out_bt);
        // The logout button gets its listener here and the four rows get theirs in addListener;
        // all of them call onClick.
        set_out_bt.setOnClickListener(this);

        layout_about_us = findViewById(R.id.layout_about_us);
        layout_general = findViewById(R.id.layout_general);
        layout_pwd_change = findViewById(R.id.layout_pwd_change);
        layout_mobile_change = findViewById(R.id.layout_mobile_change);
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        layout_about_us.setOnClickListener(this);
        layout_general.setOnClickListener(this);
        layout_pwd_change.setOnClickListener(this);
        layout_mobile_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One handler for all five views, chosen by view id; an id that matches none of them does
        // nothing.
        if (id == R.id.set_out_bt) {
            showLogoutDialog();
        } else if (id == R.id.layout_about_us) {
            Intent about_inetnt = new Intent();
            about_inetnt.setClass(mContext, AboutUsActivity.class);
            startActivity(about_inetnt);
        } else if (id == R.id.layout_general) {
            Intent general_inetnt = new Intent();
            general_inetnt.setClass(mContext, GeneralActivity.class);
            startActivity(general_inetnt);
        } else if (id == R.id.layout_pwd_change) {
            Intent pwd_intent = new Intent();

            // The checks run in this order, so isIsbdmobile is called only on a non-null user; a
            // logged-in user whose isIsbdmobile() is false is sent to MobileBdActivity instead of
            // ChangePwdActivity.
            if(VisitApp.mUserInfo == null){
                pwd_intent.setClass(mContext, LoginActivity.class);
            }else if(!VisitApp.mUserInfo.isIsbdmobile()){
                pwd_intent.setClass(mContext, MobileBdActivity.class);
            }else{
                pwd_intent.setClass(mContext, ChangePwdActivity.class);
            }
            startActivity(pwd_intent);
        } else if (id == R.id.layout_mobile_change) {
            Intent mobile_intent = new Intent();

            // The same three-way check as for the password row, ending in ChangeMobileActivity.
            if(VisitApp.mUserInfo == null){
                mobile_intent.setClass(mContext, LoginActivity.class);
            }else if(!VisitApp.mUserInfo.isIsbdmobile()){
                mobile_intent.setClass(mContext, MobileBdActivity.class);
            }else{
                mobile_intent.setClass(mContext, ChangeMobileActivity.class);
            }
            startActivity(mobile_intent);
        }

    }

    private void showLogoutDialog() {
        // Any exception while building or showing the dialog is caught and only printed, so the
        // tap then shows nothing.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.more_logout_title);
            dialog.setMessage(R.string.exit_login_dialog_message);
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ((VisitApp) getApplication()).logOut();
                    Intent i=new Intent(SetActivity.this,ZyzkMainActivity.class);
                    startActivity(i);
                    // Posted after logOut has run, so subscribers handle it once the user is
                    // logged out.
                    EventBus.getDefault().post(new ChangeBaseInfoEvent());
                }
            });

            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog and the user stays logged in.
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
