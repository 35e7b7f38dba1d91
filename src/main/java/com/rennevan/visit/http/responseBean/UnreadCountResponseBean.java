/*
 * Wraps a single int, ncount, inside data; if it is never set it stays at 0.
 */
package com.rennevan.visit.http.responseBean;

public class UnreadCountResponseBean extends NewBaseResponseBean {
    public UnreadData data;

    public class UnreadData {
        public int ncount;
    }

}
