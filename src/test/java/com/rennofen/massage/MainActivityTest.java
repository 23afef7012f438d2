/*
 * Checks MainActivity's start-up state and menu switching, then the technique screen it opens
 * with: the letter-sectioned list, its side index, the detail shown for a tapped entry and the row
 * highlight. Views are read straight from the activity after setupActivity. Row views are rebuilt
 * through the adapter to inspect their text and background.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennofen.massage.control.AboutControl;
import com.rennofen.massage.control.RotateControl;
import com.rennofen.massage.control.RoutineControl;
import com.rennofen.massage.control.TechniqueControl;
import com.rennofen.massage.customlistview.EntryItem;
import com.rennofen.massage.customlistview.GroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchMakesTheStoresAndTheMenuSwitchesScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup screen = activity.findViewById(R.id.layoutMainScreen);
        assertTrue(screen.getChildAt(0) instanceof TechniqueControl);
        // Under Robolectric the app's versionCode is 1 here, which gives this name.
        assertEquals("main.1.com.rennofen.massage.obb", MainActivity.OBB_FILE_NAME);
        // The default test configuration is not large, so the resource bool reads false.
        assertFalse(MainActivity.isLargeLayout);
        assertEquals(10, MainActivity.techniqueDataStore.getCount());
        // A point on the techniqueshort page must hit one of its mapped areas.
        assertNotNull(MainActivity.mapInfoDataStore.GetMapInfoByHitTest(50, 5, "techniqueshort"));

        // Technique comes last, so the loop also checks switching back to the start screen.
        int[] menus = {R.id.menu_routine, R.id.menu_anatomy, R.id.menu_about, R.id.menu_technique};
        Class<?>[] screens = {RoutineControl.class, RotateControl.class, AboutControl.class, TechniqueControl.class};
        for (int i = 0; i < menus.length; i++) {
            activity.findViewById(menus[i]).performClick();
            // One child after every tap shows each old screen is removed, not stacked.
            assertEquals(1, screen.getChildCount());
            assertTrue(screens[i].isInstance(screen.getChildAt(0)));
        }
    }

    @Test
    public void techniqueListHasLetterHeadersAndATapShowsTheTechnique() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.mainListView);
        // 10 techniques under the letters K, L, P, S and T
        assertEquals(15, list.getCount());
        // Positions: 0 is header K, 1 and 2 are its entries, 3 is header L.
        assertEquals("K", ((GroupView) list.getItemAtPosition(0)).name);
        assertEquals("Kneading Back", ((EntryItem) list.getItemAtPosition(1)).Name);
        assertEquals("L", ((GroupView) list.getItemAtPosition(3)).name);
        // Building rows directly with a null convertView shows what the adapter itself produces
        // for header and entry.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("K", ((TextView) header.findViewById(R.id.group_name)).getText().toString());
        View entry = list.getAdapter().getView(2, null, list);
        assertEquals("Kneading Thigh", ((TextView) entry.findViewById(R.id.item_text)).getText().toString());
        // The header at position 0 cannot be tapped.
        assertFalse(list.getAdapter().isEnabled(0));
        // The side index has one child per letter, five here.
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.subList)).getChildCount());
        // the first technique is shown at start
        assertEquals("Kneading Back", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());

        // Position 12 is the Stretch Hamstring entry; tapping it fills title, description and
        // image.
        shadowOf(list).performItemClick(12);
        TextView title = activity.findViewById(R.id.txtTitle);
        assertEquals("Stretch Hamstring", title.getText().toString());
        // The description shown is the one stored for the tapped technique's id.
        assertEquals(MainActivity.techniqueDataStore.getById("Stretch Hamstring").Description,
                ((TextView) activity.findViewById(R.id.txtDescription)).getText().toString());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.technique_image)).getDrawable();
        // decoded at half size from the 120 px placeholder
        assertEquals(60, image.getBitmap().getWidth());
        // the tapped row is highlighted, the others not
        assertEquals(Color.LTGRAY, ((ColorDrawable) list.getAdapter().getView(12, null, list).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
    }
}
