/*
 * Runs a withdrawal request screen in three server round trips, each answered by one of the
 * onEventMainThread handlers below. On start it loads the wallet balance, which labels the screen
 * and caps the amount. Tapping the code link fetches a public key, encrypts the phone number and a
 * timestamp with it on a worker thread, and asks the server to send a code, starting the countdown
 * once that succeeds. Tapping submit checks the form and has the server verify the code. Only
 * after that check succeeds does it post the withdrawal and close the screen.
 */
package com.lannevo.zyzk.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.CashOutRefreshEvent;
import com.lannevo.zyzk.http.requestbean.CashOutSubmitRequestBean;
import com.lannevo.zyzk.http.responsebean.WalletMainResponseBean;
import com.lannevo.zyzk.model.CashOutSubmitModel;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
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

/**
 * 提现申请
 */
public class CashOutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown for the code link; created in initViews but started only after the send request
     * returns status 0.
     */
    private TimeCount time;
    private EditText registPhone;
    private EditText registCode;
    private TextView getAuthCodeTV;
    private Button registBt;
    private ImageView regist_underimg_right;
    /**
     * Created with the activity on the main thread, so runnables posted from the encryption worker
     * run on the main thread, where the dialog and requests are handled.
     */
    private Handler mHandler = new Handler();

    private EditText et_cash_out_money;
    private EditText et_alipay_account;
    private EditText et_alipay_name;

    private TextView tv_cash_remain;
    private TextView tv_cash_out_all;

    /**
     * Last balance reply; it stays null until that reply arrives. While it is null, the "all"
     * shortcut does nothing and the amount is not checked against the balance.
     */
    private WalletMainResponseBean.WalletMainInternalResponseBean mWalletMainResponseInternal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cash_out, "提现申请");
        initViews();
        postRequest();
    }

    private void initViews() {
        regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
        registPhone = (EditText) findViewById(R.id.regist_phone);
        // The prefilled phone text is what the code request encrypts and what the code check later
        // sends as uid.
        registPhone.setText(VisitApp.mUserInfo.getMobile());
        registBt = (Button) findViewById(R.id.regist_bt);
        getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
        registCode = (EditText) findViewById(R.id.regist_auth_code);
        registBt.setOnClickListener(this);
        getAuthCodeTV.setOnClickListener(this);
        // these should be used when get_auth_code from sms
        time = new TimeCount(60000, 1000);

        et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
        et_alipay_name = (EditText) findViewById(R.id.et_alipay_name);
        et_cash_out_money = (EditText) findViewById(R.id.et_cash_out_money);
        tv_cash_remain = (TextView) findViewById(R.id.tv_cash_remain);
        tv_cash_out_all = (TextView) findViewById(R.id.tv_cash_out_all);

        tv_cash_out_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the balance string as is into the amount field; for example, a balance of
                // 100.5 fills 100.5, which then passes the balance check on submit.
                if (mWalletMainResponseInternal == null) return;
                et_cash_out_money.setText(mWalletMainResponseInternal.yprice);
            }
        });
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.L_WALLET_TOTAL_PRICE_URL, WalletMainResponseBean.class, this, null);
    }

    public void onEventMainThread(WalletMainResponseBean event) {
        if (event == null) return;
        // Replies of this type reach every subscriber, so posterClass drops ones requested by
        // other screens. A non-zero status or missing data leaves the label and cached balance
        // unchanged.
        if (event.requestParams.posterClass != getClass()) return;
        if (event.status != 0) return;
        if (event.data == null) return;

        tv_cash_remain.setText("账户余额：" + event.data.yprice);
        mWalletMainResponseInternal = event.data;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regist_getauth_code) {
            if (!TextUtil.checkPhoneNum(registPhone.getText().toString())) {
                ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
                return;
            }
            AppIdModel appIdModel = new AppIdModel();
            String detail = new Gson().toJson(appIdModel);
            // NO_WRAP keeps the Base64 on one line, and Uri.encode escapes the '+', '/' and '=' it
            // may contain so it survives as a query value.
            String appstr = Base64.encodeToString(detail.getBytes(), android.util.Base64.NO_WRAP);
            // The key reply is picked up by the CodePubKeyResponseBean handler, which continues
            // the send flow.
            mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" + Uri.encode(appstr), CodePubKeyResponseBean.class, this, null);
        } else if (id == R.id.regist_bt) {
            // Checks run in order (account, name, code, amount, then balance) and stop at the
            // first failure with a toast.
            if (TextUtils.isEmpty(et_alipay_account.getText().toString().trim())) {
                ToastFactory.showToast(getApplicationContext(), "请输入支付宝账号");
                return;
            }
            if (TextUtils.isEmpty(et_alipay_name.getText().toString().trim())) {
                ToastFactory.showToast(getApplicationContext(), "请输入支付宝认证姓名");
                return;
            }
            if (TextUtils.isEmpty(registCode.getText().toString())) {
                ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(et_cash_out_money.getText().toString().trim())) {
                ToastFactory.showToast(getApplicationContext(), "请输入提现金额");
                return;
            }
            // Compares parsed numbers; for example, an amount of 150 against a balance of 100.5
            // stops here.
            if (mWalletMainResponseInternal != null && TextUtil.parseDouble(et_cash_out_money.getText().toString().trim()) > TextUtil.parseDouble(mWalletMainResponseInternal.yprice)) {
                ToastFactory.showToast(getApplicationContext(), "提现金额不能大于账户余额");
                return;
            }
            CodeCheckRequestBean bean = new CodeCheckRequestBean();
            bean.uid = registPhone.getText().toString();
            bean.val = registCode.getText().toString();
            // Only the code is checked here; the withdrawal itself is posted from the
            // NewBaseResponseBean handler once this check returns status 0.
            mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, bean, NewBaseResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(NewBaseResponseBean event) {
        // One handler serves three URLs, told apart by requestParams.url. A non-zero status stops
        // every branch, so a failed code check never submits and a failed send never starts the
        // countdown.
        if (event.requestParams.posterClass != getClass()) {
            return;
        }

        if (event.status != 0) {
            return;
        }

        if (event.requestParams.url.equals(APIProtocol.L_WALLET_TIXIANINFO_ADD_URL)) {
            EventBus.getDefault().post(new CashOutRefreshEvent());
            finish();
            ToastFactory.showToast(CashOutActivity.this, "提现申请已提交");
        }

        if (event.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
            ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
            time.start();
        }

        if (event.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
            // Form values are read again when this reply arrives, not at the moment submit was
            // tapped.
            CashOutSubmitModel model = new CashOutSubmitModel();
            model.txjg = et_cash_out_money.getText().toString().trim();
            model.zfbxm = et_alipay_name.getText().toString().trim();
            model.zfbzh = et_alipay_account.getText().toString().trim();

            String detail = new Gson().toJson(model);
            // DEFAULT encoding may insert line breaks, unlike the NO_WRAP used for the key
            // request.
            final String appstr = Base64.encodeToString(detail.getBytes(), android.util.Base64.DEFAULT);

            CashOutSubmitRequestBean body = new CashOutSubmitRequestBean();
            body.detail = appstr;
            mHttpExecutor.executePostRequest(APIProtocol.L_WALLET_TIXIANINFO_ADD_URL, body, NewBaseResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(CodePubKeyResponseBean event) {
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        String pubKey = event.data;
        if (TextUtils.isEmpty(pubKey)) {
            return;
        }

        // 统一换行符，并把公钥中的 [a]/[A] 还原为 z/Z
        final String pubkey1 = pubKey.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
        if (TextUtils.isEmpty(pubkey1)) {
            return;
        }
        // The dialog opened here is closed by the worker below on both its success and its failure
        // path.
        showLoadingDialog();
        // The plaintext is a small JSON object with platform, mobile and ts, where ts is the
        // current time in milliseconds. The phone is read here on the main thread, before the
        // worker starts.
        final String s1 = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE", registPhone.getText().toString(), System.currentTimeMillis());
        try {
            // RSA work runs off the main thread; its results return through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RSATool rsaTool = RSAToolFactory.getRSATool();
                    try {
                        // 在应用私有目录生成公钥私钥文件 public_moa.pem & private_moa.pem
                        File file = new File(CashOutActivity.this.getFilesDir(), "public_moa.pem");
                        File file2 = new File(CashOutActivity.this.getFilesDir(), "private_moa.pem");
                        rsaTool.generateKeyPair(file, file2);

                        RSAKey rsaPubKey = rsaTool.loadPublicKey(pubkey1);

                        byte[] bt_encry = rsaTool.encryptWithKey(s1.getBytes(), rsaPubKey);
                        // The encrypted bytes are Base64-encoded with Bouncy Castle to form the
                        // detail string.
                        String result1 = new String(org.bouncycastle.util.encoders.Base64.encode(bt_encry));

                        final GetCodeRequestBean body = new GetCodeRequestBean();
                        body.detail = result1;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                                // Its reply is handled by the send branch of the
                                // NewBaseResponseBean handler.
                                mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, body, NewBaseResponseBean.class, CashOutActivity.this, null);
                            }
                        });

                    } catch (Exception e) {
                        // On failure the loading dialog opened above is closed and no
                        // request is sent.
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
        } catch (Exception e) {
        }
    }

    /**
     * Ticks once a second for 60 seconds, keeping the code link disabled and showing the whole
     * seconds left.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getAuthCodeTV.setText("获取验证码");
            // Restores the label and lets a new code be requested.
            getAuthCodeTV.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getAuthCodeTV.setClickable(false);
            // Integer division truncates, so 58999 ms left shows 58秒.
            getAuthCodeTV.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
