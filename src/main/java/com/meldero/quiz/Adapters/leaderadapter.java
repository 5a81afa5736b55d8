/*
 * Binds a ranking row's rank, username and point text, then sets the row's background colour from
 * its id.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.leader;
import com.meldero.quiz.R;

import java.util.ArrayList;

/** A ranking row; the asking user's own row (id "user") is highlighted. */
public class leaderadapter extends itemadapter<leader> {
    public leaderadapter(Context context, int layout, ArrayList<leader> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View view, leader item) {
        ((TextView) view.findViewById(R.id.rank)).setText(item.getRank());
        ((TextView) view.findViewById(R.id.username)).setText(item.getUsername());
        ((TextView) view.findViewById(R.id.point)).setText(item.getPoint());
        // Both branches set a colour, so a recycled view that held the user's own row does not
        // keep the highlight.
        view.setBackgroundResource(item.getId().equals("user") ? R.color.selected : R.color.unselected);
    }
}
