/*
 * Holds a name with a list of values, both null until set.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class Sresults {
	public String name;
	public List<String> values;
}
