package com.rennevan.visit.eventbus;

/**
 * 医师端随访刷新Event
 */
public class DocVisitRefreshEvent {
}
