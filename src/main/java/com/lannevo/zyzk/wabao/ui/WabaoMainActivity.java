/*
 * Screen with two header counts, a set of floating collectable numbers and a horizontal row of
 * recommended-task cards. onCreate fires three GET requests, and each reply reaches the
 * onEventMainThread handler whose parameter type matches it. Every handler drops replies posted
 * for another class, with a nonzero status, or with no data. Both header texts always carry a
 * three-character prefix that click handlers strip with substring(3) to read the number. Tapping a
 * floating item posts a collect request, adds its value to the header locally and plays a sound
 * from a MediaPlayer that onDestroy releases.
 */
package com.lannevo.zyzk.wabao.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.WabaoRefreshEvent;
import com.lannevo.zyzk.eventbus.ZizuanCashOutRefreshEvent;
import com.lannevo.zyzk.ui.BodanMainActivity;
import com.lannevo.zyzk.ui.GujiMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MobileBdActivity;
import com.lannevo.zyzk.ui.VipCenterActivity;
import com.lannevo.zyzk.ui.ZizuanCashOutActivity;
import com.lannevo.zyzk.wabao.http.request.ShouquRequestBean;
import com.lannevo.zyzk.wabao.http.response.WabaoRecommendListResponse;
import com.lannevo.zyzk.wabao.http.response.WabaoTotalScoreResponse;
import com.lannevo.zyzk.wabao.http.response.YuanbaoFenpeiListResponse;
import com.smoke.zhangchen.floatviewlib.FloatView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class WabaoMainActivity extends BaseActivity {

	LinearLayout horizontal_container;// 水平滚动的容器

	FloatView floatview;
	TextView tv_title_zizuan, tv_title_yuanqi;
	private MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wabao_main);
		mContext = this;

		// Created once and reused by play on every floating-item tap; onDestroy releases it.
		mp = MediaPlayer.create(this, R.raw.sound);
		findViews();
		// One option object with showErrorTip off is shared by all three requests. The handlers
		// below keep only replies whose requestParams.posterClass equals this class.
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_FENPEI_LIST, YuanbaoFenpeiListResponse.class, this,
				configOption);
		// 紫钻情况
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_TOTAL_DETAIL, WabaoTotalScoreResponse.class, this,
				configOption);

		// 任务推荐列表
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_COMMEND_URL, WabaoRecommendListResponse.class, this,
				configOption);

	}

	private void play() {
		try {
			// Any exception from start is caught and logged, so a sound failure does not interrupt
			// the tap handling.
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void findViews() {
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		floatview = (FloatView) findViewById(R.id.float_view);

		/**
		 * 顶部布局
		 */
		tv_title_zizuan = (TextView) findViewById(R.id.tv_title_zizuan);
		// Placeholder counts shown until WBXQ_TOTAL_DETAIL answers. "紫钻 " and "元气 " are each three
		// characters long, which every substring(3) below relies on.
		tv_title_zizuan.setText("紫钻 " + 0);
		tv_title_yuanqi = (TextView) findViewById(R.id.tv_title_yuanqi);
		tv_title_yuanqi.setText("元气 " + 0);

		tv_title_zizuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WabaoMainActivity.this, ZizuanRecordActivity.class);
				// Drops the prefix, so "紫钻 12.5" passes "12.5" as the score extra.
				intent.putExtra("score", tv_title_zizuan.getText().toString().substring(3));
				startActivity(intent);
			}
		});
		tv_title_yuanqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WabaoMainActivity.this, YuanqiRecordActivity.class);
				intent.putExtra("score", tv_title_yuanqi.getText().toString().substring(3));
				startActivity(intent);
			}
		});

		/**
		 * 下面布局
		 */
		horizontal_container = (LinearLayout) findViewById(R.id.horizontal_container);
		// Clears anything placed in the layout before the recommendation reply fills the row.
		horizontal_container.removeAllViews();

		TextView tv_renwu = (TextView) findViewById(R.id.tv_renwu);
		SpannableString spanableInfo = new SpannableString(tv_renwu.getText().toString());
		// Underlines the whole current label: the span runs from 0 to the text length.
		spanableInfo.setSpan(new UnderlineSpan(), 0, tv_renwu.getText().toString().length(), 0);
		tv_renwu.setText(spanableInfo);
		tv_renwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WabaoMainActivity.this, WabaoRenwuActivity.class);
				startActivity(intent);
			}
		});

		TextView tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
		SpannableString spanableInfo2 = new SpannableString(tv_duihuan.getText().toString());
		spanableInfo2.setSpan(new UnderlineSpan(), 0, tv_duihuan.getText().toString().length(), 0);
		tv_duihuan.setText(spanableInfo2);
		tv_duihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A missing user goes to LoginActivity, a user with a bound mobile goes to
				// ZizuanCashOutActivity, and any other user goes to MobileBdActivity.
				if (VisitApp.mUserInfo == null) {
					intent.setClass(WabaoMainActivity.this, LoginActivity.class);
				} else if (VisitApp.mUserInfo.isIsbdmobile()) {
					// 已经绑定手机号了
					intent.setClass(WabaoMainActivity.this, ZizuanCashOutActivity.class);
				} else {
					intent.setClass(WabaoMainActivity.this, MobileBdActivity.class);
				}
				startActivity(intent);
			}
		});

	}

	public void onEventMainThread(WabaoTotalScoreResponse variable) {
		if (variable == null || variable.requestParams.posterClass != getClass()) {
			return;
		}
		if (variable.status != 0) {
			return;
		}
		if (variable.data == null) {
			return;
		}
		// The tap handler later parses this text back with Float.parseFloat. A non-numeric
		// showyuanbao makes that local add fail and leaves the header as is.
		tv_title_zizuan.setText("紫钻 " + variable.data.showyuanbao);
		tv_title_yuanqi.setText("元气 " + variable.data.yuanqi);
	}

	/**
	 * Refetches totals after a cash-out refresh event; the reply lands in the
	 * WabaoTotalScoreResponse handler above.
	 */
	public void onEventMainThread(ZizuanCashOutRefreshEvent refreshEvent) {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		// 紫钻情况
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_TOTAL_DETAIL, WabaoTotalScoreResponse.class, WabaoMainActivity.this, configOption);
	}

	/**
	 * 接收到分配列表
	 */
	public void onEventMainThread(final YuanbaoFenpeiListResponse event) {
		
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// A missing or empty list passes an empty list to FloatView, so numbers from an earlier
		// reply disappear.
		if (event.data == null||event.data.isEmpty()) {
			floatview.setList(new ArrayList<Number>());
			return;
		}


		// Order is kept, so FloatView position i matches event.data index i, which the click
		// listener relies on.
		List<Number> data = new ArrayList<Number>();
		for (YuanbaoFenpeiListResponse.YuanbaoFenpeiListInternalResponse yuanbaofenpei : event.data) {
			data.add(yuanbaofenpei.ybscore);
		}
		floatview.setList(data);

		// set on item click listener
		floatview.setOnItemClickListener(new FloatView.OnItemClickListener() {

			@Override
			public void itemClick(int position, Number t) {
				// 通知后台收取该分配
				ShouquRequestBean shouquRequest = new ShouquRequestBean();
				shouquRequest.ybuuid = event.data.get(position).uuid;
				ConfigOption configOption = new ConfigOption();
				configOption.showErrorTip = false;
				mHttpExecutor.executePostRequest(APIProtocol.WBXQ_SHOQU_URL, shouquRequest, NewBaseResponseBean.class,
						WabaoMainActivity.this, configOption);

				// 顶部的紫钻数字加上收取的数值
				try {
					// For example, "紫钻 12.5" gives 12.5, adding a tapped 3.0 gives 15.5, and the
					// header becomes "紫钻 15.5". A parse failure is caught, but the request has
					// already been sent.
					float newScore = Float.parseFloat(tv_title_zizuan.getText().toString().substring(3));
					newScore = newScore + t.floatValue();
					tv_title_zizuan.setText("紫钻 " + newScore);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Plays whether or not the header update succeeded.
				play();
			}
		});

	}

	/**
	 * 任务推荐列表接口
	 */
	public void onEventMainThread(final WabaoRecommendListResponse variable) {
		if (variable == null || variable.requestParams.posterClass != getClass()) {
			return;
		}
		if (variable.status != 0) {
			return;
		}
		if (variable.data == null||variable.data.isEmpty()) {
			return;
		}

		// Removes the previous cards so a repeated reply does not duplicate them.
		horizontal_container.removeAllViews();
		for (final WabaoRecommendListResponse.WabaoRecommendInternalListResponse response : variable.data) {
			// Inflated with no parent, so the layout params must be set explicitly below.
			View v = LayoutInflater.from(this).inflate(R.layout.item_renwu, null);

			/**
			 * 单个view固定大小 水平布局
			 */
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 150), DensityUtil.dip2px(mContext, 180));
			layoutParams.rightMargin = DensityUtil.dip2px(mContext, 10);
			v.setLayoutParams(layoutParams);

			TextView tv1 = (TextView) v.findViewById(R.id.tv1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);
			TextView tv3 = (TextView) v.findViewById(R.id.tv3);
			ImageView iv_item = (ImageView) v.findViewById(R.id.iv_item);

			tv1.setText(response.rname);
			tv2.setText(response.rtitle);
			tv3.setText(response.summary);

			// A realpath of "abc" gives MAP_URL1 + "?id=abc&s=0&w=100&h=100".
			String url = APIProtocol.MAP_URL1 + "?id=" + response.realpath + "&s=0&w=100&h=100";
			VisitApp.getInstance().getFinalBitmap().display(iv_item, url, new BitmapDisplayConfig());

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Check order matters: a non-empty rurl wins even when openflag is 0. Next,
					// openflag 0 shows a toast, and only then does rtype choose a screen.
					if (!TextUtils.isEmpty(response.rurl)) {
						Intent intent = new Intent(WabaoMainActivity.this, WebViewActivity.class);
						intent.putExtra("url", response.rurl);
						startActivity(intent);
						return;
					}
					if (response.openflag == 0) {
						// 即将开启，敬请期待
						ToastFactory.showToast(getApplicationContext(), "即将开启，敬请期待");
						return;
					}
					if ("YUEDU".equals(response.rtype)) {
						Intent intent = new Intent(WabaoMainActivity.this, GujiMainActivity.class);
						startActivity(intent);
						return;
					}
					if ("VIPCZ".equals(response.rtype)) {
						Intent intent = new Intent(WabaoMainActivity.this, VipCenterActivity.class);
						startActivity(intent);
						return;
					}
					if ("CTING".equals(response.rtype)) {
						Intent callIntent = new Intent(WabaoMainActivity.this, BodanMainActivity.class);
						startActivity(callIntent);
						return;
					}
					
					// Any rtype other than YUEDU, VIPCZ or CTING, including null, ends here.
					ToastFactory.showToast(getApplicationContext(), "即将开启，敬请期待");
				}
			});
			horizontal_container.addView(v);

		}
	}

	@Override
	protected void onDestroy() {

		// 通知刷新紫钻列表
		EventBus.getDefault().post(new WabaoRefreshEvent());

		// The player is stopped only while playing, but release always runs, so no later play can
		// reuse it.
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.release();

		super.onDestroy();
	}
}
