/*
 * Builds one grid cell per GujiItem, showing the cover picture, the name and a free badge. The
 * cell sets no click listener of its own. Each call inflates a new cell from item_guji_grid and
 * leaves convertView unused, so every view in it is looked up and set again.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.GujiItem;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * Grid of the books on the user's shelf (or favourite books): cover, title and free badge. Taps
 * are handled by the grid's item click listener.
 */
public class ShelfGridAdapter extends BaseAdapter {

	private List<GujiItem> list;
	private Context mContext;

	public ShelfGridAdapter(Context ctx, List<GujiItem> list) {
		this.list = list;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_guji_grid, null);
		GujiItem bean = list.get(pos);
		TextView tv_item_title = (TextView) v.findViewById(R.id.tv_item_title);
		ImageView iv_book = (ImageView) v.findViewById(R.id.iv_book);
		TextView tv_free = (TextView) v.findViewById(R.id.tv_free);
		TextView tv_new_book = (TextView) v.findViewById(R.id.tv_new_book);
		TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
		TextView tv_book_title = (TextView) v.findViewById(R.id.tv_book_title);
		// The same bname fills both title views of the cell.
		tv_item_title.setText(bean.bname);
		tv_book_title.setText(bean.bname);
		// The free badge is shown only when free is true. GONE takes the badge out of the layout
		// rather than leaving an empty space.
		tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
		// The new-book and count labels of the shared layout are hidden for every shelf item.
		tv_new_book.setVisibility(View.GONE);
		tv_count.setVisibility(View.GONE);
		// The cover address has the same form as the other grids: realpath "abc" gives
		// "?id=abc&s=0&w=100.0&h=100.0" after MAP_URL1, because the float constants print with
		// ".0".
		VisitApp.getInstance().getFinalBitmap()
				.display(iv_book, APIProtocol.MAP_URL1 + "?" + "id=" + bean.realpath
						+ "&s=0&w=" + 100.0F + "&h=" + 100.0F + "",
						new BitmapDisplayConfig());
		return v;
	}
}
