/*
 * Empty marker class; receivers act on its type alone.
 */
package com.rennevan.visit.eventbus;

public class SfFailEvent {
}
