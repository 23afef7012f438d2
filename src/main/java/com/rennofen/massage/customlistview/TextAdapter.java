/*
 * Shows strings in a ListView with the given row layout, which must hold txtItem for the text and
 * layoutItem for the highlight; a new selection shows only once rows are rebuilt.
 */
package com.rennofen.massage.customlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rennofen.massage.R;

import java.util.ArrayList;

/**
 * One text row per string, from the given layout's txtItem; the selected row is highlighted.
 */
public class TextAdapter extends ArrayAdapter<String> {
    private int mPositionSelected = -1;

    public TextAdapter(Context context, int layout, ArrayList<String> items) {
        super(context, layout, R.id.txtItem, items);
    }

    public void setPositionSelected(int position) {
        mPositionSelected = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter may hand back a recycled row, so both colours are set every time or an
        // old highlight would stay.
        View v = super.getView(position, convertView, parent);
        v.findViewById(R.id.layoutItem).setBackgroundColor(position == mPositionSelected ? Color.LTGRAY : Color.TRANSPARENT);
        return v;
    }
}
