/*
 * Changes the signed-in user's mobile number through a chain of server requests, each started from
 * the reply to the one before. Requesting a code first fetches a public key. It then encrypts a
 * JSON payload holding the typed number and a millisecond timestamp on a worker thread, posts it
 * to the code-send endpoint, and starts a 60-second countdown on the request link. Submitting
 * posts the number and code for validation. A successful validation reply triggers the update
 * request, and a successful update reply rewrites the cached user record and closes the screen.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.MobileChangeRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;

public class ChangeMobileActivity extends BaseActivity implements OnClickListener {

	private Button loginTab;
	private Button registTab;
	private LinearLayout login_layout;
	private LinearLayout regist_layout;
	private EditText loginAccount;
	private EditText loginPwd;
	private EditText registCode;
	private EditText registPhone;
	private TextView getAuthCodeTV;

	private TextView forgetTV;
	private Button loginBt;
	private LinearLayout thirdlogin_renren;
	private LinearLayout thirdlogin_dajie;
	private LinearLayout thirdlogin_sina;
	private LinearLayout thirdlogin_tencen;
	private Button registBt;

	private Boolean flag = false;
	private ImageView regist_underimg_left;
	private ImageView regist_underimg_right;
	private ImageView showImg1;
	private ImageView showImg2;
	private TextView loginAccountErrorTV;
	private TextView codeErrorTV;
	private TextView registPwdErrorTV;
	private TextView loginPhonErrorTV;

	/**
	 * Created while the activity is built on the main thread, so runnables posted to it from the
	 * worker thread run on the main thread.
	 */
	private Handler mHandler = new Handler();

	private String authCode;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_mobile_change, "更改手机号码");

		initViews();
	}

	private void initViews() {
		regist_underimg_left = (ImageView) findViewById(R.id.regist_underimg_left);
		regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
		registPhone = (EditText) findViewById(R.id.regist_phone);
		registPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				regist_underimg_right
						.setBackgroundResource(arg1 ? R.drawable.input_right_press
								: R.drawable.input_right_normal);

			}
		});
		registBt = (Button) findViewById(R.id.regist_bt);
		regist_layout = (LinearLayout) findViewById(R.id.regist_layout);

		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
		registCode = (EditText) findViewById(R.id.regist_auth_code);

		registBt.setOnClickListener(this);
		getAuthCodeTV.setOnClickListener(this);

		// 60000 ms in total with a tick every 1000 ms; it is started only after the send endpoint
		// replies with status 0.
		time = new TimeCount(60000, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_getauth_code:
			// An invalid number stops the tap before any network call is made.
			boolean isPhone = TextUtil.checkPhoneNum(registPhone.getText()
					.toString());
			if(!isPhone){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			AppIdModel appIdModel = new AppIdModel();
			String sample = new Gson().toJson(appIdModel);
			// NO_WRAP keeps the Base64 on one line, and Uri.encode escapes characters such as +, /
			// and = so the value survives as a query parameter.
			sample = Uri.encode(Base64.encodeToString(sample.getBytes(), Base64.NO_WRAP));

			mHttpExecutor.executeGetRequest(
					APIProtocol.TIJ_PUBKEY_URL + "?detail="
							+ sample, CodePubKeyResponseBean.class, this, null);

			break;
		case R.id.regist_bt:
			boolean mobile = TextUtil.checkPhoneNum(registPhone.getText()
					.toString().trim());
			if(!mobile){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			String ver = registCode.getText().toString();
			if(TextUtils.isEmpty(ver)){
				ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
				return;
			}
			// uid carries the phone number and val carries the code as entered.
			CodeCheckRequestBean bean = new CodeCheckRequestBean();
			bean.uid = registPhone.getText().toString();
			bean.val = registCode.getText().toString();
			mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL,
					bean, NewBaseResponseBean.class, this, null);

			break;
		default:
			break;
		}
	}

	/**
	 * Handles the replies to all three POSTs from this screen and picks the step by request URL; a
	 * given reply matches at most one branch.
	 */
	public void onEventMainThread(NewBaseResponseBean data) {
		// Replies to requests made by other screens can arrive here too, so they are skipped by
		// comparing the poster class; a nonzero status below ends the chain without a message.
		if (data.requestParams.posterClass != getClass()) {
			return;
		}
		if (data.status != 0) {
			return;
		}
		if (data.requestParams.url.equals(APIProtocol.USER_MOBILE_UPDATE_URL)) {
			// The cached UserInfo table is cleared before the updated global user is saved, so the
			// cache ends up holding only the record with the new number.
			DataCacheManager.getInstance(getApplicationContext()).clearTableDataCache(UserInfo.class);
			VisitApp.mUserInfo.setMobile(registPhone.getText().toString());
			DataCacheManager.getInstance(getApplicationContext()).saveUserInfo(VisitApp.mUserInfo);
			finish();
			ToastFactory.showToast(this, "更改手机号成功");
		}
		if (data.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
			ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
			// The countdown makes the link unclickable until onFinish, which blocks repeat code
			// requests for 60 seconds.
			time.start();
		}
		if (data.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
			MobileChangeRequestBean reqBean = new MobileChangeRequestBean();
			// The number is read from the field again here, so it is whatever the field holds when
			// the validation reply arrives.
			reqBean.mobile = registPhone.getText().toString();
			mHttpExecutor.executePostRequest(
					APIProtocol.USER_MOBILE_UPDATE_URL, reqBean,
					NewBaseResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(CodePubKeyResponseBean data) {
		if (data.requestParams.posterClass != getClass()) {
			return;
		}
		// An empty key ends the flow without telling the user.
		String publicKey = data.data;
		if (TextUtils.isEmpty(publicKey)) {
			return;
		}
		// Line endings are normalised, and the "[a]" and "[A]" tokens are turned into z and Z
		// before the key text is loaded.
		publicKey = publicKey.replace("\r\n", "\n");
		publicKey = publicKey.replace("[a]", "z");
		publicKey = publicKey.replace("[A]", "Z");

		if (TextUtils.isEmpty(publicKey)) {
			return;
		}
		// The dialog stays up until the worker thread posts back either the send request or the
		// failure toast.
		showLoadingDialog();
		// For the number 12345678901 and a time of 123 ms this yields
		// {"platform":"HELE","mobile":"12345678901","ts":"123"}, with ts quoted as a string.
		final String sample = String
				.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}",
						"HELE", registPhone.getText().toString(),
						System.currentTimeMillis());
		final String finalPublicKey = publicKey;

		// Encryption runs off the main thread; the request is sent back on it
		new Thread(new Runnable() {
			@Override
			public void run() {
				RSATool tool = RSAToolFactory.getRSATool();
				try {
					File p = new File(Environment.getExternalStorageDirectory()
							+ "/public_moa.pem");
					File p2 = new File(Environment.getExternalStorageDirectory()
							+ "/private_moa.pem");
					tool.generateKeyPair(p, p2);
					RSAKey pKey = tool.loadPublicKey(finalPublicKey);

					// The JSON string is turned into bytes with the platform default charset
					// before encryption.
					byte[] encryptData = tool
							.encryptWithKey(sample.getBytes(), pKey);
					final String encodeToString2 = new String((org.bouncycastle.util.encoders.Base64
							.encode(encryptData)));

					// detail carries the Base64 ciphertext as the only field of the code-send
					// request.
					final GetCodeRequestBean bean = new GetCodeRequestBean();
					bean.detail = encodeToString2;

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							closeLoadingDialog();
							mHttpExecutor.executePostRequest(
									APIProtocol.DX_VAL_SEND_URL, bean,
									NewBaseResponseBean.class,
									ChangeMobileActivity.this, null);
						}
					});

				} catch (Exception e) {
					// A failure in key-file generation, key loading or encryption lands here; the
					// dialog is closed and a failure toast is shown on the main thread.
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							closeLoadingDialog();
							ToastFactory.showToast(getApplicationContext(), "获取验证码失败");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Countdown bound to the get-code link; it reads getAuthCodeTV from the enclosing activity, so
	 * initViews must have run before start is called.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getAuthCodeTV.setText("获取验证码");
			getAuthCodeTV.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getAuthCodeTV.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows 59.
			getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
