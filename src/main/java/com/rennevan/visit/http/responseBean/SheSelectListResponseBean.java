package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SheSelectListResponseBean
 */

public class SheSelectListResponseBean extends NewBaseResponseBean {

    //数组的第一项是与舌质相关，第二相与苔相关

    public List<SheMarkInternalResponseBean1> data;// 通过此对象的localType判断应该放在哪一项下面

}
