/*
 * Holds a voice clip's length in the voicetime field.
 */
package com.rennevan.visit.im;

public class MVoiceModel {
    public int voicetime;
}
