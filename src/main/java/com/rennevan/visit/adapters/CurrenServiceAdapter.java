/*
 * Binds a list of current-service records to list rows, one record per row. getView inflates a row
 * layout only when no recycled view is given, and keeps its child views in a ViewHolder stored as
 * the view's tag; every later call refills that holder from the record at the position. Which name
 * and image id are shown depends on the logged-in user's type read from VisitApp. Avatars load
 * through the application-wide FinalBitmap.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.util.TimeTools;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class CurrenServiceAdapter extends BaseAdapter {

	/**
	 * Public and read directly by getCount, getItem and getView; a null list yields zero rows and
	 * a null item.
	 */
	public List<CurrentServiceListInternalResponseBean> mData;
	private Context mContext;

	public CurrenServiceAdapter(Context context,
			List<CurrentServiceListInternalResponseBean> mData) {
		this.mData = mData;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_current_service_item, null);
			holder = new ViewHolder();
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CurrentServiceListInternalResponseBean currentServiceListInternalResponseBean = mData
				.get(position);
		// Stays empty when the user type is neither "doc" nor "pat"; in that case the name text is
		// not set and the image URL carries an empty id.
		String realpath = "";
		// A "doc" user sees the buyer's name and image, while a "pat" user sees the seller's.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			holder.tv_name.setText(currentServiceListInternalResponseBean.buyername);
			realpath = currentServiceListInternalResponseBean.buyerrealpath;
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			holder.tv_name.setText(currentServiceListInternalResponseBean.sellername);
			realpath = currentServiceListInternalResponseBean.sellerrealpath;
		}
		holder.tv_status.setText(currentServiceListInternalResponseBean.statusdescs);
		holder.tv_time.setText(TimeTools.getDateString(currentServiceListInternalResponseBean.ctime));

		// Status 0 shows a fixed placeholder in red instead of the content, and any other status
		// shows the content in grey 0xFF999999. Both branches set the colour, so a recycled row
		// never keeps the red.
		if (currentServiceListInternalResponseBean.status == 0) {
			holder.tv_summary.setTextColor(Color.RED);
			holder.tv_summary.setText("［问诊单未填写］");
		} else {

			holder.tv_summary.setTextColor(0xFF999999);
			holder.tv_summary.setText(currentServiceListInternalResponseBean.content);
		}
		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();

		String itemPath;

		// The float product is concatenated as text, so width and height appear as 100.0, giving
		// MAP_URL1?id=<realpath>&s=0&w=100.0&h=100.0.
		itemPath = APIProtocol.MAP_URL1 + "?id=" + realpath
				+ "&s=0" + "&w=" + 100 * 1.0f + "&h=" + 100 * 1.0f;

		fb.display(holder.iv_avatar, itemPath, new BitmapDisplayConfig());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_summary;
		TextView tv_status;
		TextView tv_time;
		ImageView iv_avatar;

	}
}
