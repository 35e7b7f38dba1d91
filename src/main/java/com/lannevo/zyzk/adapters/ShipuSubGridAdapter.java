/*
 * Shows one meal category's dishes as labels whose colours follow gbflag. Tapping a label toggles
 * that flag and reports the change to an optional CaipinCheckListener. The flag is stored in the
 * list's own beans, so redraws and the listener see the same state.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShipuListSubResponseBean2.ShipuListSubInternalResponseBean2;

import java.util.List;

/**
 * 一个餐类的菜品：已勾选（gbflag为1）的高亮，点菜品切换勾选并交给CaipinCheckListener提交
 */
public class ShipuSubGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShipuListSubInternalResponseBean2> mList;
	/**
	 * This stays null until setCaipinCheckListener is called. Until then, taps still toggle the
	 * flag and redraw, but nothing is reported.
	 */
	private CaipinCheckListener mListener;

	public interface CaipinCheckListener {
		/**
		 * Receives caipinuuid and the dish's gbflag as it is after the toggle.
		 */
		void onCheck(String uuid, int dcflag);
	}

	public ShipuSubGridAdapter(Context context, List<ShipuListSubInternalResponseBean2> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setCaipinCheckListener(CaipinCheckListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView textview = (TextView) mView.findViewById(R.id.child_tv);
		final ShipuListSubInternalResponseBean2 bean = mList.get(position);
		textview.setText(bean.caipinname);
		// Only 1 counts as checked. Any other value draws the grey label with the text_title_sub
		// colour.
		boolean checked = bean.gbflag == 1;
		mView.setBackgroundResource(checked ? R.drawable.orange_label_bg : R.drawable.gray_label_bg);
		textview.setTextColor(mContext.getResources().getColor(checked ? R.color.white : R.color.text_title_sub));
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips 1 to 0 and any other value to 1, before notifyDataSetChanged, so the
				// redraw reads the new value. For example, gbflag 0 becomes 1, the label turns
				// orange, and onCheck(caipinuuid, 1) follows.
				bean.gbflag = bean.gbflag == 1 ? 0 : 1;
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onCheck(bean.caipinuuid, bean.gbflag);
				}
			}
		});
		return mView;
	}
}
