/*
 * Binds a phone number to the logged-in account through two chains of requests whose replies
 * arrive as EventBus events. Getting a code first fetches a server public key. It then
 * RSA-encrypts the platform, mobile and timestamp on a background thread, posts the result to the
 * send URL and starts a 60-second countdown once the server accepts. Binding first checks that the
 * number is not already used and that a code was typed. It then validates the code and, once
 * validation is accepted, posts the bind request. A successful bind updates the cached user,
 * closes the screen and posts a ChangeBaseInfoEvent. Each handler ignores replies whose
 * posterClass is not this activity, and NewBaseResponseBean replies are routed by their request
 * URL.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.http.responsebean.UserMobileExistResponseBean;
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

import de.greenrobot.event.EventBus;

import java.io.File;

public class MobileBdActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout login_layout;
    private LinearLayout regist_layout;
    private LinearLayout thirdlogin_sina;
    private LinearLayout thirdlogin_tencen;
    private LinearLayout thirdlogin_dajie;
    private LinearLayout thirdlogin_renren;
    private ImageView regist_underimg_left;
    private ImageView regist_underimg_right;
    private EditText registPhone;
    private EditText registCode;
    private Button registBt;
    private TextView getAuthCodeTV;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_bd, "绑定手机号码");
        initViews();
    }

    /**
     * 初始化界面view
     */
    private void initViews() {
        regist_underimg_left = (ImageView) findViewById(R.id.regist_underimg_left);
        regist_underimg_right = (ImageView) findViewById(R.id.regist_underimg_right);
        registPhone = (EditText) findViewById(R.id.regist_phone);
        registPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // Only the right underline image follows the phone field's focus, switching
                // between the pressed and normal drawables.
                regist_underimg_right.setBackgroundResource(arg1 ? R.drawable.input_right_press : R.drawable.input_right_normal);
            }
        });
        registBt = (Button) findViewById(R.id.regist_bt);
        regist_layout = (LinearLayout) findViewById(R.id.regist_layout);
        getAuthCodeTV = (TextView) findViewById(R.id.regist_getauth_code);
        registCode = (EditText) findViewById(R.id.regist_auth_code);

        registBt.setOnClickListener(this);
        getAuthCodeTV.setOnClickListener(this);

        // The countdown runs for 60 seconds and ticks once a second. It is only started after the
        // send request succeeds.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regist_getauth_code) {// 获取验证码
            if (!TextUtil.checkPhoneNum(registPhone.getText().toString())) {
                ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
                return;
            }
            AppIdModel appIdModel = new AppIdModel();
            // An AppIdModel is serialised to JSON and sent as the detail parameter of the
            // public-key request.
            String detailString = new Gson().toJson(appIdModel);
            // Base64.NO_WRAP keeps the value on one line, and the result is URL encoded before it
            // goes into the query string.
            String detail = Base64.encodeToString(detailString.getBytes(), Base64.NO_WRAP);
            mHttpExecutor.executeGetRequest(APIProtocol.TIJ_PUBKEY_URL + "?detail=" + Uri.encode(detail), CodePubKeyResponseBean.class, this, null);
        } else if (id == R.id.regist_bt) {

            if (!TextUtil.checkPhoneNum(registPhone.getText().toString().trim())) {
                ToastFactory.showToast(getApplicationContext(), "请输入合法手机号");
                return;
            }
            // Checks whether the trimmed number already belongs to an account. The reply decides
            // in onEventMainThread(UserMobileExistResponseBean) whether to go on to code
            // validation.
            mHttpExecutor.executeGetRequest(APIProtocol.USER_CHECK_EXIST_URL + "?mobile=" + registPhone.getText().toString().trim(), UserMobileExistResponseBean.class, this, null);

        }
    }

    public void onEventMainThread(UserMobileExistResponseBean data) {
        if (data.requestParams.posterClass != this.getClass()) {
            return;
        }
        // A non-empty uuid means the number is already tied to an account, and the chain stops
        // here. Otherwise the typed code must be non-empty before it is sent for validation.
        if (data.data != null && !TextUtils.isEmpty(data.data.uuid)) {
            ToastFactory.showToast(getApplicationContext(), "该手机号已绑定其他传承宝账号");
        } else {
            if (TextUtils.isEmpty(registCode.getText().toString())) {
                ToastFactory.showToast(getApplicationContext(), "验证码不能为空");
                return;
            }
            CodeCheckRequestBean body = new CodeCheckRequestBean();
            // uid carries the phone number and val carries the typed code.
            body.uid = registPhone.getText().toString();
            body.val = registCode.getText().toString();
            mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_VALIDATE_URL, body, NewBaseResponseBean.class, this, null);
        }
    }

    /**
     * All three POST replies in this screen share this type, so the request URL picks the step. A
     * validate reply leads to the bind request, whose own reply is handled by the first block. Any
     * non-zero status stops the chain silently.
     */
    public void onEventMainThread(NewBaseResponseBean data) {
        if (data.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (data.status != 0) {
            return;
        }
        if (data.requestParams.url.equals(APIProtocol.USER_BD_MOBILE_URL)) {
            // The cached UserInfo table is cleared, then the in-memory VisitApp.mUserInfo, which
            // must be non-null, gets the new number and bound flag and is saved again.
            DataCacheManager.getInstance(this.getApplicationContext()).clearTableDataCache(UserInfo.class);
            VisitApp.mUserInfo.setMobile(registPhone.getText().toString());
            VisitApp.mUserInfo.setIsbdmobile(true);
            DataCacheManager.getInstance(this.getApplicationContext()).saveUserInfo(VisitApp.mUserInfo);
            finish();
            ToastFactory.showToast(this, "绑定手机号成功");
            // The event lets other listening screens refresh the user's basic information after
            // the bind.
            EventBus.getDefault().post(new ChangeBaseInfoEvent());
        }
        if (data.requestParams.url.equals(APIProtocol.DX_VAL_SEND_URL)) {
            ToastFactory.showToast(this.getApplicationContext(), "验证码已经发送");
            // Starting the timer only after the server confirms the send keeps the button usable
            // when sending fails.
            time.start();
        }
        if (data.requestParams.url.equals(APIProtocol.DX_VAL_VALIDATE_URL)) {
            MobileChangeRequestBean body = new MobileChangeRequestBean();
            body.mobile = registPhone.getText().toString();
            mHttpExecutor.executePostRequest(APIProtocol.USER_BD_MOBILE_URL, body, NewBaseResponseBean.class, this, null);
        }

    }

    public void onEventMainThread(final CodePubKeyResponseBean data) {
        if (data.requestParams.posterClass != this.getClass()) {
            return;
        }
        String Key1 = data.data;
        if (TextUtils.isEmpty(Key1)) {
            return;
        }
        // Converts CRLF line endings to LF and turns the "[a]" and "[A]" markers into the letters
        // z and Z before the key text is parsed.
        final String publicKey = Key1.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
        if (TextUtils.isEmpty(publicKey)) {
            return;
        }
        // The dialog is closed on both the success path and the failure path inside the background
        // thread.
        showLoadingDialog();
        // The payload is built and the phone text read here on the main thread, before the work
        // moves to the background thread. ts is the current time in milliseconds.
        final String params = String.format("{\"platform\":\"%s\",\"mobile\":\"%s\",\"ts\":\"%d\"}", "HELE", registPhone.getText().toString(), System.currentTimeMillis());
        try {
            // Key handling and encryption run off the main thread. Results go back through
            // mHandler because the dialog, the toast and the HTTP call are used from the main
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    RSATool mRsaTool = RSAToolFactory.getRSATool();
                    try {
                        File keyDir = MobileBdActivity.this.getFilesDir();
                        // Writes a key pair to two PEM files in the app's private files directory
                        // before the server key is loaded.
                        mRsaTool.generateKeyPair(new File(keyDir, "public_moa.pem"), new File(keyDir, "private_moa.pem"));
                        RSAKey publicKey1 = mRsaTool.loadPublicKey(publicKey);
                        byte[] data1 = params.getBytes();
                        byte[] tempData = mRsaTool.encryptWithKey(data1, publicKey1);
                        // The encrypted bytes are Base64 encoded with BouncyCastle so they can be
                        // sent as the text field detail.
                        final String encryptKey = new String(org.bouncycastle.util.encoders.Base64.encode(tempData));
                        final GetCodeRequestBean body = new GetCodeRequestBean();
                        body.detail = encryptKey;// 设置请求参数
                        mHandler.post(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                                mHttpExecutor.executePostRequest(APIProtocol.DX_VAL_SEND_URL, body, NewBaseResponseBean.class, MobileBdActivity.this, null);
                            }
                        });
                    } catch (Exception e) {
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
        } catch (Exception e) {
        }
    }

    private Boolean flag = false;

    /**
     * Drives the code button: while running it is not clickable and shows the seconds left, and on
     * finish its label and clickability return.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            getAuthCodeTV.setText("获取验证码");
            getAuthCodeTV.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            getAuthCodeTV.setClickable(false);
            // Integer division rounds down, so 45500 ms left shows "45秒".
            getAuthCodeTV.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the main thread.
     */
    private Handler mHandler = new Handler();
}
