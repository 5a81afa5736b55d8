package com.meldero.quiz.Dbmodels;

import com.orm.SugarRecord;

/** One row per random exam taken: its categories, date, counts and score. */
public class rndexamlog extends SugarRecord {
    /**
     * Every value, the score puan included, is kept as text.
     */
    String cat, tarih, ds, ys, bos, puan;
}
