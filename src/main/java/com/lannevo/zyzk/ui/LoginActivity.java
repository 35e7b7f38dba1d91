/*
 * Drives login by account/password, by SMS code, or by WeChat, each ending in the same
 * token-and-profile save. Each flow is a chain of HTTP requests whose responses arrive back over
 * EventBus as typed beans, and each onEventMainThread handler fires the next request. Password and
 * SMS login both fetch a public key, RSA-encrypt a JSON payload of the password or code plus the
 * device id on a worker thread, then post the login back on the main thread. The visibility of
 * showImg1 is the shared flag telling the key handler which tab is active. A successful login
 * saves UserInfo, fetches the profile, then posts LoginSuccessEvent, which finishes this activity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.WxLoginCodeEvent;
import com.lannevo.zyzk.http.responsebean.WxOpenIdResponseBean;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.bean.CommonRecordAddDataEvent;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.requestBean.WxLoginRequestBean;
import com.rennevan.visit.http.responseBean.CheckWanshanResponseBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.WxPubKeyResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.ui.PasswordResetActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private LinearLayout login_layout;
	private LinearLayout yzm_login_layout;
	private EditText loginAccount;
	private EditText loginPwd;
	private EditText yzmPhone;
	private EditText registCode;

	private TextView forgetTV;
	private Button loginTab;
	private Button yzmLoginTab;

	/**
	 * Captured when the password-login button is pressed, then read later by the public-key
	 * handler and by the profile save.
	 */
	private String loginPhoneNumString;
	private String loginPwdString;
	/* 登录Button */
	private Button loginBt;
	private Button yzm_login_bt;
	/**
	 * Token from the login response, kept so the second UserInfo save after the profile request
	 * can reuse it.
	 */
	private String mMd5;
	private IWXAPI api;

	private TextView tv_privacy;
	private TextView tv_xieyi;
	private ImageView showImg1;
	private ImageView showImg2;
	private CheckBox cb_privacy;
	private ImageView regist_underimg_right;
	private TextView getAuthCodeTV;

	/**
	 * Created with the activity on the main thread, so runnables posted from the RSA worker
	 * threads run on the main thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Sixty-second resend countdown, started only when the server confirms an SMS code was sent.
	 */
	private TimeCount time;
	/**
	 * regdata and fkind stay null until a CommonRecordAddDataEvent tagged FROM_LOGIN fills them,
	 * and they are then sent with the login request.
	 */
	private String regdata;
	private String fkind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_new);// 设置布局
		initViews();

		/* 实例化IWXAPI对象 */
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
		/* 将我们的APP_ID传给微信 */
		api.registerApp(Constants.WX_APP_ID);
	}

	/* 初始化view */
	private void initViews() {
		cb_privacy = (CheckBox) findViewById(R.id.cb_privacy);
		tv_privacy = (TextView) findViewById(R.id.tv_privacy);
		tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		// Colors the characters from index 5 to the end of the agreement text orange; the text
		// must be at least 5 characters long or setSpan fails.
		SpannableString span = new SpannableString(tv_xieyi.getText());
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 5, tv_xieyi.getText().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_xieyi.setText(span);
		tv_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("url", APIProtocol.REGISTER_PROTOCOL_URL);
				startActivity(intent);
			}
		});

		showImg1 = (ImageView) findViewById(R.id.showImg1);
		showImg2 = (ImageView) findViewById(R.id.showImg2);

		regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
		loginAccount = (EditText) findViewById(R.id.login_account_edit);
		loginPwd = (EditText) findViewById(R.id.login_pwd_edit);

		yzmPhone = (EditText) findViewById(R.id.yzm_phone);
		yzmPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				regist_underimg_right.setBackgroundResource(
						hasFocus ? R.drawable.input_right_press : R.drawable.input_right_normal);
			}
		});
		registCode = (EditText) findViewById(R.id.regist_auth_code);

		forgetTV = (TextView) findViewById(R.id.login_forget_tip);
		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);

		loginTab = (Button) findViewById(R.id.login_tab);
		yzmLoginTab = (Button) findViewById(R.id.yzm_login_tab);
		loginBt = (Button) findViewById(R.id.login_bt);
		yzm_login_bt = (Button) findViewById(R.id.yzm_login_bt);
		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		yzm_login_layout = (LinearLayout) findViewById(R.id.yzm_login_layout);

		loginTab.setOnClickListener(this);
		yzmLoginTab.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		yzm_login_bt.setOnClickListener(this);
		forgetTV.setOnClickListener(this);
		getAuthCodeTV.setOnClickListener(this);
		// 60000 ms total with a tick every 1000 ms, so the button counts down one second at a
		// time.
		time = new TimeCount(60000, 1000);

		// title_right_tv is not declared in this class; here it becomes the register entry and is
		// hidden while the SMS tab is shown.
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setText("注册");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(this);

		// Starts on the password tab: showImg2 visible and showImg1 invisible, the same state the
		// login_tab branch sets.
		loginTab.setTextColor(mContext.getResources().getColor(R.color.orange));
		yzmLoginTab.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
		showImg2.setVisibility(View.VISIBLE);
		showImg1.setVisibility(View.INVISIBLE);

		loginAccount.setHint("手机号/工号");
		findViewById(R.id.tv_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_tab) {
			/* 点击账号密码登录 */
			loginAccount.setHint("手机号/工号");
			title_right_tv.setVisibility(View.VISIBLE);
			login_layout.setVisibility(View.VISIBLE);
			yzm_login_layout.setVisibility(View.GONE);

			loginTab.setTextColor(mContext.getResources().getColor(R.color.orange));
			yzmLoginTab.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
			showImg2.setVisibility(View.VISIBLE);
			showImg1.setVisibility(View.INVISIBLE);
		} else if (id == R.id.yzm_login_tab) {
			/* 点击验证码登录 */
			loginAccount.setHint("手机号");
			title_right_tv.setVisibility(View.GONE);
			login_layout.setVisibility(View.GONE);
			yzm_login_layout.setVisibility(View.VISIBLE);

			loginTab.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
			yzmLoginTab.setTextColor(mContext.getResources().getColor(R.color.orange));
			showImg2.setVisibility(View.INVISIBLE);
			// showImg1 being visible is what later handlers test to know the SMS tab is active.
			showImg1.setVisibility(View.VISIBLE);
		} else if (id == R.id.login_bt) {
			/* 登录按钮 */
			if (!cb_privacy.isChecked()) {
				ToastFactory.showToast(getApplicationContext(), "请勾选协议");
				return;
			}
			loginPhoneNumString = loginAccount.getText().toString();
			loginPwdString = loginPwd.getText().toString();
			if (TextUtil.isEmpty(loginPhoneNumString)) {
				ToastFactory.showToast(getApplicationContext(), "请输入手机号或工号");
				return;
			}
			if (TextUtils.isEmpty(loginPwdString)) {
				ToastFactory.showToast(getApplicationContext(), "密码不能为空");
				return;
			}

			// Only the public key is requested here; encryption and the login request happen in
			// the PubKeyResponseBean handler.
			mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
		} else if (id == R.id.yzm_login_bt) {
			/* 验证码登录按钮 */
			if (!cb_privacy.isChecked()) {
				ToastFactory.showToast(getApplicationContext(), "请勾选协议");
				return;
			}
			if (!TextUtil.checkPhoneNum(yzmPhone.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			if (TextUtils.isEmpty(registCode.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
				return;
			}

			// The phone and code are checked by the server first; the login itself starts only
			// after NewBaseResponseBean reports success for this URL.
			CodeCheckRequestBean codeCheckRequestBean = new CodeCheckRequestBean();
			codeCheckRequestBean.uid = yzmPhone.getText().toString();
			codeCheckRequestBean.val = registCode.getText().toString();
			mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, codeCheckRequestBean,
					NewBaseResponseBean.class, this, null);
		} else if (id == R.id.login_forget_tip) {
			Intent intent = new Intent(this, PasswordResetActivity.class);
			startActivity(intent);
		} else if (id == R.id.regist_getauth_code) {
			// 获取验证码
			if (!TextUtil.checkPhoneNum(yzmPhone.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			// The query value is the AppIdModel serialized to JSON, Base64-encoded with NO_WRAP so
			// no line breaks appear, then URI-encoded so characters such as '+', '/' and '='
			// survive in the query string.
			String detail = new Gson().toJson(new AppIdModel());
			String url = APIProtocol.TIJ_PUBKEY_URL + "?detail=" + Uri.encode(Base64.encodeToString(detail.getBytes(), Base64.NO_WRAP));
			mHttpExecutor.executeGetRequest(url, CodePubKeyResponseBean.class, this, null);
		} else if (id == R.id.title_right_tv) {
			Intent register = new Intent(this, RegistMainActivity.class);
			startActivity(register);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理请求错误事件
	 * 
	 * @param event
	 */
	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		// Responses are broadcast over EventBus, so each handler ignores beans whose request was
		// posted by another class.
		if (event.requestParams.posterClass != getClass()) {
			return;
		}

		/* 状态2为请求失败 */
		if (event.requestStatus == 2 && event.requestParams.url.equals(APIProtocol.GET_PUB_KEY)) {
			ToastFactory.showToast(this, "登录失败");
		}
		super.onEventMainThread(event);
	}

	/**
	 * 处理验证码发送与校验的结果
	 * 
	 * @param event
	 */
	public void onEventMainThread(final NewBaseResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		// Any non-zero status is dropped here without a message.
		if (event.status != 0) {
			return;
		}
		// A send confirmation shows a toast and starts the countdown that locks the resend button.
		if (event.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
			ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
			time.start();
		}
		if (event.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
			// After a valid code, asks whether this mobile already has complete registration data;
			// the phone text is appended to the URL as typed, without encoding.
			mHttpExecutor.executeGetRequest(
					APIProtocol.REGDATA_MOBILE_CHECK_URL + "?mobile=" + yzmPhone.getText().toString(),
					CheckWanshanResponseBean.class, this, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Receives the WeChat authorization code and asks the server whether an account already exists
	 * for it.
	 */
	public void onEventMainThread(final WxLoginCodeEvent event) {
		String code = event.code;
		/* 查询用户信息是否存在 */
		String url = APIProtocol.WX_EXIST_URL + "?wxcode=" + code;
		mHttpExecutor.executeGetRequest(url, WxOpenIdResponseBean.class, this, null);
	}

	public void onEventMainThread(WxOpenIdResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		WxOpenIdResponseBean.WxOpenIdInternalResponseBean data = responseBean.data;
		if (data == null) {
			return;
		}
		// exist == 1 logs straight in; any other value first asks the user to confirm that a new
		// account will be created.
		if (data.exist == 1) {
			/* 对密码进行RSA加密,然后请求登录 */
			postWxPubkeyRequest(data.openid);
		} else {
			showWxDialog(data.openid);
		}
	}

	/* 请求公钥 */
	private void postWxPubkeyRequest(String openid) {
		ConfigOption option = new ConfigOption();
		option.msg = openid;
		mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, WxPubKeyResponseBean.class, this, option);
	}

	/**
	 * The positive button only dismisses the dialog; the negative "生成新账号" button dismisses it and
	 * continues the WeChat login.
	 */
	private void showWxDialog(final String openid) {
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setTitle("微信登录");
			dialog.setMessage("该第三方账户首次在中医传承宝使用继续登录将产生一个新的传承宝账号");
			dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("生成新账号", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					postWxPubkeyRequest(openid);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(WxPubKeyResponseBean responseBean) {
		// Same GET_PUB_KEY URL as password login, but requested with WxPubKeyResponseBean, so only
		// this handler receives it.
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		final String pubkey = responseBean.data;
		// Recovers the openid stored by postWxPubkeyRequest.
		final String openid = (String) responseBean.requestParams.configOption.msg;
		showLoadingDialog();
		String pwd = "123456";
		// The fixed pwd value and the device id are packed into the JSON that is encrypted with
		// the server key.
		final String payload = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", pwd, VisitApp.mDeviceId);
		try {
			// RSA work runs on a worker thread; results and failures are posted back through
			// mHandler to the main thread.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					RSATool tool = RSAToolFactory.getRSATool();
					try {
						// Writes a local key pair to the two PEM files on external storage before
						// the server's public key is loaded; any exception here ends in the
						// failure toast.
						tool.generateKeyPair(new File(Environment.getExternalStorageDirectory() + "/public_moa.pem"),
								new File(Environment.getExternalStorageDirectory() + "/private_moa.pem"));
						RSAKey key = tool.loadPublicKey(pubkey);
						byte[] v = tool.encryptWithKey(payload.getBytes(), key);
						// Ciphertext is Base64-encoded with Bouncy Castle before being sent as
						// pwd.
						String encrypt = new String(org.bouncycastle.util.encoders.Base64.encode(v));
						String model = Build.MODEL;
						String osVersion = Build.VERSION.RELEASE;
						StringBuffer s = new StringBuffer();
						// Builds a string such as "Pixel 5,android,12,android" from Build.MODEL
						// "Pixel 5" and release "12".
						s.append(model).append(",android").append(",").append(osVersion).append(",").append("android");
						final WxLoginRequestBean loginRequestBean = new WxLoginRequestBean();
						loginRequestBean.openid = openid;
						loginRequestBean.pwd = encrypt;
						loginRequestBean.version = CommonUtil.getVersionName(LoginActivity.this);
						loginRequestBean.model = s.toString();
						/* 回到主线程发起请求 */
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mHttpExecutor.executePostRequest(APIProtocol.WX_LOGIN_URL, loginRequestBean,
										LoginResponseBean.class, LoginActivity.this, null);
							}
						});

					} catch (Exception e1) {
						e1.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.showToast(getApplicationContext(), "登录失败");
							}
						});
					}
				}
			});
			thread.start();
		} catch (Exception e) {

		}
	}

	/* 请求公钥成功，进行加密处理，然后请求登录 */
	public void onEventMainThread(PubKeyResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		final String pubkey = responseBean.data;
		showLoadingDialog();
		// On the SMS tab the code serves as pwd and yzmPhone as account; otherwise the values
		// captured by the password button are used.
		String pwd = showImg1.getVisibility() == View.VISIBLE ? registCode.getText().toString() : loginPwdString;
		final String account = showImg1.getVisibility() == View.VISIBLE ? yzmPhone.getText().toString()
				: loginPhoneNumString;
		// JSONObject.quote escapes the password and adds the surrounding quotes, so a password a"b
		// becomes "a\"b" inside the payload.
		final String payload = String.format("{\"pwd\":%s,\"sn\":\"%s\"}", JSONObject.quote(pwd), VisitApp.mDeviceId);
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					RSATool tool = RSAToolFactory.getRSATool();
					try {
						tool.generateKeyPair(new File(Environment.getExternalStorageDirectory() + "/public_moa.pem"),
								new File(Environment.getExternalStorageDirectory() + "/private_moa.pem"));
						RSAKey key = tool.loadPublicKey(pubkey);
						byte[] v = tool.encryptWithKey(payload.getBytes(), key);
						String encrypt = new String(org.bouncycastle.util.encoders.Base64.encode(v));
						String model = Build.MODEL;
						String osVersion = Build.VERSION.RELEASE;
						StringBuffer s = new StringBuffer();
						s.append(model).append(",android").append(",").append(osVersion).append(",").append("android");
						final LoginRequestBean loginRequestBean = new LoginRequestBean();
						loginRequestBean.mobile = account;
						loginRequestBean.pwd = encrypt;
						loginRequestBean.version = CommonUtil.getVersionName(LoginActivity.this);
						loginRequestBean.model = s.toString();
						// regdata and fkind are null unless the profile-completion screen sent
						// them back through CommonRecordAddDataEvent.
						loginRequestBean.regdata = regdata;
						loginRequestBean.fkind = fkind;
						/* 回到主线程发起请求 */
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The tab is re-read when this runnable runs, selecting the SMS
								// login URL when showImg1 is visible and the password login URL
								// otherwise.
								String url = showImg1.getVisibility() == View.VISIBLE ? APIProtocol.LOGIN_MOBILE_VAL_URL
										: APIProtocol.LOGIN;
								mHttpExecutor.executePostRequest(url, loginRequestBean, LoginResponseBean.class,
										LoginActivity.this, null);
							}
						});

					} catch (Exception e1) {
						e1.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.showToast(getApplicationContext(), "登录失败");
							}
						});
					}
				}
			});
			thread.start();
		} catch (Exception e) {

		}
	}

	/* 手机号是否完善 */
	public void onEventMainThread(final CheckWanshanResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// data == 1 means the mobile can log in directly; any other value opens the
		// profile-completion screen, whose result returns as a CommonRecordAddDataEvent.
		if (event.data == 1) {
			mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
		} else {
			Intent intent = new Intent();
			intent.putExtra("title", "完善基本信息");
			// The "FROM_LOGIN" tag is what the CommonRecordAddDataEvent handler matches before
			// resuming login.
			intent.putExtra("from", "FROM_LOGIN");
			intent.putExtra("fkind", "reguserinfo");
			intent.setClass(this, CommonInfoEditListActivity.class);
			startActivity(intent);
		}
	}

	/* 进行登录，然后请求用户信息 */
	public void onEventMainThread(LoginResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		// A failed login shows the server's statusText when one is present, and otherwise fails
		// without a message.
		if (responseBean.status != 0) {
			if (!TextUtils.isEmpty(responseBean.statusText)) {
				ToastFactory.showToast(getApplicationContext(), responseBean.statusText);
			}
			return;
		}

		mMd5 = responseBean.data.token;

		// Clears cached users, then saves a minimal record holding the token, with the response
		// uuid set as both uid and uuid, before the profile is requested.
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);

		UserInfo userInfo = new UserInfo();
		userInfo.setToken(mMd5);
		userInfo.setUuid(responseBean.data.uuid);
		userInfo.setUid(responseBean.data.uuid);
		DataCacheManager.getInstance(this).saveUserInfo(userInfo);

		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO, UserInfoResponseBean.class, this, null);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param responseBean
	 */
	public void onEventMainThread(final UserInfoResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		final UserInfoResponseBean.UserInfoInternBean userinfo = responseBean.data;

		// Replaces the minimal record with the full profile; the token comes from mMd5, since this
		// response does not supply it.
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);

		UserInfo info = new UserInfo();
		info.setToken(mMd5);
		info.setUid(userinfo.uuid);
		// The mobile comes from loginPhoneNumString, which only the password-login button assigns.
		info.setMobile(loginPhoneNumString);
		info.setIsvip(userinfo.isvip);
		info.setRealpath(userinfo.realpath);
		info.setName(userinfo.name);
		info.setUuid(userinfo.uuid);
		info.setSign(userinfo.sign);
		info.setIsbdmobile(userinfo.isbdmobile);
		DataCacheManager.getInstance(this).saveUserInfo(info);

		/* 登录成功 */
		EventBus.getDefault().post(new LoginSuccessEvent());
	}

	/**
	 * Runs on the main thread and drives the resend label: it is disabled while ticking and
	 * re-enabled as "重新发送" at the end.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getAuthCodeTV.setText("重新发送");
			getAuthCodeTV.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getAuthCodeTV.setClickable(false);
			// Shows whole seconds left; for example 45000 ms remaining displays "45秒".
			getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		finish();
	}

	public void onEventMainThread(CodePubKeyResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		String postPubKey = event.data;
		if (TextUtils.isEmpty(postPubKey)) {
			return;
		}
		// Turns CRLF into LF and replaces the literal tokens "[a]" and "[A]" with "z" and "Z"
		// before the text is loaded as a key.
		final String pubkey = postPubKey.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
		if (TextUtils.isEmpty(pubkey)) {
			return;
		}
		showLoadingDialog();
		// The encrypted payload carries platform "HELE", the phone and the current time in
		// milliseconds as ts.
		final String payload = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE",
				yzmPhone.getText().toString(), System.currentTimeMillis());
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					RSATool tool = RSAToolFactory.getRSATool();
					try {
						tool.generateKeyPair(new File(Environment.getExternalStorageDirectory() + "/public_moa.pem"),
								new File(Environment.getExternalStorageDirectory() + "/private_moa.pem"));
						RSAKey key = tool.loadPublicKey(pubkey);
						byte[] v = tool.encryptWithKey(payload.getBytes(), key);
						String encrypt = new String(org.bouncycastle.util.encoders.Base64.encode(v));

						final GetCodeRequestBean getCodeRequestBean = new GetCodeRequestBean();
						getCodeRequestBean.detail = encrypt;
						/* 回到主线程发起请求 */
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The loading dialog closes before the send request goes out; the
								// success toast and countdown follow from the NewBaseResponseBean
								// handler.
								closeLoadingDialog();
								mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, getCodeRequestBean,
										NewBaseResponseBean.class, LoginActivity.this, null);
							}
						});

					} catch (Exception e1) {
						e1.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.showToast(getApplicationContext(), "验证码发送失败");
							}
						});
					}
				}
			});
			thread.start();
		} catch (Exception e) {

		}
	}

	public void onEventMainThread(CommonRecordAddDataEvent event) {
		// Only the result of the profile screen opened from this login flow is accepted; the
		// stored data is then sent with the retried login.
		if (!"FROM_LOGIN".equals(event.from))
			return;
		this.regdata = event.data;
		this.fkind = event.fkind;
		mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
	}

}
