/*
 * Pairs a content string with an int id, which defaults to 0.
 */
package com.rennevan.visit.eventbus;

public class EditContentEvent {
    public String content;
    public int id;

}
