/*
 * Callbacks for completed checks: one reports a resultMap with an existence flag, the others
 * report a single time string or a start and end time.
 */
package com.rennevan.visit.interfaces;

import com.rennevan.visit.bean.resultMap;

public interface VisitCheckListener1 {
	/***
	 * 
	 * OnChecked(检测完成)-此方式的返回值是一个封装类（resultMap）
	 */
	void OnChecked(int type,int position,resultMap resultMap,boolean IsExist) ;
	/***
	 * 
	 * OnChecked(检测完成)-检测一个时间点（单个）
	 */
	void OnChecked4SingleTime(int type,int childCount,String resultTime) ;	
	/***
	 * 
	 * OnChecked(检测完成)-检测一个时间段（开始时间和结束时间）
	 */
	void OnChecked4MultiTime(int type,int childCount,long startTime,long endTime) ;

}
