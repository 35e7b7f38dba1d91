/*
 * Extends NewBaseRequestBean with seven strings (symptom, oinfo, diskey, docuid, allergy, oid,
 * unimsymptom) and an int docdisid, zero by default.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationInfoAddRequestBean extends NewBaseRequestBean {

	public String symptom,oinfo;
	public String diskey;
	public String docuid;
	public String allergy;
	public int docdisid;
	public String oid,unimsymptom;
}
