package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.category;
import com.meldero.quiz.R;

import java.util.ArrayList;

/** An exam or a subcategory; an exam row shows its last local result when it has one. */
public class categoryadapter extends itemadapter<category> {
    public categoryadapter(Context context, int layout, ArrayList<category> list) {
        super(context, layout, list);
    }

    @Override
    void bind(View view, category item) {
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        TextView result = view.findViewById(R.id.result);
        // An empty ctrue means this exam has no local result, so the line is hidden.
        result.setVisibility(item.getCtrue().isEmpty() ? View.GONE : View.VISIBLE);
        result.setText(getContext().getString(R.string.cat_result, item.getCtrue(), item.getCfalse(), item.getCna()));
    }
}
