/*
 * Runs a pay screen for one doctor's consultation service and sends the charge through the Alipay
 * SDK. onCreate requests the service details. That response fills the views, arms the pay button
 * and asks for usable coupons. A click on pay creates an order. The order response fetches the pay
 * configuration. That response signs the order string and hands it to PayTask on a worker thread.
 * The outcome comes back through mHandler on the main thread, and the price and coupon fields set
 * the amount charged.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.CouponListResponseBean;
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.DoctorPayResponseBean;
import com.rennevan.visit.http.responseBean.DoctorZxPayResponseBean;
import com.rennevan.visit.http.responseBean.PayConfigResponseBean;
import com.rennevan.visit.pay.PayResult;
import com.rennevan.visit.pay.SignUtils;
import com.rennevan.visit.protocol.APIProtocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 类说明：支付演示类
 */
public class PayTestActivity1 extends BaseActivity {
	/**
	 * Service id from the intent, or -1 when the extra is absent; it is sent as is in the details
	 * query.
	 */
	private int sid;
	/**
	 * Order id from the order response; it becomes out_trade_no in the signed order string, so it
	 * must be set before the pay config response arrives.
	 */
	private String oid;
	private String docuid;
	/**
	 * Price per consultation from the service details, used both for display and as the base
	 * amount charged.
	 */
	private float price;
	/**
	 * Discount of the chosen coupon; it stays 0 until a coupon event arrives, so without one the
	 * full price is charged.
	 */
	private float coupon = 0;
	private TextView tv_name;
	private TextView tv_position;
	private TextView tv_job;
	private ImageView iv_headview;
	private Button pay;
	private TextView info_coupon_tv;
	private View info_coupon_layout;
	/**
	 * toProfile and from_list are read only after a successful payment, to decide whether to open
	 * the current service list first.
	 */
	private CurrentServiceListInternalResponseBean toProfile;
	private boolean from_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main1, "图文咨询");
		toProfile = (CurrentServiceListInternalResponseBean) getIntent().getSerializableExtra("profile");
		mContext = this;
		sid = getIntent().getIntExtra("sid", -1);
		docuid = getIntent().getStringExtra("docuid");
		from_list=getIntent().getBooleanExtra("from_list", false);
		pay = (Button) findViewById(R.id.pay);
		iv_headview = (ImageView) findViewById(R.id.iv_headview);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_job = (TextView) findViewById(R.id.tv_job);
		info_coupon_tv = (TextView) findViewById(R.id.info_coupon_tv);
		info_coupon_layout = findViewById(R.id.info_coupon_layout);
		// The reply is delivered as a DoctorZxPayResponseBean event to the matching
		// onEventMainThread below.
		mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_SIGNAL_SERVICE_SIGNAL + "?docuid=" + docuid + "&sid=" + sid, DoctorZxPayResponseBean.class, this, null);
	}

	public void onEventMainThread(DoctorZxPayResponseBean event) {
		// Responses are dropped unless this class posted the request, so other screens' replies of
		// the same type are ignored.
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		List<DoctorZxPayResponseBean.DoctorZxPayInternalResponseBean2> sdetails = event.data.sdetails;
		// Numbers each notice on its own line; for notices "a" and "b" the builder holds
		// "1、a\n2、b\n".
		if (sdetails != null && !sdetails.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (DoctorZxPayResponseBean.DoctorZxPayInternalResponseBean2 sdetail : sdetails) {
				count++;
				sb.append(count).append("、").append(sdetail.sannouce).append("\n");
			}
			String tips = sb.toString();
			// Cuts off the final newline, giving "1、a\n2、b".
			tips = tips.substring(0, tips.lastIndexOf("\n"));
			((TextView) findViewById(R.id.tv_tips)).setText(tips);
		}

		String docrealpath = event.data.docrealpath;
		// Loads the doctor's photo as a 200 by 200 image addressed by docrealpath.
		VisitApp.getInstance().getFinalBitmap()
				.display(iv_headview, APIProtocol.MAP_URL1 + "?id=" + docrealpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
		tv_name.setText(event.data.docname);
		tv_position.setText(event.data.stype.descs);
		tv_job.setText(event.data.price + "元／次");
		pay.setText(event.data.price + "元  确认支付");
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Creates the order with the doctor as seller and the current user as buyer; the
				// reply continues in the DoctorPayResponseBean handler.
				mHttpExecutor.executeGetRequest(
						APIProtocol.ALIPAY_ORDER_PT + "?seller=" + event.data.docuid + "&buyer=" + VisitApp.getUserInfo().getUid(),
						DoctorPayResponseBean.class, PayTestActivity1.this, null);
			}
		});
		// Price is stored before the coupon query, because both the query and the later charge
		// read it.
		price = event.data.price;
		ConfigOption option = new ConfigOption();
		// Coupon lookup errors are not shown as tips, since a coupon is optional.
		option.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_AVALIBLE_TLQ_URL + "?ptmoney=" + price, CouponListResponseBean.class, this, option);
	}

	/**
	 * Receives a coupon chosen elsewhere; unlike the other handlers it has no poster check, so any
	 * such event posted on the bus changes the discount.
	 */
	public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean event) {
		if (event == null) {
			return;
		}
		coupon = event.cmoney;
		info_coupon_tv.setText("您将要使用" + coupon+"元"+ event.cname);
		// With price 30 and coupon 5 the button reads "25.0元  确认支付".
		pay.setText((price - coupon) + "元  确认支付");

	}

	/**
	 * Shows only how many coupons are usable; the layout stays inert when the list is empty or the
	 * request failed.
	 */
	public void onEventMainThread(CouponListResponseBean event) {
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null || event.data.isEmpty()) {
			return;
		}
		info_coupon_tv.setText("您有" + event.data.size() + "张可用优惠券");
		info_coupon_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayTestActivity1.this, CouponsAvailableListActivity.class);
				// The picker gets the price so it can offer coupons that fit this amount.
				intent.putExtra("price",price);
				startActivity(intent);
			}
		});

	}

	/**
	 * Holds the new order id, then fetches the signing configuration needed by pay.
	 */
	public void onEventMainThread(DoctorPayResponseBean event) {
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		oid = event.data.oid;
		mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_ALIPAY_CONFIG_URL, PayConfigResponseBean.class, this, null);
	}

	public void onEventMainThread(PayConfigResponseBean event) {
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		// The config holds only a path for the notify URL, so the server base is put in front of
		// it.
		event.data.notifypayurl = APIProtocol.TEST_SERVER + event.data.notifypayurl;
		// Charges the price minus any chosen coupon, e.g. 30 - 5 = 25.
		pay(price - coupon, event.data.partner, event.data.seller, oid, event.data.notifypayurl, event.data.service, event.data.itbpay,
				event.data.showurl, event.data.privatekey);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created with the activity on the main thread, so results posted from the worker threads can
	 * show toasts and finish the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					// When the screen was opened neither with a profile nor from the list, the
					// service list is opened before this screen closes.
					if(toProfile==null&& !from_list){
						Intent intent=new Intent(PayTestActivity1.this,CurrentServiceListActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// msg.obj is the Boolean from check, so the toast ends in true or false.
				Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(float fee, String partner, String seller, String outTradeNo, String noitfyUrl, String service, String itbPay, String showUrl,
			String RSA_PRIVATE) {
		// The order string is signed first; the sign and sign_type pairs are added after it, so
		// they are not part of the signed content.
		String orderInfo = getOrderInfo(fee, partner, seller, outTradeNo, noitfyUrl, service, itbPay, showUrl);

		String sign = sign(orderInfo, RSA_PRIVATE);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the user leaves the pay flow, so it runs off the main thread
		// and reports through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayTestActivity1.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// The account lookup also runs on its own thread; its Boolean result is shown by the
		// SDK_CHECK_FLAG case.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(PayTestActivity1.this);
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
		// Runs the version query on the calling thread and shows it at once.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(float feeF, String partner, String seller, String outTradeNo, String noitfyUrl, String service, String itbPay,
			String showUrl) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + "图文咨询" + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + "图文咨询服务" + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + String.format(Locale.US, "%.2f", feeF) + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + noitfyUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=" + "\"" + service + "\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=" + "\"" + itbPay + "\"";

		// 支付成功后跳转的页面
		orderInfo += "&return_url=" + "\"" + showUrl + "\"";

		// Every value is quoted and joined with &. total_fee uses Locale.US with two decimals, so
		// 25.0f becomes "25.00" with a dot under any device locale.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Ten digits of month to second, then a random int, cut to 15 chars; for example
		// "0315142530" plus "123456789" gives "031514253012345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content, String RSA_PRIVATE) {
		// RSA-signs the exact order string with the private key from the pay config.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Must agree with the RSA signing that SignUtils.sign applies.
		return "sign_type=\"RSA\"";
	}

}
