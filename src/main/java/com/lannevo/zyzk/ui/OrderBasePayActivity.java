/*
 * Runs the payment step for an order passed in by the launching Intent, through either Alipay or
 * WeChat Pay, for subclasses that supply the screen. executeAlipay fetches a server-signed order
 * string; its handler passes it to pay, which calls the Alipay SDK on a worker thread and returns
 * the result to mHandler on the main thread. executeWeixinpay fetches merchant settings; its
 * handler places a unified order, parses the prepay id from the XML reply and launches WeChat Pay,
 * which reports back as WxPayResultEvent. Both success paths end in handlePaySuccess. onCreate
 * must run before either execute method, since both read bean.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.eventbus.WxPayResultEvent;
import com.lannevo.zyzk.http.responsebean.OrderCreateResponseBean;
import com.lannevo.zyzk.wabao.http.request.WabaoRenwuCompleteRequestBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.AlipaySignResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.WeixinPayConfigResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.pay.PayResult;
import com.rennevan.visit.pay.SignUtils;
import com.rennevan.visit.pay.weixin.NetWorkFactory;
import com.rennevan.visit.pay.weixin.OrederSendInfo;
import com.rennevan.visit.pay.weixin.PrepayIdInfo;
import com.rennevan.visit.pay.weixin.WXpayUtils;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class OrderBasePayActivity extends BaseActivity {

	/**
	 * Order read from the "info" Intent extra in onCreate. Its oid, prices and titles feed both
	 * payment flows.
	 */
	OrderCreateResponseBean.OrderCreateInternalResponseBean bean;
    /**
     * Message codes that tell mHandler whether msg.obj holds a pay result string or an
     * account-check Boolean.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set from the "payvip" extra. When true, a successful payment also marks the cached user as
     * VIP.
     */
    boolean payVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payVip = getIntent().getBooleanExtra("payvip", false);
        bean = (OrderCreateResponseBean.OrderCreateInternalResponseBean) getIntent().getSerializableExtra("info");
    }

    public void executeAlipay(){
		// The server signs the order for this oid, and the signed string arrives in the
		// AlipaySignResponseBean handler below.
		mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_ALIPAY_ORDER_SIGN_URL+"?oid="+bean.oid, AlipaySignResponseBean.class, this, null);
	}

    public void executeWeixinpay(){
		mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_WXPAY_CONFIG_URL, WeixinPayConfigResponseBean.class, this, null);
    }

    public void onEventMainThread(AlipaySignResponseBean event){
        if(event != null && event.requestParams.posterClass == this.getClass()){
            if(event.status != 0){
                return;
            }

            // A null or empty signed string means nothing is handed to the SDK.
            if(event.data == null || event.data.isEmpty()){
                return;
            }
            pay(event.data);
        }
    }

    public void onEventMainThread(WeixinPayConfigResponseBean event){
        if(event != null && event.requestParams.posterClass == this.getClass()){
            if(event.status != 0){
                return;
            }

            if(event.data == null){
                return;
            }

            // The amount is rprice times 100, rounded: 9.99 times 100 gives 998.9999… in double
            // arithmetic, which rounds to "999". The order number is bean.oid, and the merchant id
            // and notify URL come from the server settings.
            OrederSendInfo orederSendInfo = new OrederSendInfo(Constants.WX_APP_ID, "APP-001", event.data.mchid, WXpayUtils.genNonceStr(), "中医传承宝", bean.oid, String.valueOf(Math.round(bean.rprice*100)), "196.168.1.1", event.data.notifyurl, "APP");
            NetWorkFactory.UnfiedOrder(getApplicationContext(), orederSendInfo, new NetWorkFactory.Listerner() {

                @Override
                public void Success(String response) {
                    // The XStream instance first denies every type, then allows null, primitives,
                    // String and PrepayIdInfo, so fromXML builds only those. processAnnotations
                    // applies PrepayIdInfo's field mappings to the reply elements.
                    XStream xStream = new XStream();
                    xStream.addPermission(NoTypePermission.NONE);
                    xStream.addPermission(NullPermission.NULL);
                    xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                    xStream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                    xStream.processAnnotations(PrepayIdInfo.class);
                    PrepayIdInfo prepayIdInfo = (PrepayIdInfo) xStream.fromXML(response);
                    if (prepayIdInfo != null){
                        // Starts the WeChat client payment with the prepay id plus the mchid and
                        // partnerid from the settings. The outcome arrives later as
                        // WxPayResultEvent.
                        WXpayUtils.Pay(prepayIdInfo.getPrepay_id(), event.data.mchid, event.data.partnerid);
                    }
                }

                @Override
                public void Faiulre(String failResult) {
                    // Failures of the unified order are only logged, and the user sees no message.
                    Log.d("sss", "fail    "+failResult);
                }
            },event.data.partnerid);
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     */
    public void pay(final String data) {
        // 订单
        final String orderInfo =data;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
        // string is sent to mHandler instead of touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderBasePayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     *
     */
    public void check(View v) {
        // Follows the same worker-thread pattern as pay, and mHandler shows the Boolean result as
        // a toast.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(OrderBasePayActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void getSDKVersion() {
        // Runs on the calling thread and shows the SDK version as a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo(double totalFee, String partner, String sellerId, String outTradeNo, String notifyUrl, String service, String itBPay, String returnUrl) {
        // Builds Alipay key="value" pairs joined by &. Subject and body come from the order's
        // ptitle and pdetail, payment_type is fixed at 1 and the charset at utf-8.
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + bean.ptitle + "\"";
        orderInfo += "&body=" + "\"" + bean.pdetail + "\"";
        orderInfo += "&total_fee=" + "\"" + totalFee + "\"";
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        orderInfo += "&service=" + "\"" + service + "\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=" + "\"" + itBPay + "\"";
        orderInfo += "&return_url=" + "\"" + returnUrl + "\"";
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取本地订单号
     *
     */
    public String getOutTradeNo() {
        // Ten characters of month, day, hour, minute and second are followed by the digits of a
        // random int, and the result is cut to 15 characters. For example, the ten date digits
        // plus 1234567890 keep only 12345 from the random part. A negative int adds a minus sign
        // inside the kept part.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * Created on the main thread as a field, so handleMessage runs there and can show toasts for
     * results posted by the worker threads.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by the SDK into its status and
                    // result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePaySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(mContext, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };


    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content, String rsaKey) {
        // Delegates signing of the order string to SignUtils with the given key; getSignType
        // supplies the matching sign_type pair.
        return SignUtils.sign(content, rsaKey);
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Receives every WxPayResultEvent on the bus, without the posterClass check the HTTP handlers
     * use. errCode 0 is success, and any other value shows the failure toast.
     */
    public void onEventMainThread(WxPayResultEvent event){
        if(event.errCode == 0){
            //支付成功
            handlePaySuccess();
        }else {
            Toast.makeText(mContext, "支付失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Common success path for both payment methods.
     */
    private void handlePaySuccess(){
        Toast.makeText(mContext, "支付成功",
                Toast.LENGTH_SHORT).show();
        // For a VIP purchase the in-memory user is flagged, the cached UserInfo table is cleared,
        // and the updated user is saved in its place. VisitApp.mUserInfo must be non-null here.
        if(payVip){
            //更新UserInfo
            VisitApp.mUserInfo.setIsvip(true);
            DataCacheManager.getInstance(getApplicationContext()).clearTableDataCache(UserInfo.class);
            DataCacheManager.getInstance(getApplicationContext()).saveUserInfo(VisitApp.mUserInfo);
        }

        // Reports the paid oid to the task-complete endpoint with error tips off, so a failure
        // there is not shown.
        WabaoRenwuCompleteRequestBean requestBean = new WabaoRenwuCompleteRequestBean();

        requestBean.oid = bean.oid;
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        mHttpExecutor.executePostRequest(APIProtocol.WBXQ_RENWU_COMPLETE_URL, requestBean, NewBaseResponseBean.class, this, option);

        // Posted last, after the cache update and the task-complete request have been started, so
        // listeners such as the order screen can close.
        EventBus.getDefault().post(new PaySuccessEvent());

    }



}
