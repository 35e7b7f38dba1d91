/*
 * Lists voice recordings as rows whose width grows with the clip length, and a click on a row
 * plays its clip. A clip without a local path is first downloaded to a new mp3 file in
 * SsActivity's voice directory while a loading dialog shows. The downloaded path is passed to the
 * registered OnRecordListener and stored on the item, so later clicks play it directly. The
 * context must be a BaseActivity, because the click handlers cast it to show and close that
 * dialog.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.FileDownloadListener;
import com.rennevan.visit.http.responseBean.EssaysDetailResponseBean;
import com.rennevan.visit.http.responseBean.EssaysDetailResponseBean.Voices;
import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.SsActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;
import java.util.List;

public class EssaysDetailVoiceAdapter extends BaseAdapter {

	private List<Voices> mList;
	private Context mContext;
	private OnRecordListener mOnRecordListener;
	private OnVoiceDeleteListener mOnVoiceDeleteListener;

	/**
	 * Pixel bounds converted from 85dp and 229dp in the constructor. The step is one sixtieth of
	 * their difference, truncated to an int.
	 */
	private final int RECORD_BG_MIN_WIDTH;
	private final int RECORD_BG_MAX_WIDTH;
	private final int RECORD_BG_STEP;

	public EssaysDetailVoiceAdapter(Context context, List<Voices> list) {
		this.mList = list;
		this.mContext = context;
		RECORD_BG_MIN_WIDTH = DensityUtil.dip2px(mContext, 85);
		RECORD_BG_MAX_WIDTH = DensityUtil.dip2px(mContext, 229);
		// If dip2px gives 170 and 458, the difference is 288, and 288/60 = 4.8 truncates to a step
		// of 4.
		RECORD_BG_STEP = (int) ((RECORD_BG_MAX_WIDTH - RECORD_BG_MIN_WIDTH)
				* 1.0f / 60);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_chat_sound_left1, null);
		}
		TextView tvDuration = ViewHolder.get(convertView, R.id.text_duration);
		final ImageView imageView = ViewHolder.get(convertView, R.id.image_play);
		View layout_content = ViewHolder.get(convertView, R.id.layout_content);
		final EssaysDetailResponseBean.Voices bean = mList.get(position);
		int vlength = bean.vlength;
		tvDuration.setText(getDuration(vlength));
		// The width is the minimum plus one step per second, so with a step of 4 a 10-second clip
		// gets 170 + 40 = 210px. Lengths below 1 leave the width as it is.
		if (vlength >= 1) {
			ViewGroup.LayoutParams params = layout_content.getLayoutParams();
			params.width = RECORD_BG_MIN_WIDTH + RECORD_BG_STEP * vlength;
			layout_content.setLayoutParams(params);
		}

		layout_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(bean.localpath)) { // 本地文件不存在，下载文件
					((BaseActivity)mContext).showLoadingDialog();
					// The target file name uses the current time in milliseconds, so each download
					// writes a new file rather than replacing an earlier one.
					VisitApp.getInstance().httpExecutor
							.executeDownloadRequest(
									APIProtocol.SS_VOICE_DOWNLOAD_URL
											+ bean.srealpath,
									SsActivity.getVoiceDir()
											+ System.currentTimeMillis()
											+ ".mp3",

									new FileDownloadListener() {
										@Override
										public void onDownLoadFailed() {
											((BaseActivity)mContext).closeLoadingDialog();
											ToastFactory
													.showToast(mContext,
															"下载失败，请重试");
										}

										@Override
										public void onDownLoadComplete(
												File file) {
											((BaseActivity)mContext)
													.closeLoadingDialog();
											// Playback starts before localpath is stored. Even
											// without a listener the path is still recorded, so
											// the next click skips the download.
											if (mOnRecordListener != null) {
												mOnRecordListener.onPlayRecord(
														file.getAbsolutePath(),
														imageView);
											}
											bean.localpath = file
													.getAbsolutePath();
										}

									});
				} else {
					if (mOnRecordListener != null) {
						mOnRecordListener.onPlayRecord(bean.localpath,
								imageView);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Up to 60 seconds prints the seconds followed by a double quote: 45 gives 45" and 60 gives
	 * 60". Longer clips split into minutes with a single quote and seconds: 125 gives 2'5", and
	 * 120 gives 2' because a zero seconds part is dropped.
	 */
	private String getDuration(int seconds) {
		StringBuilder sb = new StringBuilder();
		if (seconds <= 60) {
			sb.append(seconds);
			sb.append("\"");
		} else {
			int minute = seconds / 60;
			int sec = seconds % 60;
			if (minute > 0) {
				sb.append(minute);
				sb.append("'");
			}
			if (sec > 0) {
				sb.append(sec);
				sb.append("\"");
			}
		}
		return sb.toString();
	}

	/**
	 * Without a listener, clicks start no playback, but a missing file is still downloaded and its
	 * path recorded.
	 */
	public void setOnRecordListener(OnRecordListener onRecordListener) {
		mOnRecordListener = onRecordListener;
	}

	public void setOnVoiceDeleteListener(
			OnVoiceDeleteListener onVoiceDeleteListener) {
		mOnVoiceDeleteListener = onVoiceDeleteListener;
	}

	public interface OnRecordListener {
		public void onPlayRecord(String path, ImageView imageView);
	}

	public interface OnVoiceDeleteListener {
		public void onVoiceDelete(SsVoiceListInternalResponseBean voice);
	}
}
