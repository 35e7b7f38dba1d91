package com.rennevan.visit.http.responseBean;

/**
 * 保存随记语音接口返回参数
 *
 */
public class EssaysVoiceSaveResponseBean extends NewBaseResponseBean {
	
}
