package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.rndcategory;
import com.meldero.quiz.R;

import java.util.ArrayList;

/** A category of the random exam; a selected one is drawn in the selected colour. */
public class rndcategoryadapter extends itemadapter<rndcategory> {
    public rndcategoryadapter(Context context, int layout, ArrayList<rndcategory> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View view, rndcategory item) {
        TextView title = view.findViewById(R.id.title);
        title.setText(item.getTitle());
        // Only "1" counts as selected; any other value, "" included, draws the unselected colour.
        // Both cases are set because rows are recycled.
        title.setBackgroundResource(item.getSelected().equals("1") ? R.color.selected : R.color.unselected);
    }
}
