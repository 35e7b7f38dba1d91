package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.NotificationBean;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * Adapter for notification rows showing sender avatar, name, description, time and an unread
 * marker.
 */
public class ListNotificationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<NotificationBean> mData;

	private ImageLoader mImageLoader;

	public ListNotificationAdapter(Context c, List<NotificationBean> data) {
		this(c, data, true, false);
	}

	/**
	 * canSelected and isUpload are accepted but not stored or used.
	 */
	public ListNotificationAdapter(Context c, List<NotificationBean> data,
			boolean canSelected, boolean isUpload) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mData = data;

		mImageLoader = ImageLoader.getInstance();
		// Re-initialises the shared ImageLoader singleton every time an adapter is constructed;
		// this adapter itself loads images through FinalBitmap instead.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	public void addMore(ArrayList<NotificationBean> data) {
		this.mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<NotificationBean> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public List<NotificationBean> getData() {
		return this.mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView logoUrl;
		ImageView isRead;
		TextView tv_noti_title;
		TextView tv_time;
		TextView contents;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.mData == null) {
			return null;
		}
		// The item is read before any null check, so a position beyond the list throws here.
		final NotificationBean bean = this.mData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notificationitem, parent,
					false);
			holder = new ViewHolder();
			holder.logoUrl = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.isRead = (ImageView) convertView.findViewById(R.id.isRead);
			holder.tv_noti_title = (TextView) convertView
					.findViewById(R.id.tv_noti_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contents = (TextView) convertView
					.findViewById(R.id.contents);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(bean!=null){
			if (TextUtil.isEmpty(bean.srealpath)) {
				// Sets the background, not the image, so a recycled row may still show an earlier
				// avatar drawn by the loader on top.
				holder.logoUrl.setBackgroundResource(R.drawable.head_default);
			} else {
				FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
				String realpath = bean.srealpath;
				// Concatenating float sizes puts "100.0" into the query, giving w=100.0&h=100.0.
				String picurl = APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=" + 100.0F  + "&h=" + 100.0F ;
				finalBitmap.display(holder.logoUrl, picurl, new BitmapDisplayConfig());
			}
			holder.tv_noti_title.setText(bean.sname);
			holder.contents.setText(bean.descs);
			holder.tv_time.setText(DateUtil.getDate(bean.ctime));
			// A readflag of 0 means unread and shows the marker; any other value hides it.
			if (bean.readflag == 0) {
				holder.isRead.setVisibility(View.VISIBLE);
			} else {
				holder.isRead.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
}
