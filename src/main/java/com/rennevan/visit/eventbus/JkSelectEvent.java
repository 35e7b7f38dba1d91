/*
 * Wraps one string list as its only state; no methods act on it.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

public class JkSelectEvent {

  public List<String> list;

}
