/*
 * Response bean whose data is one object with content text, an int cread and the strings buuid,
 * catuuid and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class GujiReaderResponseBean extends NewBaseResponseBean {
    public GujiReaderInternalResponseBean data;

    public class GujiReaderInternalResponseBean {
        public String buuid;
        public String catuuid;
        public String content;
        public int cread;
        public String uuid;
    }
}
