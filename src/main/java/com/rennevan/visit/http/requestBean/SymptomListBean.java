/*
 * Plain holder with one list of boxed Integer values named symptom.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class SymptomListBean {
	public List<Integer> symptom;
}
