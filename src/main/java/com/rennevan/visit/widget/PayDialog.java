/*
 * Shows a payment dialog, 90% of the screen wide, where the user picks one purchase price and
 * optionally one zizuan discount, sees the total, and then asks the hosting BasePayActivity to
 * create an order. Builder.create inflates the layout, binds two adapters and wires three
 * listeners that share the builder's orignPrice and zizuanPrice fields. Selection is kept in the
 * selected flags of the list beans themselves, and the pay button reads those flags back, so what
 * the lists show and what gets ordered come from the same objects.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PayAdapter;
import com.lannevo.zyzk.adapters.ZizuanConsumeAdapter;
import com.lannevo.zyzk.http.responsebean.BuyListResponseBean.BuyListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZizuanConsumeListResponseBean.Kinds;
import com.lannevo.zyzk.ui.BasePayActivity;
import com.rennevan.visit.util.ToastFactory;

import java.util.List;

public class PayDialog extends Dialog {
	public PayDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// Width is set before super.show so the window already has the new attributes when it
		// first appears.
		setDialogWidth(this, 0.9f);
		super.show();
	}

	/**
	 * Width becomes the screen width in pixels times ratio, truncated: 1080 px at 0.9 gives 972.
	 * Other window attributes are kept, and the dialog must already have a window.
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
		private ListView zizuanListView;
		private TextView tv_youhui;
		private TextView tv_zizuan_count;
		/**
		 * Discount and price of the current selections, rounded to cents; both start at 0 and
		 * create does not reset them, so a second dialog built by the same Builder starts with the
		 * previous values.
		 */
		private double zizuanPrice = 0;
		private double orignPrice = 0;

		/**
		 * Constructor using the pay activity that hosts the dialog
		 */
		public Builder(BasePayActivity context) {
			this.context = context;
		}

		/**
		 * Set whether the dialog can be canceled
		 */
		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		/**
		 * Create the custom dialog with input
		 */
		public PayDialog create(
				final List<Kinds> zizuanList,
				final List<BuyListInternalResponseBean> payList, String money,
				final String infoUuid) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PayDialog dialog = new PayDialog(context,
					R.style.CustomListAlertDialog);
			View layout = inflater.inflate(R.layout.layout_pay_dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			tv_total = (TextView) layout.findViewById(R.id.tv_total);
			tv_youhui = (TextView) layout.findViewById(R.id.tv_youhui);
			btn_pay = (Button) layout.findViewById(R.id.btn_pay);
			tv_zizuan_count = (TextView) layout
					.findViewById(R.id.tv_zizuan_count);
			// money is shown exactly as passed, with no formatting.
			tv_zizuan_count.setText("当前可用紫钻数量为" + money);
			payListView = (ListView) layout.findViewById(R.id.list_pay);
			final PayAdapter payAdapter = new PayAdapter(context, payList);
			payListView.setAdapter(payAdapter);
			payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Single selection: the clicked item is marked and every item with a different
					// uuid is cleared; items sharing the clicked uuid stay selected as well.
					BuyListInternalResponseBean kinds = payList.get(position);
					kinds.selected = true;
					for (BuyListInternalResponseBean kind1 : payList) {
						if (!kind1.uuid.equals(kinds.uuid)) {
							kind1.selected = false;
						}
					}
					payAdapter.notifyDataSetChanged();

					// Math.round(x * 100) / 100.00 rounds to two decimals: rprice 19.996 gives
					// 1999.6, then 2000, then 20.0.
					orignPrice = Math.round(kinds.rprice * 100) / 100.00;

					tv_youhui.setText("原价 ¥" + orignPrice + " 优惠 ¥"
							+ zizuanPrice);
					// Total is price minus current discount, rounded again to cents, e.g. 19.9 -
					// 5.0 = 14.9.
					tv_total.setText("¥" + Math.round(
							(orignPrice - zizuanPrice) * 100) / 100.00);
				}
			});
			zizuanListView = (ListView) layout.findViewById(R.id.list_zizuan);
			final ZizuanConsumeAdapter zuzuanAdapter = new ZizuanConsumeAdapter(
					context, zizuanList);
			zizuanListView.setAdapter(zuzuanAdapter);
			zizuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Kinds kinds = zizuanList.get(position);
					// Only items with useflag set can be selected; any other item leaves the
					// selection and discount unchanged and shows a toast instead.
					if (kinds.useflag) {
						kinds.selected = true;
						for (Kinds kind1 : zizuanList) {
							if (!kind1.uuid.equals(kinds.uuid)) {
								kind1.selected = false;
							}
						}

						zizuanPrice = Math.round(kinds.cprice * 100) / 100.00;

						// Before any price is chosen orignPrice is 0, so the discount is only
						// remembered here and shows up on the next price click.
						if (orignPrice > 0) {
							tv_youhui.setText("原价 ¥" + orignPrice + " 优惠 ¥"
									+ zizuanPrice);
							tv_total.setText("¥" + Math.round(
									(orignPrice - zizuanPrice) * 100) / 100.00);
						}

					} else {
						ToastFactory.showToast(context.getApplicationContext(),
								"当前紫钻优惠方式不支持");
					}

					// Runs in both branches, so the list is redrawn even after a rejected click.
					zuzuanAdapter.notifyDataSetChanged();

				}
			});
			btn_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The order uses the first selected price item and, if any, the first selected
					// zizuan item; with no zizuan selected, the two-argument overload orders
					// without a discount. The dialog is not dismissed here.
					for (BuyListInternalResponseBean info : payList) {
						if (info.selected) {
							for (Kinds zizuan : zizuanList) {
								if (zizuan.selected) {
									context.postOrderCreateRequest(info.uuid,
											infoUuid, zizuan.uuid);
									return;
								}
							}
							context.postOrderCreateRequest(info.uuid, infoUuid);
							return;
						}
					}

					// Reached only when no price item is selected.
					ToastFactory.showToast(context.getApplicationContext(),
							"请选择购买的价格");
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
