// Stands in for the iFlytek speech SDK's synthesizer (com.iflytek.cloud): no sound, it reports start, progress and completion.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音合成替身：不发声，startSpeaking 在主线程依次回调开始、进度和完成；
 * 一段文本“播放” SPEAK_MILLIS 毫秒，可暂停、继续、停止
 */
public class SpeechSynthesizer {

    private static final long SPEAK_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();

    private SynthesizerListener mListener;
    private String mText;
    private boolean mSpeaking;
    private boolean mPaused;
    private long mRemaining;
    private long mResumedAt;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener listener = mListener;
            int length = mText.length();
            mSpeaking = false;
            mPaused = false;
            // Progress is reported only once, at 100 percent when the fixed time runs out, whereas
            // the SDK reports it repeatedly during playback.
            listener.onSpeakProgress(100, 0, length);
            listener.onCompleted(null);
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        // The context is unused and init always reports success, unlike the SDK, which can report
        // an error code.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** 设置参数；PARAMS 传 null 时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        mText = text;
        mListener = listener;
        mSpeaking = true;
        mRemaining = SPEAK_MILLIS;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeaking && mListener == listener) {
                    listener.onBufferProgress(100, 0, text.length(), null);
                    listener.onSpeakBegin();
                }
            }
        });
        mResumedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mComplete, mRemaining);
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (!mSpeaking || mPaused) {
            return;
        }
        mHandler.removeCallbacks(mComplete);
        mRemaining = Math.max(0, mRemaining - (SystemClock.uptimeMillis() - mResumedAt));
        mPaused = true;
        mListener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (!mSpeaking || !mPaused) {
            return;
        }
        mPaused = false;
        mListener.onSpeakResumed();
        mResumedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mComplete, mRemaining);
    }

    public void stopSpeaking() {
        mHandler.removeCallbacks(mComplete);
        mSpeaking = false;
        mPaused = false;
    }
}
