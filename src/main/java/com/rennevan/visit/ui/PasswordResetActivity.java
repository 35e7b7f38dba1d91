/*
 * Resets a forgotten password in two server round-trip chains, with any non-zero status stopping
 * the chain silently. Tapping the code link checks the phone number and requests a public key. The
 * key handler RSA-encrypts a platform/mobile/timestamp payload on a worker thread, then posts it
 * back to send the SMS code; a successful send starts a 60-second countdown on the link. Tapping
 * submit validates the form locally, then checks the code with the server. If the check succeeds,
 * a second public key is fetched, and the password plus device id are encrypted with it and posted
 * to the reset endpoint. The password is read from the field only at that last step, so it must
 * still be there when the key arrives.
 */
package com.rennevan.visit.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AppIdModel;
import com.rennevan.visit.http.requestBean.CodeCheckRequestBean;
import com.rennevan.visit.http.requestBean.GetCodeRequestBean;
import com.rennevan.visit.http.requestBean.PwdResetRequestBean;
import com.rennevan.visit.http.responseBean.CodePubKeyResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;
import org.json.JSONObject;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    private EditText registPhone;
    private EditText registPwd;
    private EditText registPwdNew;
    private Button registTab;
    private Button registBt;
    private TextView phoneRegistErrorTV;
    private TextView registPwdErrorTV;
    private TextView codeErrorTV;
    private LinearLayout thirdlogin_sina;
    private LinearLayout thirdlogin_tencen;
    private LinearLayout thirdlogin_renren;
    private LinearLayout thirdlogin_dajie;
    private TextView getAuthCodeTV;
    private EditText registCode;
    private ImageView regist_underimg_right;
    private ImageView regist_underimg_left;
    private Button loginTab;
    private Button loginBt;
    private EditText loginAccount;
    private EditText loginPwd;
    private TextView loginAccountErrorTV;
    private TextView loginPhonErrorTV;
    private LinearLayout regist_layout;
    private LinearLayout login_layout;
    private TextView forgetTV;
    private ImageView showImg1;
    private ImageView showImg2;
    private Boolean flag = false;
    private TimeCount time;
    private String authCode;
    /**
     * Created with the activity, on the main thread, so Runnables posted to it from the worker
     * thread run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pwd_reset, "忘记密码");
        initViews();
    }

    private void initViews() {
        regist_underimg_left = (ImageView) findViewById(R.id.regist_underimg_left);
        regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
        registPhone = (EditText) findViewById(R.id.regist_phone);
        registPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    regist_underimg_right.setBackgroundResource(R.drawable.input_right_press);
                } else {
                    regist_underimg_right.setBackgroundResource(R.drawable.input_right_normal);
                }

            }
        });
        registPwd = (EditText) findViewById(R.id.regist_pass);
        registPwdNew = (EditText) findViewById(R.id.regist_pass_new);
        registCode = (EditText) findViewById(R.id.regist_auth_code);
        phoneRegistErrorTV = (TextView) findViewById(R.id.phone_regist_error_tip);
        registPwdErrorTV = (TextView) findViewById(R.id.pass_regist_error_tip);
        codeErrorTV = (TextView) findViewById(R.id.code_regist_error_tip);
        getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
        registBt = (Button) findViewById(R.id.regist_bt);
        regist_layout = (LinearLayout) findViewById(R.id.regist_layout);
        registBt.setOnClickListener(this);

        getAuthCodeTV.setOnClickListener(this);
        // The countdown runs 60000 ms in 1000 ms steps. It is built here but started only after
        // the server confirms the code was sent.
        time = new TimeCount(60000, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.regist_getauth_code:
            // The phone number is not trimmed here, unlike the submit path.
            if (TextUtil.checkPhoneNum(registPhone.getText().toString())) {
                Gson gson = new Gson();
                AppIdModel bean = new AppIdModel();
                String detail = gson.toJson(bean);
                // The AppIdModel JSON is Base64-encoded without line breaks and then URI-encoded,
                // so it travels safely as the detail query parameter.
                String base64Value = new String(Base64.encodeToString(detail.getBytes(), Base64.NO_WRAP));
                mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" + Uri.encode(base64Value), CodePubKeyResponseBean.class,
                                this, null);
            } else {
                ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
            }

            break;
        case R.id.regist_bt:
            // Checks run in order: phone, code present, password present, then both password
            // fields equal after trimming; the first failure shows a toast and stops.
            if (TextUtil.checkPhoneNum(registPhone.getText().toString().trim())) {
                if (TextUtils.isEmpty(registCode.getText().toString())) {
                    ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(registPwd.getText().toString().trim())) {
                    ToastFactory.showToast(getApplicationContext(), "密码不能为空");
                    return;
                }
                if (!registPwd.getText().toString().trim().equals(registPwdNew.getText().toString().trim())) {
                    ToastFactory.showToast(getApplicationContext(), "密码不一致");
                    return;
                }

                CodeCheckRequestBean bean = new CodeCheckRequestBean();
                bean.uid = registPhone.getText().toString();
                bean.val = registCode.getText().toString();
                // Only phone and code are sent here; the password stays in the field until the key
                // for the reset request arrives.
                mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, bean, NewBaseResponseBean.class, this, null);
            } else {
                ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
            }
            break;
        }
    }

    public void onEventMainThread(PubKeyResponseBean responseBean) {
        // Ignores key responses requested by other screens.
        if (responseBean.requestParams.posterClass != getClass())
            return;
        String pubKey = responseBean.data;
        // JSONObject.quote adds quotes and escapes the password, so pwd has no quotes in the
        // format, while sn is wrapped in quotes as-is.
        String detail = String.format("{\"pwd\":%s,\"sn\":\"%s\"}", JSONObject.quote(registPwd.getText().toString().trim()), VisitApp.mDeviceId);
        try {
            RSATool rsaTool = RSAToolFactory.getRSATool();
            File pubFile = new File(getFilesDir(), "public_moa.pem");
            File pivFile = new File(getFilesDir(), "private_moa.pem");
            // Runs on the main thread, unlike the code-send path, and any exception is swallowed,
            // so no reset request is made and nothing is shown.
            rsaTool.generateKeyPair(pubFile, pivFile);
            RSAKey pubKeyLoad = rsaTool.loadPublicKey(pubKey);
            byte[] inputData1 = detail.getBytes();
            byte[] enOutputData = rsaTool.encryptWithKey(inputData1, pubKeyLoad);
            String base64Value = new String(org.bouncycastle.util.encoders.Base64.encode(enOutputData));

            PwdResetRequestBean bean = new PwdResetRequestBean();
            bean.mobile = registPhone.getText().toString().trim();
            bean.pwd = base64Value;

            String path = APIProtocol.PWD_RESET;
            mHttpExecutor.executePostRequest(path, bean, NewBaseResponseBean.class, this, null);
        } catch (Exception e) {

        }
    }

    /**
     * One handler serves three requests, told apart by the request URL.
     */
    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass())
            return;
        if (responseBean.status != 0)
            return;
        if (responseBean.requestParams.url.equals(APIProtocol.PWD_RESET)) {
            // Reached only for a zero status on the reset request; the toast uses this activity as
            // it finishes.
            finish();
            ToastFactory.showToast(this, "密码重置成功");
        }
        if (responseBean.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
            ToastFactory.showToast(getApplicationContext(), "验证码已经发送");
            // The countdown starts only after a successful send, so a failed send leaves the link
            // clickable.
            time.start();
        }
        if (responseBean.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
            // A successful code check triggers the key fetch, which leads on to
            // onEventMainThread(PubKeyResponseBean).
            mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(CodePubKeyResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass())
            return;
        String pubKey = responseBean.data;
        // An empty key stops the flow with no message to the user.
        if (TextUtils.isEmpty(pubKey))
            return;
        // Converts CRLF line endings to LF and applies the two bracket substitutions before the
        // key is parsed.
        final String pubkey1 = pubKey.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
        if (TextUtils.isEmpty(pubkey1))
            return;
        showLoadingDialog();
        // ts is the current time in milliseconds, so each request for a code encrypts a different
        // payload.
        final String s = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE", registPhone.getText()
                        .toString(), System.currentTimeMillis());

        try {
            // Key handling and encryption run off the UI thread while the loading dialog is shown.
            // Both outcomes post back through mHandler to close the dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RSATool rsaTool = RSAToolFactory.getRSATool();
                    try {
                        File pubFile = new File(getFilesDir(), "public_moa.pem");
                        File pivFile = new File(getFilesDir(), "private_moa.pem");
                        rsaTool.generateKeyPair(pubFile, pivFile);
                        RSAKey pubKeyLoad = rsaTool.loadPublicKey(pubkey1);
                        byte[] inputData1 = s.getBytes();
                        byte[] enOutputData = rsaTool.encryptWithKey(inputData1, pubKeyLoad);
                        final String base64Value = new String(org.bouncycastle.util.encoders.Base64.encode(enOutputData));
                        final GetCodeRequestBean requestBean = new GetCodeRequestBean();
                        requestBean.detail = base64Value;
                        // The HTTP request is started from the UI thread. Its result arrives in
                        // onEventMainThread(NewBaseResponseBean) under the DX_VAL_SEND_URL branch.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                                mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, requestBean, NewBaseResponseBean.class,
                                                PasswordResetActivity.this, null);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any encryption failure the dialog is closed and a failure toast is
                        // shown, and the countdown does not start.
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

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request a new code once the 60 seconds are up.
            getAuthCodeTV.setText("获取验证码");
            getAuthCodeTV.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45200 ms remaining shows "45秒". Keeping the
            // link unclickable on each tick blocks repeat requests.
            getAuthCodeTV.setClickable(false);
            getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
