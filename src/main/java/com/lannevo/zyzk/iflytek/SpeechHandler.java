/*
 * Drives a player bar that reads text aloud through the com.iflytek.cloud SpeechSynthesizer,
 * splitting the text into GAP-sized segments that are spoken one after another. The caller must
 * bind the bar with initViewWithTitleAndUuid before calling reset or clicking, because those paths
 * and the synthesizer callbacks touch its views. Clicks on the play button dispatch on state, and
 * mTtsListener updates that state as speech begins, pauses, resumes and completes. When a segment
 * finishes without error, the handler either clicks itself to start the next segment or, past the
 * end, returns the bar to idle. Starting from the first segment posts a VoicePlayEvent so that
 * every registered handler resets itself, and release must be called to unregister from the bus.
 */
package com.lannevo.zyzk.iflytek;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.BodanPlayCompleteEvent;
import com.lannevo.zyzk.eventbus.DeleteBodanEvent;
import com.lannevo.zyzk.eventbus.VoicePlayEvent;
import com.lannevo.zyzk.ui.BodanMainActivity;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.JbDetailActivity;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * Listens for clicks on the bar's play and playlist buttons. It receives VoicePlayEvent through
 * greenrobot EventBus's onEventMainThread naming convention.
 */
public class SpeechHandler implements View.OnClickListener{

	/**
	 * Passed as the "uuid" extra when the playlist button opens BodanMainActivity.
	 */
	private String uuid;
	private ImageView iv_play_bar_play, v_play_bar_playlist, iv_play_bar_cover;
	private ProgressBar pb_play_bar, iv_play_bar_playing;
	private TextView tv_play_bar_artist, tv_play_bar_title;
	private Activity context;
	private static String TAG = "ifly";
	// 默认发音人
	private String voicer = "xiaoyu";
	private String[] mCloudVoicersEntries;
	private String[] mCloudVoicersValue;

	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;

	// 语音合成对象
	private SpeechSynthesizer mTts;

	private String mEngineType = "cloud";

	/**
	 * Full text to read. When it is null or empty, the play button asks mPreHandleListener to
	 * supply it instead of speaking.
	 */
	private String text;
	/**
	 * The current segment. onSpeakProgress slices it using the synthesizer's offsets, so it must
	 * match the segment being spoken.
	 */
	private String textTmp;
	/**
	 * The state onClick dispatches on. It changes only in the synthesizer callbacks, in reset and
	 * in performPause.
	 */
	private int state = STATE_STOP;
	public static final int STATE_STOP = 0, STATE_START = 1, STATE_PAUSE = 2;
	private SharedPreferences mSharedPreferences;
	private RadioGroup mRadioGroup;
	/**
	 * Called when play is pressed with no text, so the owner can load the text and then call reset
	 * or resetAndPerformStart.
	 */
	private PreHandleListener mPreHandleListener;
	/**
	 * Zero-based number of the segment to speak next. Segment n covers characters n*GAP up to
	 * (n+1)*GAP.
	 */
	private int paraNum = 0;
	// 每段合成的文本长度
	private static final int GAP = 500;
	/**
	 * Identifies this handler in DeleteBodanEvent. It is -1 when the handler is built with the
	 * single-argument constructor.
	 */
	private int index = -1;

	public int getState() {
		return state;
	}

	public void setPreHandleListener(PreHandleListener preHandleListener) {
		this.mPreHandleListener = preHandleListener;
	}

	public String getText() {
		return text;
	}

	public int getIndex() {
		return index;
	}

	public SpeechHandler(Activity context) {
		this(context, -1);
	}

	public SpeechHandler(Activity context, int index) {
		// Pairs with the unregister in release; until then the bus keeps a reference to this
		// handler.
		EventBus.getDefault().register(this);
		this.context = context;
		this.index = index;
		// onClick checks mTts for null before any use and shows a toast instead of speaking.
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		// 云端发音人名称列表
		mCloudVoicersEntries = context.getResources().getStringArray(R.array.voicer_cloud_entries);
		mCloudVoicersValue = context.getResources().getStringArray(R.array.voicer_cloud_values);
		// Read only in setParam, for the speed, pitch, volume and stream settings.
		mSharedPreferences = context.getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
	}

