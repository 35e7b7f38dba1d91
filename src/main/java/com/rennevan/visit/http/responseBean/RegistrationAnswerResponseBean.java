package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationAnswerResponseBean
 */

public class RegistrationAnswerResponseBean extends NewBaseResponseBean {
}
