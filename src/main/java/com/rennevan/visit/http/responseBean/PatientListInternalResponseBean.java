/*
 * Holds one patient record as a top-level Serializable class, so a record can be written with Java
 * serialization on its own; PatientListResponseBean uses it as its list element.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：PatientListInternalResponseBean
 */

public class PatientListInternalResponseBean implements Serializable {

    /**
     * Checked against the stream on deserialization; changing it makes previously serialized
     * records fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4022052735010223303L;

    public int id;
    public String uid;
    public String identifyid;
    public String name;
    public String sex;
    public String code;
    public String diskey;
    public String disname;
    public long borntime;
    public String type;// 用户的类型：1-儿童；2-成人；3-孕妇
    public String depkey;
    public String depname;
    public String hoskey;
    public String hosname;
    public String bdocuid;// 绑定的医生uid
    public String regisid;
    public String introduce;
    public String location;
    public String pwd;
    public String realpath;
    public String firstpy;
    public long ctime;
    public boolean starflag;
    public boolean isChecked;

    /**
     * The inner class implements Serializable, so a non-empty list can be serialized along with
     * this object.
     */
    public List<PatientListInternalResponseBean1> patsymptoms;

    /**
     * Declares no serialVersionUID, so one is computed from the class shape and any field change
     * breaks older serialized data; as an inner class, each entry also serializes its enclosing
     * record.
     */
    public class PatientListInternalResponseBean1 implements Serializable {
        public String uid;
        public long ctime;
        public String docuid;
        public int delflag;
        public String diskey;
        public String disname;

    }
}
