/*
 * Checkout screen that shows the order amounts from the inherited bean and lets the user pick
 * Alipay or WeChat Pay. Both payment rows start hidden; the PAYTYPE_LIST reply reveals the offered
 * ones and preselects methods. The pay button starts the inherited flow for each selected method,
 * and the screen closes when PaySuccessEvent arrives.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.responsebean.PaytypeListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

public class OrderPayActivity extends OrderBasePayActivity {

	private TextView tv_pay;
	private TextView tv_end_time;
	private TextView tv_youhuijine;
	private TextView tv_dingdanjine;
	private TextView tv_yingfujine;
	private TextView tv_dingdanhao;
	private TextView tv_zongjia;
	private LinearLayout ll_zhifubao;
	private ImageView iv_select_zhifubao;
	private LinearLayout ll_weixin;
	private ImageView iv_select_weixin;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_pay,"收银台");

		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_yingfujine = (TextView) findViewById(R.id.tv_yingfujine);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
		tv_youhuijine = (TextView) findViewById(R.id.tv_youhuijine);
		tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		// Hidden until the payment type list says the method is offered.
		ll_zhifubao.setVisibility(View.GONE);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		ll_weixin.setVisibility(View.GONE);
		iv_select_zhifubao = (ImageView) findViewById(R.id.iv_select_zhifubao);
		// The two row listeners keep the two selection marks exclusive. iv_select_weixin is looked
		// up before any click can run, so this listener's reference is set in time.
		ll_zhifubao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!iv_select_zhifubao.isSelected()){
					iv_select_weixin.setSelected(false);
					iv_select_zhifubao.setSelected(true);
				}
				
			}
		});
		iv_select_weixin = (ImageView) findViewById(R.id.iv_select_weixin);
		ll_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!iv_select_weixin.isSelected()){
					iv_select_weixin.setSelected(true);
					iv_select_zhifubao.setSelected(false);
				}
			}
		});
		// bean was read in super.onCreate, which must run before these lines. Amounts are shown as
		// a ¥ sign followed by the raw number.
		tv_youhuijine.setText("¥"+bean.couprice);
		tv_dingdanjine.setText("¥"+bean.tprice);
		tv_yingfujine.setText("¥"+bean.rprice);
		tv_zongjia.setText("¥"+bean.rprice);
		tv_end_time.setText(DateUtil.getDate(bean.etime));
		tv_dingdanhao.setText(bean.oid);
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each selected method starts its own flow; with none selected, the click does
				// nothing.
				if(iv_select_zhifubao.isSelected() ){
					executeAlipay();
				}

				if(iv_select_weixin.isSelected()){
					executeWeixinpay();
				}
			}
		});
		
		mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_LIST, PaytypeListResponseBean.class, this, null);
	}

	public void onEventMainThread(PaytypeListResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status != 0){
				return;
			}
			 if(event.data == null || event.data.isEmpty()){
				return;
			}
			 // Matches entries by the type strings ZHIFUBAO and WEIXIN, shows that row, and
			 // preselects it when sindex is above zero. Other types are ignored.
			 for(PaytypeListResponseBean.PaytypeListInternalResponseBean data : event.data){
				 if("ZHIFUBAO".equals(data.type)){
					 ll_zhifubao.setVisibility(View.VISIBLE);
					 iv_select_zhifubao.setSelected(data.sindex > 0);
				 }
				 if("WEIXIN".equals(data.type)){
					 ll_weixin.setVisibility(View.VISIBLE);
					 iv_select_weixin.setSelected(data.sindex > 0);
				 }
			 }
			
		}
	}

	/**
	 * Posted by handlePaySuccess in the base class, so a completed payment closes the checkout.
	 */
	public void onEventMainThread(PaySuccessEvent event){
		finish();
	}

	
}
