/*
 * Common contract for header and entry rows in the grouped list.
 */
package com.rennofen.massage.customlistview;

import android.graphics.Bitmap;

public interface Item {
    final Bitmap image=null;
    public boolean isGroup();
    public String toString();
    public Bitmap getimage();
}
