/*
 * Response type with no fields of its own beyond NewBaseResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class DelShakeResponseBean extends NewBaseResponseBean {
}
