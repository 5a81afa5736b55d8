/*
 * Runs one timed exam. onCreate wires the five option views and the blank button to answer, clears
 * tmpques and fetches the questions. After that, show and answer alternate: answer cancels the
 * timer, tallies and saves the question, then calls show for the next one or opens the result.
 * readExtras, questionsURL and resultIntent are the hooks rndexam overrides to change the option
 * count, time, question source and result screen. The timer field also serves as the guard that
 * stops answers once no question is running.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.RequestManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one exam: its questions come from the server and are shown one at a time with optnum
 * options and a questime-second countdown, where a time-out counts as blank. Every question is
 * kept as a tmpques row for the result screens, then examresult shows the result.
 */
public class exam extends AppCompatActivity {
    TextView sira, sure, ques;
    TextView[] opts;
    JSONArray questions;
    /**
     * current is the index into questions; ds, ys and bos count right, wrong and blank answers.
     */
    int current, ds, ys, bos, optnum, questime;
    /**
     * An elapsedRealtime reading taken only when the questions arrive, so loading time is not
     * counted and changes to the wall clock do not affect the duration.
     */
    long start;
    /**
     * Null before the first question and after the last; answer checks this, so a late click or a
     * late onFinish does nothing.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        readExtras();

        sira = findViewById(R.id.sira);
        sure = findViewById(R.id.sure);
        ques = findViewById(R.id.ques);
        opts = new TextView[]{findViewById(R.id.opt1), findViewById(R.id.opt2), findViewById(R.id.opt3),
                findViewById(R.id.opt4), findViewById(R.id.opt5)};
        ques.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        for (int i = 0; i < opts.length; i++) {
            // A per-iteration copy, because the lambda needs an effectively final value. Options
            // are numbered from 1, and 0 means blank.
            final int option = i + 1;
            opts[i].setTypeface(TypefaceManager.Book(getApplicationContext()));
            opts[i].setOnClickListener(v -> answer(option));
        }
        findViewById(R.id.bosbirak).setOnClickListener(v -> answer(0));

        // Rows from the previous exam are removed before loading, so the result screens see only
        // this exam's questions.
        tmpques.deleteAll(tmpques.class);
        RequestManager.getQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET, questionsURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that can't be parsed leaves questions null and is handled by
                            // the finish below.
                            questions = new JSONObject(response).getJSONArray("questions");
                        } catch (JSONException e) {
                        }
                        // With no questions there is nothing to play, so the screen closes without
                        // a result.
                        if (questions == null || questions.length() == 0) {
                            finish();
                            return;
                        }
                        start = SystemClock.elapsedRealtime();
                        show();
                    }
                }, null));
    }

    void readExtras() {
        // Both extras arrive as strings; parseInt throws if one is missing or not a number.
        optnum = Integer.parseInt(getIntent().getStringExtra("optnum"));
        questime = Integer.parseInt(getIntent().getStringExtra("questime"));
    }

    String questionsURL() {
        // The exam's id extra is sent as the id parameter, together with the stored apicode.
        return URLGenerate.setDefaultURLwithID("questions",
                PreferencesManager.getPrefData(getApplicationContext(), "apicode"), getIntent().getStringExtra("id"));
    }

    void show() {
        try {
            JSONObject q = questions.getJSONObject(current);
            // For example "3/10" for the third of ten questions, since current counts from 0.
            sira.setText((current + 1) + "/" + questions.length());
            ques.setText(q.getString("ques"));
            for (int i = 0; i < opts.length; i++) {
                String option = q.getString("opt" + (i + 1));
                opts[i].setText(option);
                // An option is shown only if it is within the first optnum and its text is not
                // empty. With optnum 4, opt5 stays hidden even when it has text.
                opts[i].setVisibility(i < optnum && !option.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } catch (JSONException e) {
        }
        // A new timer for each question, lasting questime seconds and ticking once a second. Its
        // onFinish answers blank, just like the button wired to answer(0).
        timer = new CountDownTimer(questime * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining milliseconds up to whole seconds, so 29001 ms shows 30 and
                // 1 ms shows 1 rather than 0.
                sure.setText(String.valueOf((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                answer(0);
            }
        }.start();
    }

    /** Records the chosen option (0 = left blank) and moves on to the next question or the result. */
    void answer(int option) {
        // Ignores input while no question is running.
        if (timer == null) {
            return;
        }
        timer.cancel();
        try {
            JSONObject q = questions.getJSONObject(current);
            // ans holds the right option's number, so with ans "3" the right answer is opt3's
            // text. The comparison below is by text, not by number.
            String right = q.getString("opt" + q.getString("ans"));
            String given = option == 0 ? "" : q.getString("opt" + option);
            // An empty given text counts as blank, whether it comes from option 0 or from an
            // option whose text is empty.
            if (given.isEmpty()) {
                bos++;
            } else if (given.equals(right)) {
                ds++;
            } else {
                ys++;
            }
            // Every answered question is saved, so listquestions can show each one in order.
            new tmpques(q.getString("id"), q.getString("ques"), right, given, given.equals(right) ? "1" : "0").save();
        } catch (JSONException e) {
        }
        // current advances even when the JSON step failed, so a broken question is skipped rather
        // than shown again.
        current++;
        if (current < questions.length()) {
            show();
            return;
        }
        // Clearing timer turns any further click or callback into a no-op while the result screen
        // starts.
        timer = null;
        Intent intent = resultIntent();
        // A result with saniye "0" is only shown again, not saved, so a real exam takes at least 1.
        intent.putExtra("saniye", String.valueOf(Math.max(1, (SystemClock.elapsedRealtime() - start) / 1000)));
        intent.putExtra("ds", String.valueOf(ds));
        intent.putExtra("ys", String.valueOf(ys));
        intent.putExtra("bos", String.valueOf(bos));
        startActivity(intent);
        finish();
    }

    /**
     * saniye, ds, ys and bos are added by answer after this method returns, so an override needs
     * only the screen and its own extras.
     */
    Intent resultIntent() {
        Intent intent = new Intent(this, examresult.class);
        intent.putExtra("tid", getIntent().getStringExtra("id"));
        intent.putExtra("point", getIntent().getStringExtra("point"));
        // With no right answer there is nothing to double.
        intent.putExtra("gizle", ds == 0 ? "evet" : "hayir");
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its onFinish cannot call answer after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
