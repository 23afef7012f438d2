/*
 * A non-header list row holding display text and a group key; toString returns the text, which
 * ListDialog sorts by.
 */
package com.rennofen.massage.customlistview;

import android.graphics.Bitmap;

public class EntryItem implements Item{
    public final String Name;
    public final String GroupName;


    public EntryItem(String name, String GroupName) {
        this.Name = name;
        this.GroupName=GroupName;

    }


    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public String toString() {
        return Name;
    }
    public String getGroupName()
    {
        return GroupName;
    }

    /**
     * Returns Item's constant image, which is null.
     */
    @Override
    public Bitmap getimage() {
        return image;
    }
}
