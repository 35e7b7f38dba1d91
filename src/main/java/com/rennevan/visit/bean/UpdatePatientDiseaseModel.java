/*
 * Carries two string ids and a list of disease strings; the list starts null.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 修改患者的疾病
 */
public class UpdatePatientDiseaseModel {
	public String patuid;
	public String bdocuid;
	public List<String> disease;
}
