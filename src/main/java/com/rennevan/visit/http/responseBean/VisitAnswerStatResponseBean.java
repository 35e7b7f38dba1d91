package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * Two-level list: data holds one record per question, and each record has its own inner list, also
 * named data, of VisitAnswerStatInternalResponseBean1 rows.
 */
public class VisitAnswerStatResponseBean extends NewBaseResponseBean {
    public List<VisitAnswerStatInternalResponseBean> data;

    public class VisitAnswerStatInternalResponseBean {
        public List<VisitAnswerStatInternalResponseBean1> data;
        public String qus;
        public String dqus;
    }


    public class VisitAnswerStatInternalResponseBean1 {
        public String content;
        public int tcount;
        public String tip;
    }


}
