/*
 * Holds three strings, key, id and content, as public fields.
 */
package com.rennevan.visit.eventbus;

public class TextEditEvent {
    public String key;
    public String id;
    public String content;
}
