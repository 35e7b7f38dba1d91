package com.rennevan.visit.http.responseBean;

/** 更换问诊团队 */
public class ChangeTeamResponseBean extends NewBaseResponseBean {
}
