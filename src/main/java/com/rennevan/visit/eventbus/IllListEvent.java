/*
 * Wraps one list of strings in a public field, null until assigned.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

public class IllListEvent {
    public List<String> list;
}
