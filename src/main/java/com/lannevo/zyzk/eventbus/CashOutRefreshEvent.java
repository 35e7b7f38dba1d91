/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.lannevo.zyzk.eventbus;

/**
 * Empty event class; subscribers are told only by receiving this type.
 */
public class CashOutRefreshEvent {
}
