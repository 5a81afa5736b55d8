package com.meldero.quiz.Activities;

import android.content.Intent;

import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

/**
 * The random exam: limit questions drawn from the chosen categories (cat, comma-joined ids),
 * played as in exam and scored at the stored rndcatpoint.
 */
public class rndexam extends exam {

    @Override
    void readExtras() {
        // The random exam's intent carries no optnum or questime extras, so fixed values replace
        // parsing them; Integer.parseInt would throw on a missing extra.
        optnum = 5;
        questime = 30;
    }

    @Override
    String questionsURL() {
        return URLGenerate.setRndQuesURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"),
                getIntent().getStringExtra("cat"), getIntent().getStringExtra("limit"));
    }

    @Override
    Intent resultIntent() {
        Intent intent = new Intent(this, rndexamresult.class);
        intent.putExtra("cat", getIntent().getStringExtra("cat"));
        // The score comes from the stored setting, not from the intent.
        intent.putExtra("point", PreferencesManager.getPrefData(getApplicationContext(), "rndcatpoint"));
        return intent;
    }
}
