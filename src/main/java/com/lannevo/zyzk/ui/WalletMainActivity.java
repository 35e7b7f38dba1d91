/*
 * Shows the user's wallet totals and links to reward, red packet and withdrawal screens. onCreate
 * binds the views and requests the totals, and the same request is repeated on pull-to-refresh and
 * on either refresh event. The WalletMainResponseBean handler writes the amounts into the text
 * views. Each clickable row first checks VisitApp.mUserInfo and opens the login screen when no
 * user is logged in.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.CashOutRefreshEvent;
import com.lannevo.zyzk.eventbus.ZizuanCashOutRefreshEvent;
import com.lannevo.zyzk.http.responsebean.WalletMainResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

public class WalletMainActivity extends BaseActivity {

	private TextView tv_remain_price;
	private TextView tv_total_price;
	private LinearLayout ll_xjjl;
	private TextView tv_xjjl;
	private LinearLayout ll_zzhb;
	private TextView tv_zzhb;
	private TextView tv_txjl;
	private TextView tv_yidaozhang;
	private TextView tv_cash_out;
	private LinearLayout ll_txjl;
	private TextView tv_earn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wallet_main, "我的钱包");
		initViews();
		postRequest();
	}

	private void initViews() {
		tv_remain_price = (TextView) findViewById(R.id.tv_remain_price);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);

		// The refresh header is tinted orange, and a pull simply repeats the totals request.
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
		MaterialHeader blueHeader = new MaterialHeader(VisitApp.getInstance());
		blueHeader.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(blueHeader);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				postRequest();
			}
		});

		// Cash reward records open CashRewardListActivity for a logged-in user, otherwise the
		// login screen.
		ll_xjjl = (LinearLayout) findViewById(R.id.ll_xjjl);
		ll_xjjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WalletMainActivity.this,
							LoginActivity.class);
				} else {
					intent.setClass(WalletMainActivity.this,
							CashRewardListActivity.class);
				}
				startActivity(intent);
			}
		});
		tv_xjjl = (TextView) findViewById(R.id.tv_xjjl);
		// The red packet row follows the same login check and opens ZizuanCashOutListActivity.
		ll_zzhb = (LinearLayout) findViewById(R.id.ll_zzhb);
		ll_zzhb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WalletMainActivity.this,
							LoginActivity.class);
				} else {
					intent.setClass(WalletMainActivity.this,
							ZizuanCashOutListActivity.class);
				}
				startActivity(intent);
			}
		});
		tv_zzhb = (TextView) findViewById(R.id.tv_zzhb);
		// The withdrawal records row follows the same login check and opens CashOutListActivity.
		ll_txjl = (LinearLayout) findViewById(R.id.ll_txjl);
		ll_txjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WalletMainActivity.this,
							LoginActivity.class);
				} else {
					intent.setClass(WalletMainActivity.this,
							CashOutListActivity.class);
				}
				startActivity(intent);
			}
		});
		tv_txjl = (TextView) findViewById(R.id.tv_txjl);
		tv_yidaozhang = (TextView) findViewById(R.id.tv_yidaozhang);
		tv_cash_out = (TextView) findViewById(R.id.tv_cash_out);
		// Withdrawal needs a logged-in user with a bound mobile number; a logged-in user without
		// one is sent to MobileBdActivity instead of CashOutActivity.
		tv_cash_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WalletMainActivity.this,
							LoginActivity.class);
				} else if (VisitApp.mUserInfo.isIsbdmobile()) {
					intent.setClass(WalletMainActivity.this,
							CashOutActivity.class);
				} else {
					intent.setClass(WalletMainActivity.this,
							MobileBdActivity.class);
				}
				startActivity(intent);
			}
		});
		tv_earn = (TextView) findViewById(R.id.tv_earn);
		// The earn link opens a web page whose URL is INVITE_CASHREWARD_DETAIL plus a uuid query
		// parameter, so a user uuid u gives the URL followed by "?uuid=u".
		tv_earn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WalletMainActivity.this,
							LoginActivity.class);
				} else {
					intent.setClass(WalletMainActivity.this,
							WebViewActivity.class);
					intent.putExtra("url", APIProtocol.INVITE_CASHREWARD_DETAIL
							+ "?uuid=" + VisitApp.mUserInfo.getUuid());
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Issues the totals request with default options and this activity as poster; the reply
	 * reaches the WalletMainResponseBean handler.
	 */
	private void postRequest() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_WALLET_TOTAL_PRICE_URL,
				WalletMainResponseBean.class, this,
				null);
	}

	/**
	 * 刷新钱包数据
	 * 
	 * @param event
	 */
	public void onEventMainThread(CashOutRefreshEvent event) {
		postRequest();
	}

	/**
	 * 刷新钱包数据
	 * 
	 * @param event
	 */
	public void onEventMainThread(ZizuanCashOutRefreshEvent event) {
		postRequest();
	}

	/**
	 * Ignores replies posted for other classes and failed or empty replies, so the screen keeps
	 * its previous values in those cases.
	 */
	public void onEventMainThread(WalletMainResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		// Each amount is written only when non-empty, so an empty field keeps the text already
		// shown.
		if (!TextUtils.isEmpty(responseBean.data.tprice)) {
			tv_total_price.setText(responseBean.data.tprice);
		}
		if (!TextUtils.isEmpty(responseBean.data.yprice)) {
			tv_remain_price.setText(responseBean.data.yprice);
		}
		if (!TextUtils.isEmpty(responseBean.data.xjprice)) {
			String xjprice = responseBean.data.xjprice;
			// Html.fromHtml renders the amount in a coloured font tag; xjprice "12.50" shows as
			// 已获取现金奖励12.50元 with only 12.50 coloured.
			tv_xjjl.setText(Html.fromHtml("已获取现金奖励"
					+ "<font color='#bd503b'>" + xjprice + "</font>" + "元"));
		}
		if (!TextUtils.isEmpty(responseBean.data.zjprice)) {
			String zjprice = responseBean.data.zjprice;
			tv_zzhb.setText(Html.fromHtml("已获取紫钻红包"
					+ "<font color='#bd503b'>" + zjprice + "</font>" + "元"));
		}
		// The withdrawal count and amount are written on every successful reply without emptiness
		// checks; a count of 3 and amount "20" read 有3条提现，金额20元 with both numbers coloured.
		int txcnumber = responseBean.data.txcnumber;
		String txcprice = responseBean.data.txcprice;
		tv_txjl.setText(Html.fromHtml("有" + "<font color='#bd503b'>"
				+ txcnumber + "</font>" + "条提现，金额"
				+ "<font color='#bd503b'>" + txcprice + "</font>"
				+ "元"));
		// The credited amount is shown with a ¥ prefix, for example "¥8.00" for dzprice "8.00".
		tv_yidaozhang.setText("¥" + responseBean.data.dzprice);
	}
}
