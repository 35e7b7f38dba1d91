/*
 * Plain holder with one list of boxed Integer values named unimsymptom.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class SymptomUnimListBean {
	public List<Integer> unimsymptom;
}
