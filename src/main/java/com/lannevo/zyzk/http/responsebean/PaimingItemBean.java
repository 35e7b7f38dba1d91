package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

/**
 * One ranking row. It is reused as the list element and as the single payload of other responses.
 */
public class PaimingItemBean extends NewBaseResponseBean {
	public int pm; // 当前月排名
	public int year; // 所处年度
	public int month; // 所处月份
	public int dflag; // 默认标志
	public long pmdate; // 排名时间
	public String realpath; // 头像在服务器上的路径
	public String uid; // 用户id
	public String uuid; // 唯一标识
	public float score; // 分数
	public String uname; // 用户名称
	public String bjrealpath; // 背景图片的路径
	/**
	 * No comment upstream, though jzxsflag below controls whether it is shown.
	 */
	public String jzrealpath;
	public int jzxsflag; // 是否显示，1表示显示，0表示不显示

	/**
	 * Text for display, kept apart from the numeric pm and score.
	 */
	public String showpm; // 界面展示名次
	public int pmxsflag; // 排名是否显示，用1和0表示，1表示显示，0表示不显示
	public String showscore; // 界面展示分数
}
