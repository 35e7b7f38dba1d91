/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.lannevo.zyzk.eventbus;

public class RefreshTopicListEvent {
}
