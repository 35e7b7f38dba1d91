/*
 * Empty event class; subscribers are told only by receiving this type.
 */
package com.lannevo.zyzk.eventbus;

public class TijianTabEvent {
}
