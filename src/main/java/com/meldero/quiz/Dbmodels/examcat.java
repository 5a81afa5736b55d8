package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

/** The last local result of each exam (tid), and how many times it was solved (cozulme). */
public class examcat extends SugarRecord {
    /**
     * The counts are kept as text; cozulme is the number of times the exam was solved.
     */
    String tid, tarih, ds, ys, bos;
    int cozulme;

    public String getDs() {
        return ds;
    }

    public String getYs() {
        return ys;
    }

    public String getBos() {
        return bos;
    }
}
