package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

/**
 * One question of the exam just taken: ans is the right option's text, uans the user's ("" when
 * left blank) and ansval "1" when they match, else "0".
 */
public class tmpques extends SugarRecord {
    String qid, ques, ans, uans, ansval;

    /**
     * SugarRecord needs a no-argument constructor to build rows when loading them.
     */
    public tmpques() {
    }

    /**
     * exam passes the question id, its text, the right option's text, the given text ("" if blank)
     * and "1" or "0".
     */
    public tmpques(String qid, String ques, String ans, String uans, String ansval) {
        this.qid = qid;
        this.ques = ques;
        this.ans = ans;
        this.uans = uans;
        this.ansval = ansval;
    }

    public String getQid() {
        return qid;
    }

    public String getQues() {
        return ques;
    }

    public String getAns() {
        return ans;
    }

    public String getUans() {
        return uans;
    }

    public String getAnsval() {
        return ansval;
    }
}
