/*
 * Exchanges the user's purple-diamond balance for a cash red packet, with an SMS code check first.
 * On create it requests the user's totals; the reply sets the balance and ratio labels and fills
 * mWabaoTotalScoreResponse, which the live cash estimate and the upper-limit check read. The code
 * button first fetches a server public key, then RSA-encrypts a platform, mobile and timestamp
 * payload on a worker thread and posts it to the send URL. Once that succeeds, a 60-second
 * countdown starts. Submitting validates the code, and only a successful validation triggers the
 * exchange request, whose success broadcasts a refresh event and closes the screen.
 */
package com.lannevo.zyzk.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ZizuanCashOutRefreshEvent;
import com.lannevo.zyzk.wabao.http.response.WabaoTotalScoreResponse;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.ZizuanCashOutRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ZizuanCashOutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView regist_underimg_right;
	private EditText registPhone;
	private Button registBt;
	private TextView getAuthCodeTV;
	private EditText registCode;
	private TimeCount time;
	private EditText et_zizuan_account;
	private TextView tv_zizuan_cash_remain;
	private TextView tv_zizuan_cash_out_all;
	/**
	 * Holds the latest totals reply and stays null until the first successful one arrives, so
	 * every reader checks for null first.
	 */
	private WabaoTotalScoreResponse.WabaoTotalScoreInternalResponse mWabaoTotalScoreResponse;
	private TextView tv_zizuan_zhexian;
	private TextView tv_zizuan_bili;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zizuan_cash_out, "兑换红包");
		initViews();
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_TOTAL_DETAIL, WabaoTotalScoreResponse.class, this, null);
	}

	private void initViews() {
		regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
		registPhone = (EditText) findViewById(R.id.regist_phone);
		registPhone.setText(VisitApp.mUserInfo.getMobile());
		registBt = (Button) findViewById(R.id.regist_bt);
		getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
		registCode = (EditText) findViewById(R.id.regist_auth_code);
		registBt.setOnClickListener(this);
		getAuthCodeTV.setOnClickListener(this);
		// Counts down 60 000 ms with one tick per 1 000 ms. It is only started after the server
		// confirms that the SMS was sent.
		time = new TimeCount(60000, 1000);
		et_zizuan_account = (EditText) findViewById(R.id.et_zizuan_account);
		et_zizuan_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//换算人民币
				double dhsl = TextUtil.parseDouble(s.toString());
				// Zero, negative or unparsable amounts (as TextUtil.parseDouble reports them) show
				// a cash value of 0 without needing the totals.
				if(dhsl <= 0) {
					tv_zizuan_zhexian.setText("折合现金：" + 0 + "元");
				} else {
					if(mWabaoTotalScoreResponse != null) {
						// Converts the amount by dhmoney per dhnumber and rounds to cents. For
						// example, 150 at 1.5 per 100 gives 150*1.5*100/100 = 225, then 225/100.0
						// = 2.25. Until the totals arrive, the label is left unchanged.
						double dhsl2rmb = Math.round((dhsl * mWabaoTotalScoreResponse.dhmoney *100)/mWabaoTotalScoreResponse.dhnumber)/100.0 ;
						tv_zizuan_zhexian.setText("折合现金：" + dhsl2rmb + "元");
					}
				}
			}
		});
		tv_zizuan_cash_remain = (TextView) findViewById(R.id.tv_zizuan_cash_remain);
		tv_zizuan_cash_out_all = (TextView) findViewById(R.id.tv_zizuan_cash_out_all);
		tv_zizuan_cash_out_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWabaoTotalScoreResponse == null) {
					return;
				}
				// Fills in the whole displayed balance. The text change runs afterTextChanged,
				// which updates the cash estimate.
				et_zizuan_account.setText(mWabaoTotalScoreResponse.showyuanbao);
			}
		});
		tv_zizuan_zhexian = (TextView) findViewById(R.id.tv_zizuan_zhexian);
		tv_zizuan_bili = (TextView) findViewById(R.id.tv_zizuan_bili);
	}

	/**
	 * Receives the totals reply on the main thread. Replies posted for other screens, failed
	 * statuses and empty data are ignored, so the stored totals only change on a good reply.
	 */
	public void onEventMainThread(WabaoTotalScoreResponse wiowResponse) {
		if (wiowResponse == null) {
			return;
		}
		if (wiowResponse.requestParams.posterClass != getClass()) {
			return;
		}
		if (wiowResponse.status != 0) {
			return;
		}
		if(wiowResponse.data == null) {
			return;
		}
		tv_zizuan_cash_remain.setText("紫钻总数：" + wiowResponse.data.showyuanbao);
		// The ratio money is rounded to two decimals for display only, e.g. 1.234 → 123.4 → 123 →
		// 1.23.
		tv_zizuan_bili.setText("兑换比例：" + wiowResponse.data.dhnumber + "紫钻兑换" + Math.round(wiowResponse.data.dhmoney * 100)/100.0 + "元");
		// Stored last, after the labels are set, so the estimate and limit checks start using the
		// new values from here on.
		mWabaoTotalScoreResponse = wiowResponse.data;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.regist_getauth_code) {
			if (!TextUtil.checkPhoneNum(registPhone.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
				return;
			}
			AppIdModel model = new AppIdModel();
			String json = new Gson().toJson(model);
			// 进行编码
			String encodeUrl = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
			mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" + Uri.encode(encodeUrl), CodePubKeyResponseBean.class, this, null);
		} else if (id == R.id.regist_bt) {
			if (TextUtils.isEmpty(et_zizuan_account.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "请输入紫钻兑换数量");
				return;
			}
			// Checked separately from emptiness because text that is present can still parse to
			// zero or less.
			if(TextUtil.parseDouble(et_zizuan_account.getText().toString()) <= 0) {
				ToastFactory.showToast(getApplicationContext(), "紫钻兑换数量必须大于0");
				return;
			}
			// The limit is compared with yuanbao, not the displayed showyuanbao. It only applies
			// once the totals have loaded; before that, any positive amount passes.
			if(mWabaoTotalScoreResponse != null && TextUtil.parseDouble(et_zizuan_account.getText().toString()) > mWabaoTotalScoreResponse.yuanbao) {
				ToastFactory.showToast(getApplicationContext(), "超过可兑换最大数量");
				return;
			}
			if (TextUtils.isEmpty(registCode.getText().toString())) {
				ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
				return;
			}
			CodeCheckRequestBean mBean = new CodeCheckRequestBean();
			// The phone field's text is the identifier the code is checked against, so it must
			// match the number the code was sent to.
			mBean.uid = registPhone.getText().toString();
			mBean.val = registCode.getText().toString();
			// This is only the first of two requests. The exchange itself is posted from the
			// NewBaseResponseBean handler once validation succeeds.
			mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, mBean, NewBaseResponseBean.class, this, null);
		}
	}

	/**
	 * Keeps the code button unclickable while ticking and shows whole seconds left. For example,
	 * 59 999 ms left shows 59. onFinish restores the label and makes it clickable again.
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
			getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * One handler serves all three POST replies and tells them apart by request URL. Any reply
	 * from another screen or with a non-zero status stops the chain.
	 */
	public void onEventMainThread(NewBaseResponseBean response) {
		if (response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.requestParams.url.equals(APIProtocol.WBXQ_DUIHUAN_ADD_URL)) {
			// The refresh event is posted before finish so that subscribers hear of the new
			// exchange.
			EventBus.getDefault().post(new ZizuanCashOutRefreshEvent());
			finish();
			ToastFactory.showToast(this, "兑换红包成功");
		}
		if (response.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
			ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
			time.start();
		}
		if (response.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
			ZizuanCashOutRequestBean mZizuanCashOutRequestBean = new ZizuanCashOutRequestBean();
			// Reads the amount field at reply time, so an edit made while validation is pending is
			// what gets exchanged.
			mZizuanCashOutRequestBean.dnumber = et_zizuan_account.getText().toString();
			mHttpExecutor.executePostRequest(APIProtocol.WBXQ_DUIHUAN_ADD_URL, mZizuanCashOutRequestBean, NewBaseResponseBean.class, this, null);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so posts through it run on the
	 * main thread. The worker thread relies on this to touch dialogs and start requests.
	 */
	private Handler mHandler = new Handler();

	public void onEventMainThread(CodePubKeyResponseBean response) {
		if (response.requestParams.posterClass != getClass()) {
			return;
		}
		String content = response.data;
		if (TextUtils.isEmpty(content)) {
			return;
		}
		// Normalises the key text: CRLF becomes LF and the [a]/[A] markers become z/Z, so the
		// loader gets the expected form.
		content = content.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
		final String pubkey = content;
		if (TextUtils.isEmpty(pubkey)) {
			return;
		}
		showLoadingDialog();
		// The timestamp is System.currentTimeMillis() in milliseconds, formatted as a quoted
		// number.
		final String json = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE", registPhone.getText().toString(), System.currentTimeMillis());
		try {
			// RSA work runs off the main thread. The loading dialog, shown just before, is closed
			// on both the success and the failure path.
			new Thread(new Runnable() {

				@Override
				public void run() {
					RSATool rsa = RSAToolFactory.getRSATool();
					try {
						File keyDir = ZizuanCashOutActivity.this.getFilesDir();
						// Writes a key pair into the app's files directory on every run. An
						// exception here skips encryption and the send.
						rsa.generateKeyPair(new File(keyDir, "public_moa.pem"), new File(keyDir, "private_moa.pem"));
						RSAKey key = rsa.loadPublicKey(pubkey);
						byte[] encryBytes = rsa.encryptWithKey(json.getBytes(), key);
						// The ciphertext is Base64-encoded with Bouncy Castle's encoder and
						// becomes the request's detail field.
						String result = new String(org.bouncycastle.util.encoders.Base64.encode(encryBytes));
						final GetCodeRequestBean requestBean = new GetCodeRequestBean();
						requestBean.detail = result;
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
								// The send request is started back on the main thread. Its reply
								// reaches the NewBaseResponseBean handler, which starts the
								// countdown.
								mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, requestBean, NewBaseResponseBean.class, ZizuanCashOutActivity.this, null);
							}
						});
					} catch (Exception e) {
						// If encryption fails, no SMS request is sent and the loading dialog is
						// closed.
						e.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								closeLoadingDialog();
							}
						});
					}
				}
			}).start();
		} catch (Exception ex) {
		}
	}
}
