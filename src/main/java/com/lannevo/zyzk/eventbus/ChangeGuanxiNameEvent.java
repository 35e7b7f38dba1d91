/*
 * Event object whose only field holds a SpeechHandler reference for subscribers.
 */
package com.lannevo.zyzk.eventbus;

import com.lannevo.zyzk.iflytek.SpeechHandler;

public class ChangeGuanxiNameEvent {
    public SpeechHandler s;
}
