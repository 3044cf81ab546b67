/*
 * Shows each row as the pair's text with the pair's drawable resource drawn to its left, reusing
 * the platform select_dialog_item layout and then restyling its text view.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * {@link ArrayAdapter} with icons beside items.
 */
class ArrayAdapterWithIcon extends ArrayAdapter<Pair<String, Integer>> {

    private final DisplayMetrics metrics;

    public ArrayAdapterWithIcon(Context context, List<Pair<String, Integer>> items) {
        super(context, android.R.layout.select_dialog_item, items);
        // Display metrics are read once here so each getView call can convert the icon padding
        // from dp to pixels without looking them up again.
        metrics = getContext().getResources().getDisplayMetrics();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<String, Integer> item = getItem(position);

        // The superclass inflates or recycles the row and binds the pair's toString; the text is
        // overwritten below with the pair's first value.
        View view = super.getView(position, convertView, parent);
        // android.R.id.text1 in super
        TextView tv = (TextView)view.findViewById(android.R.id.text1);
        tv.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        tv.setText(item.first);
        // The second value is a drawable resource id placed on the left; the zeros leave top,
        // right and bottom empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(item.second, 0, 0, 0);
        // Converts 12 dp to pixels, e.g. 24 px at density 2.0; the int cast truncates fractional
        // results.
        tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics));
        return view;
    }
}
