/*
 * Holds a response whose data is a list of questions, where each entry bundles one Question, its
 * list of Options and one Answer as separate nested types.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TikuQuestionListResponseBean extends NewBaseResponseBean {
    public List<TikuQuestionListInternalResponseBean> data;

    public class TikuQuestionListInternalResponseBean {
        public Answer answer;

        public List<Options> options;

        public Question question;

    }

    public class Answer {
        public String jiexi;
        /**
         * uanswer and zanswer are kept as two separate strings, and nothing here compares them.
         */
        public String uanswer;

        public String zanswer;
    }

    public class Options {
        public int dflag;
        public String name;

        /**
         * optstatus and dflag are plain ints with no constants defined here, and they read 0 when
         * absent.
         */
        public int optstatus;
        public String ozimu;
        public String uuid;
    }

    public class Question {
        public int dflag;
        public String name;

        public String qustype;
        public String qustypedesc;

        public int shoucang;
        public String uuid;
        public String zhaiyao;
    }
}
