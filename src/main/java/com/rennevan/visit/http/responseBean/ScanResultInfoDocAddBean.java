/*
 * Serializable holder of nine strings naming a hospital, department, doctor and disease by key and
 * name, plus drealpath.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：ScanResultInfoDocAddBean
 */

public class ScanResultInfoDocAddBean implements Serializable {

    private static final long serialVersionUID = 2715527740845569147L;

    public String

            hoskey,

    hosname,

    depkey,

    depname,

    docuid,

    docname,

    drealpath,

    diskey,

    disname;
}
