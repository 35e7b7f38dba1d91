package com.rennevan.visit.http.requestBean;

import java.io.Serializable;

/**
 * Holds rating fields without extending NewBaseRequestBean; it is Serializable, and the fixed
 * serialVersionUID keeps serialized forms readable across compiles while the fields stay
 * compatible.
 */
public class ChatRatingSubmitModel implements Serializable{
	private static final long serialVersionUID = 1517536391183322258L;
	public String refcode;
	public String refuser;
	public int score;
	public int classpk;
	public String classname;
	public String comment;
}