	public void initViewWithTitleAndUuid(View playBar, String title, String uuid) {
		this.uuid = uuid;
		playBar.setVisibility(View.VISIBLE);
		iv_play_bar_playing = (ProgressBar) playBar.findViewById(R.id.iv_play_bar_playing);
		iv_play_bar_cover = (ImageView) playBar.findViewById(R.id.iv_play_bar_cover);
		v_play_bar_playlist = (ImageView) playBar.findViewById(R.id.v_play_bar_playlist);
		// Inside BodanMainActivity the same button gets a different icon and deletes this entry
		// instead of opening the list.
		if (context instanceof BodanMainActivity) {
			v_play_bar_playlist.setImageResource(R.drawable.icon_collect);
		}
		v_play_bar_playlist.setOnClickListener(this);
		tv_play_bar_artist = (TextView) playBar.findViewById(R.id.tv_play_bar_artist);
		iv_play_bar_play = (ImageView) playBar.findViewById(R.id.iv_play_bar_play);
		iv_play_bar_play.setOnClickListener(this);
		pb_play_bar = (ProgressBar) playBar.findViewById(R.id.pb_play_bar);
		tv_play_bar_title = (TextView) playBar.findViewById(R.id.tv_play_bar_title);
		tv_play_bar_title.setText(title);
	}

	/**
	 * Forces state to STATE_START so the simulated click takes the pause branch. If text is empty,
	 * the click still goes to mPreHandleListener instead.
	 */
	public void performPause() {
		state = STATE_START;
		iv_play_bar_play.performClick();
	}

