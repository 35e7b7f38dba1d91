/*
 * Wraps one GroupchatDetailInternalResponseBean as data beside the inherited status fields.
 */
package com.rennevan.visit.http.responseBean;

public class GroupchatDetailResponseBean extends NewBaseResponseBean {

	public GroupchatDetailInternalResponseBean data;
}
