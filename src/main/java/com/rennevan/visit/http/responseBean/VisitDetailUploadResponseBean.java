/*
 * Wraps one object in data whose only field, imgs, is a list of Strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class VisitDetailUploadResponseBean extends NewBaseResponseBean {
    public VisitDetailUploadItemBean data;

    public class VisitDetailUploadItemBean {
        public List<String> imgs;
    }

}
