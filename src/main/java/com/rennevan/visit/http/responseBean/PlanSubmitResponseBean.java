package com.rennevan.visit.http.responseBean;

/**
 * 类名：PlanSubmitResponseBean
 */

public class PlanSubmitResponseBean extends NewBaseResponseBean {
}
