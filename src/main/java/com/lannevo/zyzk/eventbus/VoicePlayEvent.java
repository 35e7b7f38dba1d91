/*
 * Event object carrying the Activity that owns the voice playback.
 */
package com.lannevo.zyzk.eventbus;

import android.app.Activity;

public class VoicePlayEvent {
    public Activity owner;
}
