package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * Extends NewBaseRequestBean with three strings: allergy, hisdis and lhabits, each null until set.
 */
public class HealthEditSaveRequestBean extends NewBaseRequestBean {

	public String allergy;
	public String hisdis;
	public String lhabits;
}
