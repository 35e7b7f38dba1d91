/*
 * Binds recorded voice clips to rows that show the clip length and grow wider with it, and passes
 * taps and long presses to two listeners the host sets. getView sets each row's width from the
 * clip's vlength and formats the length with getDuration. On a tap it plays the clip's localpath,
 * or downloads the clip first when that path is empty. A finished download is written back into
 * the item's localpath, so later taps on the same item skip the download. The context must be a
 * BaseActivity, because the tap handler casts it to show and close the loading dialog.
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
import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.SsActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;

import java.io.File;
import java.util.List;

/**
 * 说说录音列表
 * 
 */
public class SsVoiceAdapter extends BaseAdapter {

	private List<SsVoiceListInternalResponseBean> mList = null;
	private Context mContext = null;
	private OnRecordListener mOnRecordListener;
	private OnVoiceDeleteListener mOnVoiceDeleteListener;
	/**
	 * 录音背景的最小宽度
	 */
	private final int RECORD_BG_MIN_WIDTH;
	/**
	 * 录音背景的最大宽度
	 */
	private final int RECORD_BG_MAX_WIDTH;
	/**
	 * 每增加1秒钟，录音背景的宽度增长
	 */
	private final int RECORD_BG_STEP;

	public SsVoiceAdapter(Context context, List<SsVoiceListInternalResponseBean> list) {
		this.mList = list;
		this.mContext = context;
		// Both widths are converted from dip to pixels once here, so every row width set below is
		// in pixels for this context's screen.
		RECORD_BG_MIN_WIDTH = DensityUtil.dip2px(mContext, 85);
		RECORD_BG_MAX_WIDTH = DensityUtil.dip2px(mContext, 229);
		// Pixels added per second, so that 60 seconds spans the range; the cast drops the
		// fraction, e.g. widths of 170 and 458 px give 288 / 60 = 4.8, stored as 4.
		RECORD_BG_STEP = (int) ((RECORD_BG_MAX_WIDTH - RECORD_BG_MIN_WIDTH) * 1.0f / 60);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : (SsVoiceListInternalResponseBean) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps what its previous item set on it unless it is set again below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_sound_left1, null);
		}
		TextView text_duration = ViewHolder.get(convertView, R.id.text_duration);
		final ImageView image_play = ViewHolder.get(convertView, R.id.image_play);
		View layout_content = ViewHolder.get(convertView, R.id.layout_content);
		// 录音内容
		final SsVoiceListInternalResponseBean bean = mList.get(position);
		// 时长
		int vlength = bean.vlength;
		// 持续时间
		text_duration.setText(getDuration(vlength));

		// Lengths below 1 leave the row width as the layout has it; otherwise, with a step of 4
		// px, a 30-second clip gets 170 + 4 * 30 = 290 px. No clamp is applied, so clips over 60
		// seconds go past RECORD_BG_MAX_WIDTH.
		if (vlength >= 1) {
			ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
			layoutParams.width = RECORD_BG_MIN_WIDTH + RECORD_BG_STEP * vlength;
			layout_content.setLayoutParams(layoutParams);
		}

		// 播放说说录音
		layout_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 优先使用本地地址
				if (TextUtils.isEmpty(bean.localpath)) {// 没有就下载
					((BaseActivity) mContext).showLoadingDialog();
					// The URL is the download base followed by the item's srealpath, and the file
					// is named from the current time in milliseconds plus .mp3 inside the voice
					// directory.
					VisitApp.getInstance().httpExecutor
							.executeDownloadRequest(APIProtocol.SS_VOICE_DOWNLOAD_URL + bean.srealpath, SsActivity.getVoiceDir() + System.currentTimeMillis() + ".mp3",
									new FileDownloadListener() {

										@Override
										public void onDownLoadFailed() {
											((BaseActivity) mContext).closeLoadingDialog();
											ToastFactory.showToast(mContext, "下载失败，请重试");
										}

										@Override
										public void onDownLoadComplete(File file) {
											((BaseActivity) mContext).closeLoadingDialog();
											// Playback gets the downloaded file's absolute path
											// and the play icon of the row that was tapped.
											if (mOnRecordListener != null) {
												mOnRecordListener.onPlayRecord(file.getAbsolutePath(), image_play);
											}
											// Storing the path on the bean sends the next tap on
											// this item down the local branch without a download.
											bean.localpath = file.getAbsolutePath();
										}
									});

				} else {
					if (mOnRecordListener != null) {
						mOnRecordListener.onPlayRecord(bean.localpath, image_play);
					}
				}
			}
		});
		// 长按弹出删除提示
		layout_content.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mOnVoiceDeleteListener != null) {
					mOnVoiceDeleteListener.onVoiceDelete(bean);
				}
				// Returning false leaves the long press unconsumed, so Android still delivers the
				// click when the finger lifts and playback starts after the delete callback.
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Values up to 60 are shown as seconds only, e.g. 45 gives 45" and 60 gives 60". Larger values
	 * are split into minutes and seconds, e.g. 61 gives 1'1" and 120 gives 2', because a zero
	 * seconds part is left out. The single-pass do-while lets break skip the minute branch.
	 */
	private String getDuration(int duration) {
		StringBuilder builder = new StringBuilder();
		do {
			if (duration <= 60) {
				builder.append(duration);
				builder.append("\"");
				break;
			}

			int min = duration / 60;
			int sec = duration % 60;
			if (min > 0) {
				builder.append(min);
				builder.append("'");
			}
			if (sec > 0) {
				builder.append(sec);
				builder.append("\"");
			}

		} while (false);

		return builder.toString();
	}

	public void setOnRecordListener(OnRecordListener onRecordListener) {
		this.mOnRecordListener = onRecordListener;
	}

	public void setOnVoiceDeleteListener(OnVoiceDeleteListener onVoiceDeleteListener) {
		this.mOnVoiceDeleteListener = onVoiceDeleteListener;
	}

	/** 语音播放回调接口 */
	public static interface OnRecordListener {
		/**
		 * Called with the local file path to play and the play icon of the tapped row.
		 */
		public void onPlayRecord(String path, ImageView imageView);
	}

	/** 语音删除回调接口 */
	public static interface OnVoiceDeleteListener {
		/**
		 * Called on a long press with the pressed item; the adapter does not remove the item
		 * itself.
		 */
		public void onVoiceDelete(SsVoiceListInternalResponseBean bean);
	}

}
