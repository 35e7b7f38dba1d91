/*
 * Carries one request's status code, its parameters and any Volley error as public mutable fields.
 */
package com.rennevan.visit.http;

import com.android.volley.VolleyError;

public class RequestStatusEvent {
	public static final int STATUS_REQUEST_START = 0;
	public static final int STATUS_REQUEST_END_SUCCESS = 1;
	public static final int STATUS_REQUEST_END_ERROR = 2;
	public static final int STATUS_REQUEST_NONE = -1;

	/**
	 * Defaults to STATUS_REQUEST_NONE (-1), so an event whose status was never set differs from
	 * STATUS_REQUEST_START (0).
	 */
	public int requestStatus = STATUS_REQUEST_NONE;
	
	public RequestParams requestParams;
	
	/**
	 * Like requestParams, stays null until assigned.
	 */
	public VolleyError volleyError;
}
