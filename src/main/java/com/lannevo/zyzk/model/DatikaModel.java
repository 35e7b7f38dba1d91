/*
 * Serializable holder of one int status, zero until assigned.
 */
package com.lannevo.zyzk.model;

import java.io.Serializable;

public class DatikaModel implements Serializable {
	public int status;
}
