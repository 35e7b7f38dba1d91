/*
 * Shows the splash layout, waits LOADING_TIME milliseconds, then passes the launch checks before
 * leaving for the guide or the main screen. The delayed handler message checks whether the service
 * agreement was accepted; if not, a non-cancelable dialog asks for it, and acceptance is stored,
 * the application is initialised and the permission step follows. The permission step needs all
 * four permissions, records the device ID and navigates. A denial either closes the splash or,
 * when a permission is permanently denied, sends the user to system settings, whose return checks
 * the permissions again.
 */
package com.rennevan.visit.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.GuideActivity;
import com.lannevo.zyzk.ui.ZyzkMainActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.Preferences;
import com.rennevan.visit.util.SettingSharedPreferences;
import com.rennevan.visit.widget.ProtocolDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 闪屏页面
 */
public class SplashUI extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	public static final int LOADING_TIME = 2000; // 闪屏画面时长(单位：毫秒)

	private final int MSG_ID_START_MAIN = 1001;
	private final int MSG_ID_FINISH_LOADING = 1006;

	private static final int RC_PHONE_STATE_STORAGE_PERM = 124;
	private static final String[] PHONE_STATE_AND_STORAGE = new String[]{Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
			, Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Created without a Looper, the handler posts to the looper of the thread building the
	 * activity; only MSG_ID_START_MAIN is acted on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_ID_START_MAIN:
					if (Preferences.getInstance(getApplicationContext()).isProtocolRead()) {
						phoneStateAndStorageTask();
					} else {
						showProtocolDialog();
					}
					break;
			}
		}

	};

	private static final String PROTOCOL = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		init();
	}

	private void init() {
		// 发送消息，等待一定的时间后，进入下一个页面
		mHandler.sendEmptyMessageDelayed(MSG_ID_START_MAIN, LOADING_TIME);
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending delayed message keeps the dialog or navigation from running after
		// the activity is gone, for example when the user leaves within the first two seconds.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 根据情况跳转新手向导页面或者跳转主页面
	 */
	private void goToMain() {
		VisitApp app = (VisitApp) getApplicationContext();
		// The application-wide HTTP executor is created here if still missing, before the next
		// screen starts.
		if (app.httpExecutor == null)
			app.httpExecutor = new HttpExecutor(getApplicationContext());
		Class<?> activity = ZyzkMainActivity.class;
		if (SettingSharedPreferences.getInstance(getApplicationContext()).isShowGuide()) {
			activity = GuideActivity.class;
		}

		startActivity(new Intent(SplashUI.this, activity));
		// Finishing after starting the next screen takes the splash out of the back stack; the
		// fade transition must follow startActivity and finish to apply.
		finish();

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@AfterPermissionGranted(RC_PHONE_STATE_STORAGE_PERM)
	public void phoneStateAndStorageTask() {
		// The device ID is read only once READ_PHONE_STATE is held, which the all-granted check
		// guarantees.
		if (hasPhoneStateAndStoragePermissions()) {
			VisitApp.mDeviceId = CommonUtil.getDeviceID(this);
			goToMain();
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone_state_ask),
					RC_PHONE_STATE_STORAGE_PERM, PHONE_STATE_AND_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding to EasyPermissions is what triggers the callbacks below and re-runs the
		// @AfterPermissionGranted method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The settings dialog returns through onActivityResult with DEFAULT_SETTINGS_REQ_CODE; an
		// ordinary denial just closes the splash.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setTitle(R.string.rationale_title)
					.setRationale(R.string.rationale_permission_ask_again)
					.build()
					.show();
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
			if (hasPhoneStateAndStoragePermissions()) {
				VisitApp.mDeviceId = CommonUtil.getDeviceID(this);
				goToMain();
			} else {
				finish();
			}
		}
	}

	private boolean hasPhoneStateAndStoragePermissions() {
		return EasyPermissions.hasPermissions(this, PHONE_STATE_AND_STORAGE);
	}

	private void showProtocolDialog() {
		try {
			final ProtocolDialog dialog = new ProtocolDialog(mContext);
			dialog.setTitle("服务协议和隐私政策");

			// Not cancelable, so back presses and outside taps cannot skip the choice.
			dialog.setCancelable(false);

			dialog.setPositiveButton("暂不使用", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton("同意", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Acceptance is saved before init, so later launches skip the dialog and go
					// straight to the permission step.
					Preferences.getInstance(getApplicationContext()).setProtocolRead(true);
					VisitApp.getInstance().init();
					phoneStateAndStorageTask();
				}
			});

			dialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
