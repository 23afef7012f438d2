/*
 * Builds a dialog listing fixed strings sorted alphabetically and split into groups by first
 * letter, each group preceded by a GroupView header. The mixed header and entry list goes to an
 * EntryAdapter on the main ListView, and the distinct letters fill a side column of labels. A
 * scroll listener keeps a bar TextView showing the lowercase letter of the top visible row. The
 * window is pinned to the top-left corner at one third of the given width.
 */
package com.rennofen.massage.customlistview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennofen.massage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListDialog extends Dialog {


    private EntryAdapter adapter;
    private ListView lv;

    private TextView category;
    private Context ct;
    ArrayList<Integer> numCate = new ArrayList<Integer>();
    int ii = 1;
    boolean insc = true;
    int mLastFirstVisibleItem = 0;
    int mWidth;

    /**
     * width is the full width the dialog is sized from; for 1080 the window becomes 360 wide.
     */
    public ListDialog(Context context, int width) {
        super(context);
        mWidth = width;
        ct = context;

        View v = getLayoutInflater().inflate(R.layout.activity_main, null);

        String str[] = {"abc", "aef", "rg", "uj", "fu", "dd", "yb", "by", "vf", "cd", "cfr", "ec", "tbh", "um", "li", "li", "xcv", "we", "rret", "yuv", "cv", "asd", "qw", "zx", "cv", "vc", "bgvf", "erw", "eqw", "rfs", "gfs", "gfsd", "as", "ds", "xc", "nb", "hg"};
        ArrayList<EntryItem> entries = new ArrayList<EntryItem>();
        for (int i = 0; i < str.length; i++) {
            // The group key is the first character, so "abc" files under "a"; duplicate strings
            // such as the two "li" stay as separate entries.
            entries.add(i, new EntryItem(str[i], str[i].charAt(0) + ""));

        }
        // Case-sensitive compareTo on the text puts equal first letters next to each other before
        // grouping.
        Collections.sort(entries, new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                return lhs.toString().compareTo(rhs.toString());
            }
        });
        ArrayList<Item> sorted = new ArrayList<Item>();
        ArrayList<String> letters = new ArrayList<String>();
        // The first entry always opens a group. This needs entries to be non-empty.
        letters.add(entries.get(0).getGroupName());
        sorted.add(new GroupView(entries.get(0).getGroupName()));
        sorted.add(entries.get(0));
        // a group header is inserted whenever the first letter changes
        for (int i = 1; i < str.length; i++) {
            // Keys are compared lowercased, so "A" and "a" would share one header; in the sorted
            // data "asd" is followed by "bgvf", so a "b" header is added before it.
            if (!entries.get(i).getGroupName().toLowerCase().equals(entries.get(i - 1).getGroupName().toLowerCase())) {
                sorted.add(new GroupView(entries.get(i).getGroupName()));
                letters.add(entries.get(i).getGroupName());
            }
            sorted.add(entries.get(i));
        }

        adapter = new EntryAdapter(context, sorted);
        lv = (ListView) v.findViewById(R.id.mainListView);
        lv.setAdapter(adapter);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.subList);
        for (int i = 0; i < letters.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(letters.get(i));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Zero height with weight 1 splits the column height equally among the letters,
            // whatever their count.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            tv.setLayoutParams(param);
            ll.addView(tv);
        }
        category = (TextView) v.findViewById(R.id.bar);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Before the list has laid out any rows there is nothing to report, so the bar is
                // left unchanged.
                if (lv.getChildCount() == 0) {
                    return;
                }
                // The row at the first visible position decides the bar text: a header shows its
                // own name, an entry shows its group key.
                Object o = lv.getItemAtPosition(lv.getFirstVisiblePosition());

                if (o instanceof GroupView) {
                    GroupView item = (GroupView) o;
                    category.setText(item.name.toLowerCase());
                } else if (o instanceof EntryItem) {
                    EntryItem item = (EntryItem) o;
                    category.setText(item.getGroupName().toLowerCase());
                }
            }
        });


        // Android requires the title feature to be requested before setContentView; reversing
        // these two calls throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchoring at left and top with dimming cleared leaves the rest of the screen visible
        // beside the narrow panel.
        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = 1.0f;
        wlp.width = mWidth / 3;
        window.setAttributes(wlp);

    }

}
