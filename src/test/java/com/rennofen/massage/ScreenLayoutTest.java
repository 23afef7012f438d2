/*
 * Checks, under Robolectric, the laid-out widths and positions of the panes on the technique and
 * routine screens. Each check starts a fresh MainActivity through tapRow, which opens a screen
 * from the bottom menu and taps a list row. The main looper is run after every step so that sizes
 * are set before they are read. On a default screen one pane fills the window. Under large-land
 * the list and detail panes sit side by side.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Measures the screens as laid out: the panes of the technique and routine screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutTest {

    /**
     * Runs the work waiting on the paused main looper, layout passes included, so getWidth and
     * getLocationOnScreen give laid-out values rather than zero.
     */
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The decor view spans the whole window, so its width is the screen width the ratios are
     * measured against.
     */
    private static int screenWidth(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    private static int width(Activity activity, int id) {
        return activity.findViewById(id).getWidth();
    }

    /** Shows the bottom menu's screen and taps the list row at position in list. */
    private static MainActivity tapRow(int menu, int list, int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(menu).performClick();
        layOut();
        // The cast picks the ShadowListView overload of shadowOf, which is the one that offers
        // performItemClick.
        shadowOf((ListView) main.findViewById(list)).performItemClick(position);
        layOut();
        return main;
    }

    @Test
    public void smallScreenDetailPanesFillTheWidth() {
        MainActivity main = tapRow(R.id.menu_technique, R.id.mainListView, 8);
        // For example, a 320-pixel window needs a detail pane of at least 288 pixels.
        assertTrue(width(main, R.id.layoutTechniqueDetail) >= 0.9 * screenWidth(main));
        main.findViewById(R.id.back_btn).performClick();
        layOut();
        assertTrue(width(main, R.id.layoutListTeachnique) >= 0.9 * screenWidth(main));

        main = tapRow(R.id.menu_routine, R.id.listRoutine, 1);
        assertTrue(width(main, R.id.layoutRoutineDetail) >= 0.9 * screenWidth(main));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenPanesShareTheWidthSideBySide() {
        // Each row holds the menu button, its list view, the list pane and the detail pane, read
        // below as screen[0] to screen[3].
        int[][] screens = {
                {R.id.menu_technique, R.id.mainListView, R.id.layoutListTeachnique, R.id.layoutTechniqueDetail},
                {R.id.menu_routine, R.id.listRoutine, R.id.layoutListRoutine, R.id.layoutRoutineDetail}};
        for (int[] screen : screens) {
            MainActivity main = tapRow(screen[0], screen[1], 1);
            View list = main.findViewById(screen[2]);
            View detail = main.findViewById(screen[3]);
            // Integer division: a 1024-pixel window needs each pane wider than 256.
            assertTrue(list.getWidth() > screenWidth(main) / 4);
            assertTrue(detail.getWidth() > screenWidth(main) / 4);
            int[] listAt = new int[2];
            int[] detailAt = new int[2];
            list.getLocationOnScreen(listAt);
            detail.getLocationOnScreen(detailAt);
            // The list's right edge must not pass the detail's left edge, so the panes never
            // overlap. Equal tops put them on one row.
            assertTrue(listAt[0] + list.getWidth() <= detailAt[0]);
            assertEquals(listAt[1], detailAt[1]);
        }
    }
}
