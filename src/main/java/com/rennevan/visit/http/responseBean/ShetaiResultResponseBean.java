/*
 * Models a response whose data carries only a url string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：ShetaiResultResponseBean
 */

public class ShetaiResultResponseBean extends NewBaseResponseBean {

    public ShetaiResultInternalResponseBean data;

    public class ShetaiResultInternalResponseBean {

        public String url;
    }
}
