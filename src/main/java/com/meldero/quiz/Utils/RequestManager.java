package com.meldero.quiz.Utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meldero.quiz.R;

/** The app's server requests: one queue for every screen, and the message for a failed request. */
public class RequestManager {
    private static RequestQueue queue;

    /**
     * The queue's dispatcher threads start with the first request and serve every screen, so
     * opening a screen or tapping a button starts no new threads, and a request still runs when
     * the screen that sent it is closed.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The application context keeps the long-lived queue from holding on to a screen.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** Tells the user that a request failed or was answered with something unreadable. */
    public static void showError(Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.conn_err));
        // getDimension returns pixels, so the size factor of this span depends on screen density.
        text.setSpan(new RelativeSizeSpan(context.getResources().getDimension(R.dimen.dp0_5)), 0, text.length(), 0);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
