/*
 * Plain holder with one string, xguuid; it extends no other class.
 */
package com.rennevan.visit.http.requestBean;

public class DakaSubmitModel {
	public String xguuid;
}
