/*
 * Binds a notification row's title, message and date text; the item's id and nicon are not shown.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldero.quiz.Models.notifi;
import com.meldero.quiz.R;

import java.util.ArrayList;

public class notifiadapter extends itemadapter<notifi> {
    public notifiadapter(Context context, int layout, ArrayList<notifi> list) {
        super(context, layout, list);
    }

    /**
     * notifidate is shown as stored, with no parsing or formatting.
     */
    @Override
    void bind(View view, notifi item) {
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.message)).setText(item.getMessage());
        ((TextView) view.findViewById(R.id.date)).setText(item.getNotifidate());
    }
}
