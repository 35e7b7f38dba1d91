/*
 * Models an upload response whose data carries only a code string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：ShetaiPicUploadResponseBean
 */

public class ShetaiPicUploadResponseBean extends NewBaseResponseBean {

    public ShetaiPicUploadInternalResponseBean data;

    public class ShetaiPicUploadInternalResponseBean {

        public String code;
    }
}
