/*
 * Shows only each konucat item's title in the row layout that itemadapter inflates or reuses.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;

import java.util.ArrayList;

public class konucatadapter extends itemadapter<konucat> {
    public konucatadapter(Context context, int layout, ArrayList<konucat> list) {
        super(context, layout, list);
    }

    /**
     * The other fields of the model are not displayed here.
     */
    @Override
    void bind(View view, konucat item) {
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
    }
}
