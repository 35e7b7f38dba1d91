/*
 * Wraps one list of path strings; the field stays null until a caller assigns it.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

 public  class ChangeFilePathsEvent {

  public List<String> list;

}
