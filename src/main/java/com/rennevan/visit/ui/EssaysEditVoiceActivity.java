/*
 * Records voice clips while the talk button is held, lists them, and lets the user play or delete
 * them. The starting list comes from the "voicefilePaths" intent extra into mData, which the
 * SsVoiceAdapter shows. Touches on the button drive RecMicToMp3, which reports back through
 * mHandler. Finished clips are appended to mData, and volume, countdown and too-short messages
 * update the recording overlay. When the screen is destroyed, mData is posted on the EventBus as a
 * ChangeVoiceFilePathsEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.SsVoiceAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeVoiceFilePathsEvent;
import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.RippleProgress;
import com.velrono.garage.android.mp3recvoice.Mp3Player;
import com.velrono.garage.android.mp3recvoice.RecMicToMp3;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EssaysEditVoiceActivity extends BaseActivity implements View.OnTouchListener, SsVoiceAdapter.OnRecordListener,SsVoiceAdapter.OnVoiceDeleteListener {

	private ListView voice_listview;
	private Button mRecord;
	
	private TextView mRecordTimeText;
	private TextView mRecordHint;
	private RelativeLayout mVoiceLayout;
	private RippleProgress mRippleProgress;
	/**
	 * False when the current press must not record, either because there is no SD card or because
	 * the press came within 300 ms of the last release; move and up events then skip the recording
	 * steps.
	 */
	private boolean mAllowRecord = true;
	/**
	 * Set by checkRecordTouchArea when the finger leaves or re-enters the keep zone, passed to
	 * RecMicToMp3.stop on release, and reset to true afterwards.
	 */
	private boolean mInsideRecordBtn = true;
	
	private List<SsVoiceListInternalResponseBean> mData = new ArrayList<SsVoiceListInternalResponseBean>();
	private SsVoiceAdapter mAdapter;
	
	
	private RecMicToMp3 mRecMicToMp3;
	/**
	 * Set once the recorder sends its first time message; when the finger comes back into the zone
	 * it decides whether the countdown text is shown again and which ripple state is used.
	 */
	private boolean isRecordCountDown;
	
	File imageFile;
	
	private static final String TAG_IMG_FIRST = "img_first";
	
	String mFilePath1;
	
	private int saveflag = 0;
	
	/**
	 * Upper bound for the ripple progress; the volume values from message 9 are drawn against it.
	 */
	private static final int MAX_VOICE = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ss,"编辑语音");
		
		// The extra must be present, because a null list makes addAll throw.
		ArrayList<SsVoiceListInternalResponseBean> list = (ArrayList<SsVoiceListInternalResponseBean>) getIntent().getSerializableExtra("voicefilePaths");
		
		mData.addAll(list);

		// Recordings are written into this directory, so it is created before any press can start
		// one.
		FileTools.checkAndMakeDir(getVoiceDir());
		initViews();
	}
	
	/**
	 * Builds a per-user folder under external storage from the logged-in user's uid; each clip in
	 * it is named by the millisecond time its recording started, plus ".mp3".
	 */
	public static String getVoiceDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/visit/" + VisitApp.getUserInfo().getUid() + "/voice/";
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.voice_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		voice_listview = mPullToRefreshListView.getRefreshableView();
		
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		
		mAdapter = new SsVoiceAdapter(this, mData);
		voice_listview.setAdapter(mAdapter);
			
		voice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		mRecord = (Button) findViewById(R.id.btn_speek);
		mVoiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
		mRippleProgress = (RippleProgress) findViewById(R.id.rippleProgress);
		mRippleProgress.setMax(MAX_VOICE);
		
		mRecordTimeText = (TextView) findViewById(R.id.record_time);
		mRecordHint = (TextView) findViewById(R.id.record_hint1);
		
		mRecord.setOnTouchListener(this);
		
		mAdapter.setOnRecordListener(this);
		mAdapter.setOnVoiceDeleteListener(this);
		
		// If construction throws, a toast is shown and mRecMicToMp3 stays null; the touch handler
		// checks for null before start and stop, so the button then only changes its look.
		if (mRecMicToMp3 == null) {
			try {
				mRecMicToMp3 = new RecMicToMp3(8000);
				mRecMicToMp3.setHandle(mHandler);
			} catch (Exception e) {
				ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.btn_speek) {
			record(v, event);
			// Returning true consumes the gesture, so the button keeps receiving the move and up
			// events of the same press.
			return true;
		}
		return false;
	}
	
	private void record(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops whatever the shared Mp3Player instance is doing before a new press is handled.
			Mp3Player.getInstance(getApplicationContext()).stopRecord();
			
			// A press that starts less than 300 ms after the last release, for example 150 ms,
			// does not start a recording.
			if (lastUpTime > 0 && (System.currentTimeMillis() - lastUpTime) < 300) {
				mAllowRecord = false;
				return;
			}
			
			if (!FileTools.isExternalStorage()) {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
				mAllowRecord = false;
			} else {
				isRecordCountDown = false;
				
				mRecordTimeText.setVisibility(View.GONE);
				mRippleProgress.setTouchDown(true, isRecordCountDown);
				mRecord.setText("松开结束");
				mRecord.setBackgroundResource(R.drawable.chat_voice_down_btn);
				mRecordHint.setText("手指上滑,取消发送");
				mVoiceLayout.setVisibility(View.VISIBLE);
				mAllowRecord = true;
				
				if (mRecMicToMp3 != null) {
					mRecMicToMp3.start(getVoiceDir() + System.currentTimeMillis() + ".mp3");
				}
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (mAllowRecord) {
				checkRecordTouchArea(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			mRecord.setText("按住说话");
			mRecord.setBackgroundResource(R.drawable.bottombar_voice_btn);
			if (mAllowRecord) {
				mVoiceLayout.setVisibility(View.GONE);
				
				if (mRecMicToMp3 != null) {
					mRecMicToMp3.stop(mInsideRecordBtn);
				}
				
				// Reset so that the next press starts inside the zone.
				mInsideRecordBtn = true;
			}
			
			mRecordTimeText.setVisibility(View.GONE);
			
			// Stored on every release, including ignored ones, so a run of quick repeated taps
			// keeps being filtered.
			lastUpTime = System.currentTimeMillis();
			
			break;
		default:
			break;
		}
	}
	private long lastUpTime = 0;
	
	public void checkRecordTouchArea(MotionEvent event) {
		int[] location = new int[2];
		mRecord.getLocationOnScreen(location);

		int btn_rc_Height = mRecord.getHeight();
		int btn_rc_Width = mRecord.getWidth();
		float x = event.getRawX();
		float y = event.getRawY();

		// Keep zone: strictly inside the button horizontally, and from 50 px above its top to 1000
		// px below its bottom. For example, with the top at 1700 and height 100, y must lie
		// between 1650 and 2800, so sliding up past 1650 switches to the cancel hint.
		if (x > location[0] && x < location[0] + btn_rc_Width
				&& y > location[1]-50 && y < location[1] + btn_rc_Height + 1000) {
			mRippleProgress.setTouchDown(true, isRecordCountDown);
			mRecordHint.setText("手指上滑,取消发送");
			mInsideRecordBtn = true;
			if (isRecordCountDown) {
				mRecordTimeText.setVisibility(View.VISIBLE);
			}
		} else {
			mRecordTimeText.setVisibility(View.GONE);
			mRippleProgress.setTouchDown(false, isRecordCountDown);
			mRecordHint.setText("松开手指,取消发送");
			mInsideRecordBtn = false;
		}
	}
	
	/**
	 * Messages come from the recorder: 10 carries a finished clip bean, 9 a volume Integer, 11
	 * means the clip was too short, and 12 carries elapsed milliseconds as a Long.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 返回语音转换与上传结构 
			case 10:
				// Hides the overlay if it is still shown, then appends the new clip to the list
				// and refreshes the adapter.
				if (mVoiceLayout.getVisibility() == View.VISIBLE) {
					mVoiceLayout.setVisibility(View.GONE);
				}
				SsVoiceListInternalResponseBean voiceInternalResponseBean = (SsVoiceListInternalResponseBean) msg.obj;
				mData.add(voiceInternalResponseBean);
				mAdapter.notifyDataSetChanged();
				break;
			case 9:
				updateRecordVolume((Integer) msg.obj);
				break;
			case 11:
				handleVoiceTooShort();
				break;
			case 12:
				updateRecordTime((Long) msg.obj);
				break;
			}
		}
	};
	
	private void updateRecordVolume(int volume) {
		mRippleProgress.setProgress(volume);
	}
	
	/**
	 * 录音时间太短
	 */
	private void handleVoiceTooShort(){
		mVoiceLayout.setVisibility(View.GONE);
		Toast.makeText(this, "录音时间太短", 0).show();
	}
	
	/**
	 * The first call also switches the overlay into countdown mode by showing the time text and
	 * the white talk icon.
	 */
	private void updateRecordTime(long time) {
		isRecordCountDown = true;
		if (mRecordTimeText.getVisibility() == View.GONE) {
			mRecordTimeText.setVisibility(View.VISIBLE);
			mRippleProgress.setInnerImage(R.drawable.icon_talk_white);
		}
		
		// Shows the seconds left out of 60: 52500 ms gives 60 - 52 = 8. At 60000 ms or more, t is
		// zero or negative and "!" is shown instead.
		int t = 60 - (int) (time / 1000);
		if (t <= 0) {
			mRecordTimeText.setText("!");
		} else {
			mRecordTimeText.setText(t + "");
		}
	}

	/**
	 * 播放录音
	 */
	@Override
	public void onPlayRecord(String filepath, ImageView iv) {
		Mp3Player.getInstance(getApplicationContext()).handleRecordPlay(filepath, iv, true);

	}
	
	@Override
	public void onVoiceDelete(SsVoiceListInternalResponseBean voice) {
		showDeleteVoiceConfirmDialog(voice);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 显示删除语音确认对话框
	 * @param voice
	 */
	private void showDeleteVoiceConfirmDialog(final SsVoiceListInternalResponseBean voice) {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认删除此条语音？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Only entries whose srealpath is empty are removed from the list; for any
					// other entry, confirming just closes the dialog.
					if(TextUtils.isEmpty(voice.srealpath)){
						mData.remove(voice);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase base) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase base) {
		}

	}
	
    /**
     * Posts the list object itself, so subscribers get mData with every addition and removal made
     * on this screen.
     */
    @Override    
    protected void onDestroy() {  
    	ChangeVoiceFilePathsEvent event = new ChangeVoiceFilePathsEvent();
    	event.list = mData;
    	EventBus.getDefault().post(event);
        super.onDestroy();  
    }  
	
}
