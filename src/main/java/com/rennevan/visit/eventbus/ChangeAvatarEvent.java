/*
 * Has no fields, so only its type tells a receiving handler anything.
 */
package com.rennevan.visit.eventbus;

public class ChangeAvatarEvent {
}
