/*
 * A header row naming one group; it reports itself as a group, shows its name through toString and
 * carries no image.
 */
package com.rennofen.massage.customlistview;

import android.graphics.Bitmap;

public class GroupView implements Item {

    public final String name;


    public GroupView(String name) {
        this.name = name;

    }
    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
    @Override
    public Bitmap getimage()
    {
        return null;
    }

}
