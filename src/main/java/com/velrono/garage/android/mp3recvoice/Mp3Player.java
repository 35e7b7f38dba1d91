/*
 * Plays recorded voice files through one shared MediaPlayer and switches the tapped ImageView
 * between an animated drawable and a still drawable. handleRecordPlay toggles playback when the
 * same view is tapped again, or stops the current view and starts a new one. playRecord resets and
 * prepares the player. Completion, stopRecord and a read failure each restore the still image and
 * abandon audio focus. destory releases the player and clears the singleton, so the next
 * getInstance builds a new one.
 */
package com.velrono.garage.android.mp3recvoice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.lannevo.lhjk.R;

import java.io.IOException;

public class Mp3Player {
	/** 是否播放 */
	private boolean mIsPlaying = false;

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private volatile static Mp3Player instance;

	/** 是否播放左侧 */
	private boolean mCurIsLeft = false;
	/** 多媒体播放 */
	private MediaPlayer mMediaPlayer;

	/** 当前播放 */
	private ImageView mCurPlaying;
	/**
	 * Used only to reach the audio service; when it is null, muteAudioFocus returns false.
	 */
	private Context mContext;

	private Mp3Player(Context context) {
		this.mMediaPlayer = new MediaPlayer();
		this.mContext = context;
	}

	/**
	 * Only the context from the call that creates the instance is kept; later contexts are ignored
	 * until destory.
	 */
	public static Mp3Player getInstance(Context context) {
		if (instance == null) {
			synchronized (Mp3Player.class) {
				if (instance == null) {
					instance = new Mp3Player(context);
				}
			}
		}
		return instance;
	}

	public void handleRecordPlay(final String playPath, final ImageView playImageView, final boolean isUserSelf) {
		if (mCurPlaying == playImageView) {
			if (!mIsPlaying) {
				mIsPlaying = true;
				// The side is stored so that later stops pick the matching left or right still
				// image.
				if (isUserSelf) {
					mCurIsLeft = true;
				} else {
					mCurIsLeft = false;
				}
				playRecord(playPath, playImageView, isUserSelf);
			} else {
				mIsPlaying = false;
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				stopPlayAnim(mCurPlaying, isUserSelf);
			}
		} else {
			// A different view: current playback is stopped and the old view is restored with its
			// own recorded side.
			if (mIsPlaying) {
				mMediaPlayer.stop();
				stopPlayAnim(mCurPlaying, mCurIsLeft);
			} else {
				mIsPlaying = true;
			}
			if (isUserSelf) {
				mCurIsLeft = true;
			} else {
				mCurIsLeft = false;
			}
			// This must be set before playing, so that stopRecord restores this view.
			mCurPlaying = playImageView;
			playRecord(playPath, playImageView, isUserSelf);
		}
	}

	/**
	 * @Description:停止动画
	 * @param view
	 * @param left
	 */
	private void stopPlayAnim(ImageView view, boolean left) {
		muteAudioFocus(false);
		if (left) {
			view.setImageResource(R.drawable.chat_voice_reading_l_3);
		} else {
			view.setImageResource(R.drawable.chat_voice_reading_r_3);
		}
	}

	/**
	 * @Description:播放录音
	 * @param playPath
	 * @param playImageView
	 */
	private void playRecord(final String playPath, final ImageView playImageView, final boolean isUserSelf) {
		// 播放中显示动画
		if (isUserSelf) {
			playImageView.setImageResource(R.drawable.record_play_l);
		} else {
			playImageView.setImageResource(R.drawable.record_play_r);
		}
		// Starting the animation is posted to the view's queue, so it runs on the UI thread.
		final AnimationDrawable anim = (AnimationDrawable) playImageView.getDrawable();
		playImageView.post(new Runnable() {
			@Override
			public void run() {
				anim.start();
			}
		});
		// (1)初始化播放器
		mMediaPlayer.reset();
		// The listener is set on each play and captures this call's view and side.
		try {
			// (2)设置播放音频源
			mMediaPlayer.setDataSource(playPath);
			// (3)准备监听播放完成
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// (4)修改动画
				@Override
				public void onCompletion(MediaPlayer mp) {
					mIsPlaying = false;
					stopPlayAnim(playImageView, isUserSelf);
				}
			});
			// (5)请求音频焦点
			muteAudioFocus(true);
			// (6)准备播放
			mMediaPlayer.prepare();
			// (7)开始播放
			mMediaPlayer.start();
			mIsPlaying = true;
		} catch (IOException e) {
			stopPlayAnim(playImageView, isUserSelf);
		}
	}

	public void stopRecord() {
		if (mIsPlaying) {
			// 停止播放
			mMediaPlayer.stop();
			stopPlayAnim(mCurPlaying, mCurIsLeft);
			mIsPlaying = false;
		}
	}

	public void destory() {
		// 停止播放
		stopRecord();
		synchronized (Mp3Player.class) {
			if (instance != null) {
				if (instance.mMediaPlayer != null) {
					// The player's resources are freed here; getInstance then creates a fresh
					// MediaPlayer.
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
			}
			instance = null;
		}
	}

	public boolean muteAudioFocus(boolean bMute) {
		if (this.mContext == null) {
			return false;
		}

		boolean bool = false;
		AudioManager am = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
		if (bMute) {
			// Transient focus is requested with no listener; the result is true only when the
			// request is granted.
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			int result = am.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		return bool;
	}
}
