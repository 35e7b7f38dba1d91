/*
 * First registration screen: checks a phone number, gets an SMS code sent to it, and validates
 * that code before opening RegistActivity with the number. Asking for a code takes two steps. A
 * GET carrying a Base64-encoded AppIdModel fetches a public key. The key response then encrypts
 * the phone number and a timestamp on a worker thread and posts the send request. The send and
 * validate requests both answer with NewBaseResponseBean, so its handler tells them apart by
 * request URL. A TimeCount countdown disables the resend link for sixty seconds after a code is
 * sent.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;

/**
 * 注册
 */
public class RegistMainActivity extends BaseActivity implements View.OnClickListener{
	private Button registBt;
	private EditText registPhone;
	private EditText registCode;
	private TextView getAuthCodeTV;
	private TimeCount time;
	private Handler mHandler = new Handler();
	private ImageView regist_underimg_right;
	/**
	 * Agreement text: characters from index 5 to the end are tinted orange, and tapping the view
	 * opens the protocol page.
	 */
	private TextView tv_xieyi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regist_main);
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		SpannableString sp = new SpannableString(tv_xieyi.getText());
		// setSpan needs start no greater than end, so the text must be at least five characters
		// long.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 5, tv_xieyi.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_xieyi.setText(sp);
		tv_xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegistMainActivity.this, WebViewActivity.class);
				intent.putExtra("url", APIProtocol.REGISTER_PROTOCOL_URL);
				startActivity(intent);
			}
		});
		regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
		registPhone = (EditText) findViewById(R.id.regist_phone);
		// Focus only switches the image beside the phone field between its pressed and normal
		// drawables.
		registPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					regist_underimg_right.setBackgroundResource(R.drawable.input_right_press);
				}else{
					regist_underimg_right.setBackgroundResource(R.drawable.input_right_normal);
				}
			}
		});
		registCode = (EditText) findViewById(R.id.regist_auth_code);
		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
		registBt = (Button) findViewById(R.id.regist_bt);
		registBt.setOnClickListener(this);
		getAuthCodeTV.setOnClickListener(this);
		// 60000 ms in total with 1000 ms ticks: roughly sixty updates of the remaining seconds,
		// after which the link is enabled again.
		time = new TimeCount(60000, 1000);
		findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Register button: the phone must pass checkPhoneNum and the code must be non-empty before
		// the code is sent for validation; the reply is handled in
		// onEventMainThread(NewBaseResponseBean).
		if (id == R.id.regist_bt) {
			if(!TextUtil.checkPhoneNum(registPhone.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			if(TextUtils.isEmpty(registCode.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
				return;
			}
			CodeCheckRequestBean codeCheckRequestBean = new CodeCheckRequestBean();
			codeCheckRequestBean.uid = registPhone.getText().toString();
			codeCheckRequestBean.val = registCode.getText().toString();
			mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL,
					codeCheckRequestBean, NewBaseResponseBean.class, this, null);
		} else if (id == R.id.regist_getauth_code) {
			if(!TextUtil.checkPhoneNum(registPhone.getText().toString())){
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			// First step of the code request: the AppIdModel is serialized to JSON,
			// Base64-encoded, and URL-encoded into the detail query parameter; the reply arrives
			// as a CodePubKeyResponseBean.
			AppIdModel appIdModel = new AppIdModel();
			String deta = new Gson().toJson(appIdModel);
			// NO_WRAP keeps the value on one line, and Uri.encode then escapes '+', '/' and '=' so
			// they survive in the query string.
			String detail = Base64.encodeToString(deta.getBytes(), Base64.NO_WRAP);
			mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL+"?detail="+Uri.encode(detail), CodePubKeyResponseBean.class, this, null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A nonzero status is ignored without a message. The URL check routes each reply: the send URL
	 * shows a toast and starts the countdown, and the validate URL opens RegistActivity.
	 */
	public void onEventMainThread(NewBaseResponseBean newBaseResponseBean) {
		if (newBaseResponseBean.requestParams.posterClass != this
				.getClass()) {
			return;
		}
		if (newBaseResponseBean.status != 0) {
			return;
		}
		if(newBaseResponseBean.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)){
			ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
			time.start();
		}
		if(newBaseResponseBean.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)){
			Intent intent = new Intent(this, RegistActivity.class);
			// The number is read from the field when the reply arrives, so an edit made after
			// pressing the button changes what is passed on.
			intent.putExtra("mobile", registPhone.getText().toString());
			startActivity(intent);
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

	public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
		finish();
	}

	/**
	 * Countdown driving the code link: onTick disables clicking and shows the whole seconds left,
	 * and onFinish restores the resend text and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			getAuthCodeTV.setText("重新发送");
			getAuthCodeTV.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getAuthCodeTV.setClickable(false);
			// Integer division floors, so 59400 ms shows "59秒".
			getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	
	/**
	 * Second step of the code request: normalizes the received key, builds the plaintext on the
	 * main thread, then encrypts on a new thread and posts the send request through mHandler.
	 */
	public void onEventMainThread(final CodePubKeyResponseBean codePubKeyResponseBean) {
		if (codePubKeyResponseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		String pubkey = codePubKeyResponseBean.data;
		if(TextUtils.isEmpty(pubkey)){
			return;
		}
		// The key text is normalized before parsing: CRLF line endings become LF, and the "[a]"
		// and "[A]" markers are replaced with "z" and "Z".
		pubkey = pubkey.replace("\r\n", "\n");
		pubkey = pubkey.replace("[a]", "z");
		pubkey = pubkey.replace("[A]", "Z");
		final String pubkey1 = pubkey;
		if(TextUtils.isEmpty(pubkey)){
			return;
		}
		showLoadingDialog();
		// The plaintext holds the fixed platform value, the phone number from the field, and the
		// current time in milliseconds written as a quoted decimal.
		final String requestJson = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE", registPhone.getText().toString(), System.currentTimeMillis());
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					RSATool rt = RSAToolFactory.getRSATool();
					try {
						rt.generateKeyPair(new File(Environment
								.getExternalStorageDirectory()
								+ "/public_moa.pem"), new File(
								Environment.getExternalStorageDirectory()
										+ "/private_moa.pem"));
						// Encryption uses the key from the server; the pair generated just above
						// is not used for it.
						RSAKey rsaKey = rt.loadPublicKey(pubkey1);
						byte[] encryDetail = rt.encryptWithKey(
								requestJson.getBytes(), rsaKey);
						// The Base64 text of the ciphertext becomes the request's detail field.
						final String detail = new String(
								org.bouncycastle.util.encoders.Base64.encode(encryDetail));

						final GetCodeRequestBean requstBean = new GetCodeRequestBean();
						requstBean.detail = detail;
						
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// The dialog closes here on success; the catch below closes it
								// on failure.
								closeLoadingDialog();
								// The reply comes back as a NewBaseResponseBean for
								// DX_VAL_SEND_URL, whose handler starts the countdown.
								mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, requstBean, NewBaseResponseBean.class, RegistMainActivity.this, null);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						// On failure no send request is made and the countdown does not start, so
						// the link stays clickable.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.showToast(getApplicationContext(), "验证码发送失败");
							}
						});
					}
				}
			}).start();
		} catch (Exception e) {
		}
	}

}
