/*
 * Shows a VIP purchase dialog, 90% of the screen wide, where the user picks one VIP price item,
 * may open a coupon screen, and then asks the hosting BasePayActivity to create a VIP order.
 * Builder.create inflates the layout, shows the total of any preselected item, and wires the
 * coupon row, the price list and the pay button. The chosen coupon is kept as the tag of the
 * tv_coupon view: setCouponInfo writes it and the pay button reads it, so coupon state lives in
 * that view rather than in a field. Selection of price items lives in the selected flags of the
 * beans in payList.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PayVipAdapter;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean.CouponListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean.VipPriceListInternalResponseBean;
import com.lannevo.zyzk.ui.BasePayActivity;
import com.lannevo.zyzk.ui.CouponsListActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.ToastFactory;

import java.util.List;

public class PayVipDialog extends Dialog {
	public PayVipDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayVipDialog(Context context) {
		super(context);
	}

	/**
	 * Only coupons whose ctype.ctype is "ZHEKOU" are applied; others leave the view untouched. The
	 * name is shown and detail.uuid is stored as the tag, which becomes the coupon id of the
	 * order. findViewById works only after create has set the content.
	 */
	public void setCouponInfo(CouponListInternalResponseBean info) {
		if (info.ctype != null && "ZHEKOU".equals(info.ctype.ctype)) {
			TextView tx = ((TextView) findViewById(R.id.tv_coupon));
			if (tx != null && info.ctype != null) {
				tx.setText(info.ctype.cname);
			}
			if (info.detail != null) {
				tx.setTag(info.detail.uuid);
			}
		}

	}

	/**
	 * Replaces the text only; a tag already stored by setCouponInfo stays and is still sent with
	 * the order.
	 */
	public void setCouponCount(int count) {
		TextView tx = ((TextView) findViewById(R.id.tv_coupon));
		if (tx != null) {
			tx.setText("您有" + count + "张优惠券可用");
		}
	}

	@Override
	public void show() {
		setDialogWidth(this, 0.9f);
		super.show();
	}

	/**
	 * Same sizing as PayDialog: screen width in pixels times ratio, truncated, set on the window
	 * before it is shown.
	 */
	public static void setDialogWidth(Dialog dialog, float ratio) {
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		WindowManager m = dialogWindow.getWindowManager();
		m.getDefaultDisplay().getMetrics(d);
		lp.width = (int) (d.widthPixels * ratio);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Button btn_pay;
		private boolean isCancelable = true;

		private BasePayActivity context;
		private TextView tv_total;
		private ListView payListView;
		/**
		 * Price of the selected VIP item rounded to cents, written both by the initial display in
		 * create and by the list click listener.
		 */
		private double orignPrice = 0;

		private RelativeLayout rl_coupon;
		private TextView tv_coupon;

		public Builder(BasePayActivity context) {
			this.context = context;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		public PayVipDialog create(
				final List<VipPriceListInternalResponseBean> payList) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PayVipDialog dialog = new PayVipDialog(context,
					R.style.CustomListAlertDialog);
			View layout = inflater.inflate(R.layout.layout_pay_vip_dialog,
					null);
			dialog.addContentView(
					layout,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			rl_coupon = (RelativeLayout) layout.findViewById(R.id.rl_coupon);
			rl_coupon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Coupons can be opened only after a VIP type is chosen; otherwise a toast is
					// shown and nothing starts.
					boolean selected = false;
					for (VipPriceListInternalResponseBean info : payList) {
						if (info.selected) {
							selected = true;
							break;
						}
					}
					if (!selected) {

						ToastFactory.showToast(
								context.getApplicationContext(), "请选择VIP类型");

						return;
					}

					Intent intent = new Intent();
					// With no logged-in user (VisitApp.mUserInfo null) the login screen opens;
					// otherwise the coupon list opens with the "fromzhekou" extra set to true.
					if (VisitApp.mUserInfo == null) {
						intent.setClass(context, LoginActivity.class);
					} else {
						intent.putExtra("fromzhekou", true);
						intent.setClass(context, CouponsListActivity.class);
					}
					context.startActivity(intent);
				}
			});

			tv_coupon = (TextView) layout.findViewById(R.id.tv_coupon);

			tv_total = (TextView) layout.findViewById(R.id.tv_total);
			// Shows the total of the first item already marked selected in payList; if none is
			// marked, tv_total keeps the layout's text until the first click.
			for (VipPriceListInternalResponseBean info : payList) {
				if (info.selected) {
					// tprice 29.999 gives 2999.9, rounds to 3000, then 30.0; the second rounding
					// on display changes nothing.
					orignPrice = Math.round(info.tprice * 100) / 100.00;
					tv_total.setText("¥"
							+ Math.round(orignPrice * 100) / 100.00);
					break;
				}
			}

			btn_pay = (Button) layout.findViewById(R.id.btn_pay);
			payListView = (ListView) layout.findViewById(R.id.list_pay);
			final PayVipAdapter payAdapter = new PayVipAdapter(context, payList);
			payListView.setAdapter(payAdapter);
			payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					VipPriceListInternalResponseBean kinds = payList
							.get(position);
					// Single selection by uuid: the clicked item is marked, every item with
					// another uuid is cleared.
					kinds.selected = true;
					for (VipPriceListInternalResponseBean kind1 : payList) {
						if (!kind1.uuid.equals(kinds.uuid)) {
							kind1.selected = false;
						}
					}
					payAdapter.notifyDataSetChanged();

					orignPrice = Math.round(kinds.tprice * 100) / 100.00;

					tv_total.setText("¥"
							+ Math.round(orignPrice * 100) / 100.00);
				}
			});
			btn_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (VipPriceListInternalResponseBean info : payList) {
						if (info.selected) {

							// A null tag (no coupon applied) and an empty string both send a null
							// coupon id.
							String couponid = (String) tv_coupon.getTag();
							if (TextUtils.isEmpty(couponid)) {
								context.postVipOrderCreateRequest(info.uuid,
										null);
							} else {
								context.postVipOrderCreateRequest(info.uuid,
										couponid);
							}
							return;
						}
					}

					// Reached only when no VIP item is selected.
					ToastFactory.showToast(context.getApplicationContext(),
							"请选择购买VIP类型");
				}
			});
			dialog.setContentView(layout);
			// The same flag governs both back-key cancel and touches outside the window.
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isCancelable);
			return dialog;
		}
	}
}
