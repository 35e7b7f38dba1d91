/*
 * Shows one row per doctor item with an avatar loaded by URL, the name, a sex label, a
 * comma-joined list of favourite areas, the department and position, and a verification badge. Row
 * views are inflated on demand, and their children are cached in a ViewHolder kept as the view's
 * tag. Images go through a FinalBitmap that is obtained once in the constructor from the adapter's
 * context and reused for every row.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean.DoctorItemBean;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean.Favorite;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class DoctorAdapter extends BaseAdapter {
	private List<DoctorItemBean> mList;
	private Context mContext;
	private FinalBitmap finalBitmap;

	public DoctorAdapter(Context context, List<DoctorItemBean> list) {
		this.mList = list;
		this.mContext = context;
		finalBitmap = FinalBitmap.create(mContext);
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
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_doctor_item, null);
			holder = new ViewHolder();
			holder.iv_headview = (CircleImageView) convertView
					.findViewById(R.id.iv_headview);
			holder.iv_auth = (ImageView) convertView.findViewById(R.id.iv_auth);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.tv_exp = (TextView) convertView.findViewById(R.id.tv_exp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorItemBean item = mList.get(position);
		String realpath = item.realpath;
		String path;
		// Requests a 200 by 200 image by appending ?id=<realpath>&s=0&w=200&h=200 to
		// APIProtocol.MAP_URL1.
		path = APIProtocol.MAP_URL1 + "?id=" + realpath
				+ "&s=0" + "&w=200" + "&h=200";
		finalBitmap.display(holder.iv_headview, path,
				new BitmapDisplayConfig());
		holder.tv_name.setText(item.name);
		// Only the exact value "M" shows 男, and any other value shows 女.
		holder.tv_position.setText(item.sex.equals("M") ? "男" : "女");
		StringBuilder sb = new StringBuilder();
		sb.append("擅长领域：");
		for (Favorite favorite : item.favorite) {
			sb.append(favorite.disname);
			sb.append(",");
		}
		// Each favourite adds a trailing comma, so the last comma is cut. Favourites A and B build
		// "擅长领域：A,B," and become "擅长领域：A,B". With no favourites only the prefix remains and
		// nothing is cut.
		String disabled=sb.toString();
		if(disabled.contains(",")){
			disabled=disabled.substring(0, disabled.lastIndexOf(","));
		}
		holder.tv_job.setText(disabled);
		// Joins department and position with " | ", for example "D | P".
		holder.tv_exp.setText(item.depname+" | "+item.positionname);
		// Only 0 and 1 choose a badge; other values set no background.
		if (item.verify == 0) {
			holder.iv_auth.setBackgroundResource(R.drawable.uncertification);
		} else if (item.verify == 1) {
			holder.iv_auth.setBackgroundResource(R.drawable.certification);
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_headview;
		ImageView iv_auth;
		TextView tv_name;
		TextView tv_position;
		TextView tv_job;
		TextView tv_exp;
	}
}
