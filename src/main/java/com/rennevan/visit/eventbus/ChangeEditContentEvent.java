/*
 * Carries a title and content string pair as plain public fields.
 */
package com.rennevan.visit.eventbus;

public class ChangeEditContentEvent {
    public String title;
    public String content;
}
