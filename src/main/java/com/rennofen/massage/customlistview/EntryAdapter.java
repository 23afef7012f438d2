/*
 * Adapts a mixed list of header and entry items for a ListView, building each row from one of two
 * layouts chosen by isGroup. The selection index is set from outside and only read while rows are
 * built, so changing it alters no row already on screen until the rows are built again.
 */
package com.rennofen.massage.customlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennofen.massage.R;

import java.util.ArrayList;

/**
 * Sectioned list: GroupView items become header rows, EntryItem items entry rows. The selected
 * entry row is highlighted.
 */
public class EntryAdapter extends ArrayAdapter<Item> {
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int mPositionSelected = -1;

    public EntryAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
    }

    public void setPositionSelected(int position) {
        mPositionSelected = position;
    }

    /**
     * Header rows take no taps; the click handlers cast the tapped row to EntryItem.
     */
    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isGroup();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v;
        // convertView is never reused: every call inflates a new row, so header and entry layouts
        // never get mixed up.
        if (item.isGroup()) {
            v = inflater.inflate(R.layout.header, parent, false);
            ((TextView) v.findViewById(R.id.group_name)).setText(item.toString());
        } else {
            v = inflater.inflate(R.layout.item, parent, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(item.toString());
            v.setBackgroundColor(position == mPositionSelected ? Color.LTGRAY : Color.TRANSPARENT);
        }
        return v;
    }
}
