/*
 * ORMLite entity that maps the signed-in user's profile to the UserInfo table, one column per
 * annotated field. It holds ids, the token, mobile, name, avatar path, sign, user type and three
 * boolean flags, each behind a plain getter and setter with no logic, so every read and write of
 * the row's content goes through the ORM and these accessors.
 */
package com.rennevan.visit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前登录用户,缓存在本地数据库中(表里只保存一行,保存前先清表)。
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo {

	/**
	 * generatedId makes ORMLite assign this key on insert; with no getter or setter here, callers
	 * cannot read or set it through this class.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String uuid;
	/** 登录返回的token,请求头签名用 */
	@DatabaseField
	private String token;
	@DatabaseField
	private String mobile;
	@DatabaseField
	private String name;
	/** 头像路径 */
	@DatabaseField
	private String realpath;
	/** 个性签名 */
	@DatabaseField
	private String sign;
	/** 用户类型: doc 医生, pat 患者 */
	@DatabaseField
	private String type;
	/**
	 * In a new instance this and the other two booleans are false until a setter or the ORM fills
	 * them.
	 */
	@DatabaseField
	private boolean isvip;
	/** 是否已绑定手机号 */
	@DatabaseField
	private boolean isbdmobile;
	/** 助手标记 */
	@DatabaseField
	private boolean assisflag;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealpath() {
		return realpath;
	}

	public void setRealpath(String realpath) {
		this.realpath = realpath;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Named isIsvip because the field itself is isvip and the boolean getter adds the is prefix.
	 */
	public boolean isIsvip() {
		return isvip;
	}

	public void setIsvip(boolean isvip) {
		this.isvip = isvip;
	}

	public boolean isIsbdmobile() {
		return isbdmobile;
	}

	public void setIsbdmobile(boolean isbdmobile) {
		this.isbdmobile = isbdmobile;
	}

	public boolean isAssisflag() {
		return assisflag;
	}

	public void setAssisflag(boolean assisflag) {
		this.assisflag = assisflag;
	}
}
