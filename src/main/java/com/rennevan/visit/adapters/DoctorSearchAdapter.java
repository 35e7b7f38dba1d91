/*
 * Adapts a list of patient entries to rows with a round avatar, a name, a department and a disease
 * name. A ViewHolder holding the row's child views is created with each inflated view and stored
 * as its tag, so recycled views skip the lookups. Avatars load through the Universal Image Loader
 * singleton, using display options built once in the constructor that cache images in memory and
 * on disk.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import com.rennevan.visit.protocol.APIProtocol;

public class DoctorSearchAdapter extends BaseAdapter {

	private List<PatientListInternalResponseBean> mList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private FinalBitmap finalBitmap;

	public DoctorSearchAdapter(Context context,
			List<PatientListInternalResponseBean> list) {
		super();
		this.mList = list;
		this.mContext = context;
		mImageLoader = ImageLoader.getInstance();
		// While an image loads, and for an empty URI, the row shows head_default.
		// ImageScaleType.NONE asks the loader not to scale the decoded image.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; a position outside the list still throws from
		// List.get.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_item_layout,
					null);
			vHolder = new ViewHolder();
			vHolder.headImage = (CircleImageView) convertView
					.findViewById(R.id.cardholder_head_image);
			vHolder.name = (TextView) convertView.findViewById(R.id.cardholder_name);
			vHolder.depname = (TextView) convertView
					.findViewById(R.id.cardholder_dep_name);
			vHolder.disname = (TextView) convertView
					.findViewById(R.id.cardholder_dis_name);
			vHolder.lineView = convertView.findViewById(R.id.cardholder_line);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		PatientListInternalResponseBean patientListInternalResponseBean = mList
				.get(position);
		String realpath = patientListInternalResponseBean.realpath;
		
		// Builds the avatar URL with a fixed 200 by 200 size:
		// MAP_URL1?id=<realpath>&s=0&w=200&h=200.
		String path = APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w=200&h=200";
		mImageLoader.displayImage(path, vHolder.headImage, mOptions);
		// Empty fields are cleared, so a recycled row does not keep the previous
		// patient's text.
		if (!TextUtil.isEmpty(patientListInternalResponseBean.name))
			vHolder.name.setText(patientListInternalResponseBean.name);
		else
			vHolder.name.setText("");
		if (!TextUtil.isEmpty(patientListInternalResponseBean.depname))
			vHolder.depname.setText(patientListInternalResponseBean.depname);
		else
			vHolder.depname.setText("");
		if (!TextUtil.isEmpty(patientListInternalResponseBean.disname))
			vHolder.disname.setText(patientListInternalResponseBean.disname);
		else
			vHolder.disname.setText("");
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to an adapter instance.
	 */
	static class ViewHolder {
		CircleImageView headImage;
		TextView name;
		TextView depname;
		TextView disname;
		View lineView;
	}

}
