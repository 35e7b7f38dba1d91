package com.rennevan.visit.http.responseBean;

/**
 * 类名：QuesDeleteResponseBean
 */

public class QuesDeleteResponseBean extends NewBaseResponseBean {

}
