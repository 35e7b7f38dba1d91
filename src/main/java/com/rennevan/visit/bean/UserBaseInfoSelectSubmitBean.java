/*
 * Its only field is a list of UserBaseInfoSelectModel items, null until a caller assigns one.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 提交基本信息:转成JSON后Base64放在detail中
 */
public class UserBaseInfoSelectSubmitBean {
	public List<UserBaseInfoSelectModel> detail;
}
