/*
 * Plain holder of two string lists, wsxuuids and wxuuids, both null until assigned.
 */
package com.lannevo.zyzk.http.requestbean;

import java.util.List;

public class JingluoWsxSelectBean {

    public List<String> wsxuuids;
    public List<String> wxuuids;
}
