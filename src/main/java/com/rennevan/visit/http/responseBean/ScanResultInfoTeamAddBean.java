/*
 * Serializable holder of eight strings from teamkey to adocuid, plus a boolean isexist.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：ScanResultInfoTeamAddBean
 */

public class ScanResultInfoTeamAddBean implements Serializable {

    private static final long serialVersionUID = 3220931488093403100L;

    public String

            teamkey,

    teamname,

    ldocuid,

    idocname,

    idocuid,

    irealpath,

    adocname,

    adocuid;

    public boolean isexist;
}
