/*
 * Plain holder of a string list, stbwuuids, outside the NewBaseRequestBean hierarchy.
 */
package com.lannevo.zyzk.http.requestbean;

import java.util.List;

public class JingluoStbwSelectBean {

    public List<String> stbwuuids;
}
