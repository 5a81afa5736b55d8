/*
 * Fills a joker row's title, subtitle and amount text views through itemadapter's bind; the
 * offer's id and googlecode are not shown.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.joker;
import com.meldero.quiz.R;

import java.util.ArrayList;

public class jokeradapter extends itemadapter<joker> {
    public jokeradapter(Context context, int layout, ArrayList<joker> list) {
        super(context, layout, list);
    }

    /**
     * amount is a String, so setText treats it as text rather than as a resource id.
     */
    @Override
    void bind(View view, joker item) {
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.subtitle)).setText(item.getSubtitle());
        ((TextView) view.findViewById(R.id.amount)).setText(item.getAmount());
    }
}
