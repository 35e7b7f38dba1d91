/*
 * Marker class with no fields; receivers react to its type alone.
 */
package com.rennevan.visit.eventbus;

public class ChangeTeamEvent {
}
