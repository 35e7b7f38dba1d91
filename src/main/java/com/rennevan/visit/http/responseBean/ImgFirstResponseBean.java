/*
 * Adds no fields, so it carries only the inherited status, statusText, ts and requestParams.
 */
package com.rennevan.visit.http.responseBean;

public class ImgFirstResponseBean extends NewBaseResponseBean {
	
}
