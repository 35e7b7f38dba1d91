/*
 * Final registration step: collects a display name and a password typed twice, then drives a chain
 * of bus-delivered responses that ends with a stored user. Pressing the button only validates the
 * input and opens CommonInfoEditListActivity tagged "FROM_REGISTER". A CommonRecordAddDataEvent
 * carrying that tag stores the extra data and requests a public key. The key response encrypts the
 * password off the main thread and posts the register request; its LoginResponseBean saves the
 * token and fetches the user profile. The profile response saves the full user and posts
 * LoginSuccessEvent, and every response handler ignores results whose posterClass is another
 * class.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.RegistRequestBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.CommonRecordAddDataEvent;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {
	private Button regist_bt;
	private EditText username_et;
	private EditText pwd_et, pwd_et1;
	private EventBus eventBus;
	/**
	 * Token from the register reply; kept because the user record saved after the profile reply
	 * reuses it.
	 */
	private String mMd5;
	/**
	 * Created on the main thread, so runnables the worker thread posts to it run on the main
	 * thread, where dialogs, toasts and views are touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * regdata and fkind stay null until a CommonRecordAddDataEvent tagged "FROM_REGISTER" arrives,
	 * and they are then copied into the register request.
	 */
	private String regdata;
	private String fkind;
	private CheckBox cb_privacy;
	/**
	 * Mobile number from the "mobile" extra; sent in the register request and later stored as both
	 * uid and mobile of the saved user.
	 */
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		setContentView(R.layout.layout_regist, "注册");
		cb_privacy = (CheckBox) findViewById(R.id.cb_privacy);
		cb_privacy.setMovementMethod(LinkMovementMethod.getInstance());
		username_et = (EditText) findViewById(R.id.username_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd_et1 = (EditText) findViewById(R.id.pwd_et1);
		eventBus = EventBus.getDefault();
		regist_bt = (Button) findViewById(R.id.regist_bt);
		regist_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The agreement box gates the whole click: when it is unchecked, the method
				// returns before any field is read.
				if(!cb_privacy.isChecked()){
					ToastFactory.showToast(getApplicationContext(), "请勾选协议");
					return;
				}
				String username = username_et.getText().toString().trim();
				String pwd = pwd_et.getText().toString().trim();
				// Values are trimmed first, so whitespace-only input counts as empty; the
				// confirmation is compared only after both of these values are non-empty.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
					ToastFactory.showToast(getApplicationContext(), "用户名或密码不能为空");
				} else if (!pwd_et.getText().toString().trim()
						.equals(pwd_et1.getText().toString().trim())) {
					ToastFactory.showToast(getApplicationContext(), "两次输入密码不一致");
				} else {
					// No request is sent from here; the flow resumes when a
					// CommonRecordAddDataEvent tagged "FROM_REGISTER" reaches this activity.
					Intent intent = new Intent();
					intent.putExtra("title", "完善基本信息");
					intent.putExtra("from", "FROM_REGISTER");
					intent.putExtra("fkind", "reguserinfo");
					intent.setClass(RegistActivity.this, CommonInfoEditListActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Receives the server public key requested in the CommonRecordAddDataEvent handler. A nonzero
	 * status is dropped without a message; on success the plaintext is built on the main thread,
	 * encrypted on a new thread, and the request is handed back through mHandler.
	 */
	public void onEventMainThread(final PubKeyResponseBean pubKeyResponseBean) {
		if (pubKeyResponseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (pubKeyResponseBean.status != 0) {
			return;
		} else {
			final String pubkey = pubKeyResponseBean.data;

			showLoadingDialog();
			// The password is read again here, so it must still be in the field when the key
			// arrives; it is quoted as a JSON string, so a quote or backslash in it stays text.
			final String requestJson = String.format(
					"{\"pwd\":%s,\"sn\":\"%s\"}", JSONObject.quote(pwd_et.getText()
							.toString().trim()), VisitApp.mDeviceId);
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// RSA work runs on this worker thread rather than on the main thread.
						RSATool rt = RSAToolFactory.getRSATool();
						try {
							// A key pair is generated into two files on external storage first,
							// but the encryption below uses only the key loaded from the server's
							// text.
							rt.generateKeyPair(new File(Environment
									.getExternalStorageDirectory()
									+ "/public_moa.pem"), new File(
									Environment.getExternalStorageDirectory()
											+ "/private_moa.pem"));
							RSAKey rsaKey = rt.loadPublicKey(pubkey);
							byte[] encryPwd = rt.encryptWithKey(
									requestJson.getBytes(), rsaKey);
							// Base64 turns the binary ciphertext into text for the request's pwd
							// field.
							final String pwd = new String(
									Base64.encode(encryPwd));

							// The model field joins four parts with commas; for example, model
							// "X1" with release "10" gives "X1,android,10,android".
							String model = Build.MODEL;
							String version = Build.VERSION.RELEASE;
							StringBuffer sb = new StringBuffer();
							sb.append(model);
							sb.append(",");
							sb.append("android");
							sb.append(",");
							sb.append(version);
							sb.append(",");
							sb.append("android");

							final RegistRequestBean requestBean = new RegistRequestBean();
							requestBean.mobile = mobile;
							requestBean.pwd = pwd;
							requestBean.version = CommonUtil
									.getVersionName(RegistActivity.this);
							requestBean.model = sb.toString();
							requestBean.name = username_et.getText().toString().trim();
							requestBean.regdata = regdata;
							requestBean.fkind = fkind;
							// The register request is sent back on the main thread, and its reply
							// arrives as a LoginResponseBean.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mHttpExecutor.executePostRequest(
											APIProtocol.REGISTER_URL,
											requestBean,
											LoginResponseBean.class,
											RegistActivity.this, null);
								}
							});

						} catch (Exception e) {
							// No request is sent, so the loading dialog is closed here and the
							// user is told.
							e.printStackTrace();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									closeLoadingDialog();
									ToastFactory.showToast(getApplicationContext(), "注册失败");
								}
							});
						}
					}
				}).start();

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Register reply: a failure shows the server's statusText when there is one. On success the
	 * cached user is replaced by one holding only the token and uuid, saved before the profile
	 * request is sent.
	 */
	public void onEventMainThread(LoginResponseBean logResponseBean) {
		if (logResponseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (logResponseBean.status != 0) {
			if (!TextUtils.isEmpty(logResponseBean.statusText)) {
				ToastFactory.showToast(getApplicationContext(),
						logResponseBean.statusText);
			}
			return;
		}

		mMd5 = logResponseBean.data.token;
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(mMd5);
		userInfo.setUuid(logResponseBean.data.uuid);
		DataCacheManager.getInstance(this).saveUserInfo(userInfo);
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO,
				UserInfoResponseBean.class, this, null);

	}

	/**
	 * Entry back from the details form: events from any other source are ignored. A matching event
	 * stores regdata and fkind and requests the public key, which continues in the
	 * PubKeyResponseBean handler.
	 */
	public void onEventMainThread(CommonRecordAddDataEvent event) {
		if (!"FROM_REGISTER".equals(event.from)) {
			return;
		}
		regdata = event.data;
		fkind = event.fkind;
		mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY,
				PubKeyResponseBean.class, this, null);
	}

	/**
	 * 获取用户基本信息
	 * 
	 * @param userInfoResponseBean
	 *            UserInfoResponseBean
	 */
	public void onEventMainThread(
			UserInfoResponseBean userInfoResponseBean) {
		if (userInfoResponseBean == null
				|| userInfoResponseBean.requestParams.posterClass != this
						.getClass()) {
			return;
		}
		if (userInfoResponseBean.status != 0) {
			return;
		}
		UserInfoResponseBean.UserInfoInternBean data = userInfoResponseBean.data;
		// The cached user is rebuilt from scratch: the token comes from the register reply, uid
		// and mobile both come from the "mobile" extra, and the rest comes from the profile.
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(mMd5);
		userInfo.setUid(mobile);
		userInfo.setMobile(mobile);
		userInfo.setType(data.type);
		userInfo.setRealpath(data.realpath);
		userInfo.setName(data.name);
		userInfo.setUuid(data.uuid);
		userInfo.setIsvip(data.isvip);
		userInfo.setSign(data.sign);
		userInfo.setIsbdmobile(data.isbdmobile);
		DataCacheManager.getInstance(this).saveUserInfo(userInfo);
		eventBus.post(new LoginSuccessEvent());
		ToastFactory.showToast(getApplicationContext(), "注册成功");
	}

	
	/**
	 * Closes this screen on LoginSuccessEvent.
	 */
	public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
		finish();
	}
}
