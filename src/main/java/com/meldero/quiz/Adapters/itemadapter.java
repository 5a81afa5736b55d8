/*
 * Base for the list adapters. getView reuses or inflates the row layout given to the constructor,
 * then hands the row and its item to the subclass's bind.
 */
package com.meldero.quiz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The list adapters' common part: each row is the given layout, filled in by bind(). */
public abstract class itemadapter<T> extends ArrayAdapter<T> {
    int layout;

    public itemadapter(Context context, int layout, ArrayList<T> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    abstract void bind(View view, T item);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is filled again by bind, so bind must set every view state it changes,
        // visibility and background included.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        bind(view, getItem(position));
        return view;
    }
}
