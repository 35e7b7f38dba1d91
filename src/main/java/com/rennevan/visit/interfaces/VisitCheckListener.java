/*
 * Callback for a completed check, reporting type, positions and existence.
 */
package com.rennevan.visit.interfaces;

public interface VisitCheckListener {
	/***
	 * 
	 * OnChecked(检测完成)
	 */
	public void OnChecked(int type,int position,int sub_position,boolean IsExist) ;

}
