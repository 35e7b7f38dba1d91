/*
 * Wraps Result4RegistrationAnswer entries under result; the list starts empty so callers can add
 * to it directly.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交的选择题答案,转成JSON后提交
 */
public class ResultBean4RegistrationAnswer {
	public List<Result4RegistrationAnswer> result = new ArrayList<Result4RegistrationAnswer>();
}