	@Override
	public void onClick(View v) {
		if (null == mTts) {
			ToastFactory.showToast(context.getApplicationContext(), "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
			return;
		}
		int id = v.getId();
		if (R.id.iv_play_bar_play == id) {
			if (TextUtils.isEmpty(text)) {
				if (mPreHandleListener != null) {
					mPreHandleListener.onPrehandle();
				}
			} else {
				// Example: with a 1200-character text and paraNum 2, the range is 1000 to
				// min(1200, 1500) = 1200, a final segment of 200 characters. The segment is
				// recomputed on every click, but pause and resume leave it unchanged because
				// paraNum moves only in onCompleted.
				int endNum = Math.min(text.length(), paraNum * GAP + GAP);
				textTmp = text.substring(paraNum * GAP, endNum);
				switch (state) {
				case STATE_START:
					mTts.pauseSpeaking();
					break;
				case STATE_STOP:
					// Only the first segment announces a new playback. Every handler registered on
					// the bus, this one included, then resets its bar in onEventMainThread, which
					// keeps text and leaves paraNum at 0.
					if (paraNum == 0) {
						VoicePlayEvent bodanPlayEvent = new VoicePlayEvent();
						bodanPlayEvent.owner = context;
						EventBus.getDefault().post(bodanPlayEvent);
					}
					// 设置参数
					setParam();
					// mTtsListener receives the begin, progress and completion callbacks for this
					// segment.
					int code = mTts.startSpeaking(textTmp, mTtsListener);

					if (code != ErrorCode.SUCCESS) {
						ToastFactory.showToast(context.getApplicationContext(), "语音合成失败,错误码: " + code);
					}
					break;
				case STATE_PAUSE:
					mTts.resumeSpeaking();
					break;
				default:
					break;
				}
			}
		} else if (v_play_bar_playlist.getId() == id) {
			if (context instanceof BodanMainActivity) {
				DeleteBodanEvent deleteBodanEvent = new DeleteBodanEvent();
				deleteBodanEvent.index = index;
				EventBus.getDefault().post(deleteBodanEvent);
			} else {
				if (mEngineType.equals("cloud")) {
					// Shadows the index field. The activity type picks a value from 0 to 6, and
					// any other activity falls back to 0, the same as GujiDetailActivity.
					int index = 0;
					if(context instanceof GujiDetailActivity) {
						index = 0;
					} else if (context instanceof YianDetailActivity) {
						index = 1;
					} else if (context instanceof FangjiDetailActivity) {
						index = 2;
					} else if (context instanceof PianfangDetailActivity) {
						index = 3;
					} else if (context instanceof JingluoDetailActivity) {
						index = 4;
					} else if (context instanceof ZzDetailActivity) {
						index = 5;
					} else if (context instanceof JbDetailActivity) {
						index = 6;
					}
					Intent bodanIntent = new Intent(this.context, BodanMainActivity.class);
					bodanIntent.putExtra("index", index);
					bodanIntent.putExtra("uuid", uuid);
					this.context.startActivity(bodanIntent);
				}
			}
		}
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			// Speed, pitch and volume are read from preferences for every segment, so a change
			// takes effect at the next segment; each defaults to "50".
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
			// 设置合成语速
			mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "50"));
			// 设置合成音调
			mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
			// 设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "50"));
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}

		// 设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));
		// 设置播放合成音频打断音乐播放
		mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

		// 设置音频保存路径，保存音频格式为pcm
		mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
		// The same file path is set for every segment.
		mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.pcm");
	}

	/**
	 * A non-success code is only logged and shown as a toast.
	 */
	public InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				ToastFactory.showToast(context.getApplicationContext(), "初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * Call this when the owning screen goes away. It stops speech and unregisters, so no further
	 * VoicePlayEvent reaches this handler.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	/**
	 * Stops speech but stays registered, and itself changes neither state, paraNum nor the bar.
	 */
	public void stopSpeeking() {
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	/**
	 * Implemented by the owner to supply text on demand.
	 */
	public interface PreHandleListener {
		public void onPrehandle();
	}

	/**
	 * Besides reset and performPause, these callbacks are the only place state changes, and they
	 * keep the play icon, cover and spinner in step with it.
	 */
	public SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			state = STATE_START;
			iv_play_bar_play.setSelected(true);
			iv_play_bar_cover.setVisibility(View.GONE);
			iv_play_bar_playing.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSpeakPaused() {
			state = STATE_PAUSE;
			iv_play_bar_play.setSelected(false);
			iv_play_bar_cover.setVisibility(View.VISIBLE);
			iv_play_bar_playing.setVisibility(View.GONE);
		}

		@Override
		public void onSpeakResumed() {
			state = STATE_START;
			iv_play_bar_play.setSelected(true);
			iv_play_bar_cover.setVisibility(View.GONE);
			iv_play_bar_playing.setVisibility(View.VISIBLE);
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			// percent refers to the current segment, so the bar starts again from the beginning
			// for each segment.
			pb_play_bar.setProgress(percent);
			tv_play_bar_artist.setVisibility(View.VISIBLE);
			// beginPos and endPos are offsets into the segment given to startSpeaking, which is
			// why they index textTmp and not text.
			tv_play_bar_artist.setText(textTmp.substring(beginPos, endPos));
			tv_play_bar_title.setVisibility(View.GONE);
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				state = STATE_STOP;
				iv_play_bar_play.setSelected(false);
				// Example: a 1000-character text ends after two segments because 2 * 500 >= 1000,
				// so no empty third segment is started. A 1001-character text needs a third
				// segment of one character.
				paraNum++;
				if (paraNum * GAP >= text.length()) {
					iv_play_bar_cover.setVisibility(View.VISIBLE);
					iv_play_bar_playing.setVisibility(View.GONE);
					tv_play_bar_artist.setVisibility(View.GONE);
					tv_play_bar_title.setVisibility(View.VISIBLE);
					paraNum = 0;
					pb_play_bar.setProgress(0);
					// Tells the list screen this handler's text has ended; the event carries the
					// handler itself.
					if (context instanceof BodanMainActivity) {
						BodanPlayCompleteEvent bodanPlayCompleteEvent = new BodanPlayCompleteEvent();
						bodanPlayCompleteEvent.s = SpeechHandler.this;
						EventBus.getDefault().post(bodanPlayCompleteEvent);
					}
				} else {
					// With state at STATE_STOP and paraNum above 0, this click starts the next
					// segment without posting a VoicePlayEvent.
					iv_play_bar_play.performClick();
				}
			} else if (error != null) {
				state = STATE_STOP;
				iv_play_bar_play.setSelected(false);
				iv_play_bar_cover.setVisibility(View.VISIBLE);
				iv_play_bar_playing.setVisibility(View.GONE);
				ToastFactory.showToast(context.getApplicationContext(), error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			Log.e(TAG, "TTS Demo onEvent >>>" + eventType);
			// 获取与云端的会话id
			if (SpeechEvent.EVENT_SESSION_ID == eventType) {
				String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
				Log.d(TAG, "session id =" + sid);
			}
		}
	};
	
	/**
	 * Sets the text and returns the counters and bar to idle. It makes no synthesizer call, so any
	 * speech in progress is not stopped here.
	 */
	public void reset(String uuidOrText) {
		this.text = uuidOrText;
		paraNum = 0;
		state = STATE_STOP;
		pb_play_bar.setProgress(0);
		iv_play_bar_play.setSelected(false);
		tv_play_bar_artist.setVisibility(View.GONE);
		tv_play_bar_title.setVisibility(View.VISIBLE);
		iv_play_bar_cover.setVisibility(View.VISIBLE);
		iv_play_bar_playing.setVisibility(View.GONE);
	}
	
	/**
	 * If the new text is empty, the click goes to mPreHandleListener instead of speaking.
	 */
	public void resetAndPerformStart(String uuidOrText) {
		reset(uuidOrText);
		iv_play_bar_play.performClick();
	}
	
	/**
	 * Runs for every VoicePlayEvent on the bus, including the one this handler posts itself. It
	 * keeps the current text, rewinds to the first segment and, inside BodanMainActivity, sets
	 * played.
	 */
	public void onEventMainThread(VoicePlayEvent bodanPlayEvent) {
		reset(text);
		if (context instanceof BodanMainActivity) {
			((BodanMainActivity) context).played = true;
		}
	}
}
