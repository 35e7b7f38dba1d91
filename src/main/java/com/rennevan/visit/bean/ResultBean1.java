/*
 * Wraps a list of Result1 answers under result; the list is created empty, not null.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题的全部回答
 */
public class ResultBean1 {
	public List<Result1> result = new ArrayList<Result1>();
}
