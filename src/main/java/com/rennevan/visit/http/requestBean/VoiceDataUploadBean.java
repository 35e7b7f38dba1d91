/*
 * Plain holder for two lists, vrealpaths and vlengths; the class keeps no link or size check
 * between them.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class VoiceDataUploadBean {
	public List<String> vrealpaths;
	public List<Integer> vlengths;
}
