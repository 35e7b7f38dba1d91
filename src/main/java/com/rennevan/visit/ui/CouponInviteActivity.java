/*
 * Shows the invite-a-friend page. onCreate requests the invite rules, and the reply fills seven
 * text views with the reward amounts, the invite count and the user's invite code, then sets up a
 * copy button for that code. The top-bar button requests share details; that reply opens the
 * OnekeyShare panel with a title, text, link and thumbnail URL. Both replies arrive through the
 * event handlers, which keep only those posted by this class with status 0.
 */
package com.rennevan.visit.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.CouponRuleResponseBean;
import com.rennevan.visit.http.responseBean.CouponShareResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

public class CouponInviteActivity extends BaseActivity {

	TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupon_invite,"邀请好友");
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		tv5 = (TextView) findViewById(R.id.tv_5);
		tv6 = (TextView) findViewById(R.id.tv_6);
		tv7 = (TextView) findViewById(R.id.tv_7);
		
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.topbar_share_selector);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply to this request is handled by the CouponShareResponseBean handler
				// below, not here.
				mHttpExecutor.executeGetRequest(APIProtocol.SHARE_DETAIL_GET_URL + "?type=SHARE",
						CouponShareResponseBean.class, CouponInviteActivity.this, null);
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_INVITE_RULE_URL,
				CouponRuleResponseBean.class, this, null);
		
	}
	
	
	/**
	 * event is final because the copy listener below keeps it and copies its invite code on click;
	 * each new rules reply replaces that listener.
	 */
	public void onEventMainThread(final CouponRuleResponseBean event) {

		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		if (event.data == null)
			return;
		tv1.setText("每成功邀请1人消费");
		tv2.setText("您即可获取" +event.data.invitemoney + "元优惠券");
		tv3.setText("满5人消费，还可额外获得"+event.data.fpmoney + "元");
		tv4.setText("已邀请 " + event.data.invitenumber +" 人");
		tv5.setText("累计收益"+event.data.infinitemoney + "元");
		tv6.setText("好友完成注册，也将获取新用户" + event.data.userregmoney + "元大礼包");
		tv7.setText(event.data.invitecode);
		
		findViewById(R.id.copy_bt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy(event.data.invitecode);
				ToastFactory.showToast(getApplicationContext(), "已复制到剪切板");
			}
		});
	}
	
	public void onEventMainThread(CouponShareResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		if (event.data == null)
			return;
		// Float literals are printed with a decimal point, so a realpath of "abc" gives
		// "?id=abc&s=0&w=100.0&h=100.0".
		String imgUrl = APIProtocol.MAP_URL1 + "?id=" +event.data.realpath + "&s=" +0+ "&w=" + 100F+ "&h=" + 100F;
		// 快捷分享
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(event.data.title);
		oks.setText(event.data.content);
		
		oks.setImageUrl(imgUrl);
		
		oks.setUrl(event.data.url);

		// 启动分享GUI
		oks.show(mContext);
		
	}

	private void copy(String url) {
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// The code is trimmed before copying, so surrounding spaces do not reach the clipboard.
		cm.setText(url.trim());
	}
}
