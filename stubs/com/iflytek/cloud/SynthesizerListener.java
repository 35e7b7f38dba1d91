// Stands in for the iFlytek speech SDK's synthesis listener (com.iflytek.cloud).
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    /** 播放进度；beginPos、endPos 是本次合成文本中的位置 */
    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** 合成播放结束，成功时 error 为 null */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
