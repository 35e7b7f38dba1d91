/*
 * Wraps a list of records in data, each an int id with a String name and type; the record class is
 * a non-static inner class.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class UserBaseInfoSelectDetailListResponseBean extends NewBaseResponseBean {
    public List<UserBaseInfoSelectDetailListInternalResponseBean> data;

    public class UserBaseInfoSelectDetailListInternalResponseBean {
        public int id;
        public String name;
        public String type;
    }

}
