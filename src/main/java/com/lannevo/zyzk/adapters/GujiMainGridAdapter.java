/*
 * Fills a grid of book items. Each cell shows the display name in two views, a reader count, free
 * and new markers and a cover image. The image is loaded through FinalBitmap from a URL built on
 * realpath.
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
import com.lannevo.zyzk.model.Item;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class GujiMainGridAdapter extends BaseAdapter {

	private List<Item> list;
	private Context mContext;

	public GujiMainGridAdapter(Context ctx, List<Item> list) {
		this.list = list;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int pos, View convertView, ViewGroup arg2) {
		// A fresh cell is inflated on every call with no parent and convertView is never reused,
		// so every view lookup below runs each time.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_guji_grid,
				null);

		Item bean = list.get(pos);
		TextView tv_item_title=(TextView) v.findViewById(R.id.tv_item_title);
		ImageView iv_book = (ImageView) v.findViewById(R.id.iv_book);
		TextView tv_free = (TextView) v.findViewById(R.id.tv_free);
		TextView tv_new_book = (TextView) v.findViewById(R.id.tv_new_book);
		TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
		// The count shows only when positive, so tnumber 12 gives "12人在读". Zero or a negative
		// value hides the view.
		long tnumber = bean.tnumber;
		if(tnumber>0){
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText(bean.tnumber+"人在读");
		}else{
			tv_count.setVisibility(View.GONE);
		}
		TextView tv_book_title = (TextView) v.findViewById(R.id.tv_book_title);
		tv_book_title.setText(bean.showname);
		tv_item_title.setText(bean.showname);
		// Both flags switch between VISIBLE and GONE, so a false flag removes its marker from the
		// layout.
		tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
		tv_new_book.setVisibility(bean.newflag ? View.VISIBLE : View.GONE);
		
		String url = bean.realpath;
		// The URL has the same form as in the list adapters, and width and height print as 100.0
		// because they are float literals.
		VisitApp.getInstance().getFinalBitmap()
				.display(iv_book, APIProtocol.MAP_URL1 + "?" + "id=" + url
						+ "&s=0&w=" + 100.0F + "&h=" + 100.0F + "",
						new BitmapDisplayConfig());

		return v;
	}

}
