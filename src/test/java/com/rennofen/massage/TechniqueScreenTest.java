/*
 * Drives MainActivity's technique screen through clicks and touches, and checks the visible panes,
 * the title, the image and the started video intent. A fresh activity is launched before every
 * test. The tests also read and write MainActivity's static techniqueDataStore and
 * mapInfoDataStore directly. Helpers read the title and pane visibilities, touch the body map at a
 * percentage of its size, and swipe by feeding events straight to a view's touch listener. The
 * last two tests call the stores' hit test and category lookup without any UI.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TechniqueScreenTest {
    /**
     * Replaced in launch before each test, and every helper looks its views up in it.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Coordinates are percentages of the map's current size. For example, a 400 by 600 map touched
     * at 50, 70 gets a down at (200, 420). Only ACTION_DOWN is sent, through the map's normal
     * dispatch.
     */
    private void touchMap(double percentX, double percentY) {
        View map = activity.findViewById(R.id.imageAreas);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (float) (map.getWidth() * percentX / 100), (float) (map.getHeight() * percentY / 100), 0);
        map.dispatchTouchEvent(down);
    }

    /**
     * Counts as shown only when the drawable is a BitmapDrawable holding a bitmap. Any other
     * drawable type, or an empty bitmap drawable, fails.
     */
    private boolean imageShown() {
        ImageView image = activity.findViewById(R.id.technique_image);
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    @Test
    public void bodyMapListsTheTouchedAreasTechniques() {
        // image names are matched to drawables whatever their case
        MainActivity.techniqueDataStore.getById("Kneading Thigh").Image = "KneadingThigh";
        MainActivity.techniqueDataStore.getById("Stretch Hamstring").Image = "StretchHamstring";
        // The image button swaps the list control for the body map. INVISIBLE, unlike GONE, keeps
        // the list's space in the layout.
        activity.findViewById(R.id.btnImageTechnique).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.imageAreas));
        assertEquals(View.INVISIBLE, visibility(R.id.listTechniqueControl));

        // The area hit at mid-width, 70 percent down, lists two techniques. The first one opens at
        // once, as the title and image show.
        touchMap(50, 70);
        assertEquals(View.VISIBLE, visibility(R.id.layoutListTechniqueCategory));
        ListView category = activity.findViewById(R.id.listTechniqueCategory);
        assertEquals(2, category.getCount());
        assertEquals("Kneading Thigh", category.getItemAtPosition(0));
        assertEquals("Kneading Thigh", title());
        assertTrue(imageShown());

        // Tapping the second row opens that technique and marks the row with a light grey
        // background. The mark is read back through a fresh row view from the adapter.
        shadowOf(category).performItemClick(1);
        assertEquals("Stretch Hamstring", title());
        assertEquals(Color.LTGRAY, ((ColorDrawable) category.getAdapter().getView(1, null, category)
                .findViewById(R.id.layoutItem).getBackground()).getColor());
        assertTrue(imageShown());
        assertEquals(View.VISIBLE, visibility(R.id.layoutTechniqueDetail));
        // On a small screen, opening from the category list also swaps the technique list out for
        // the detail.
        assertEquals(View.GONE, visibility(R.id.layoutListTeachnique));

        // a touch outside every area changes nothing
        touchMap(2, 2);
        assertEquals("Stretch Hamstring", title());
        assertEquals(2, category.getCount());

        // Going back hides only the category list. The body map stays until the list button is
        // pressed.
        activity.findViewById(R.id.btnBackListTechniqueCategory).performClick();
        assertEquals(View.INVISIBLE, visibility(R.id.layoutListTechniqueCategory));
        activity.findViewById(R.id.btnListTechnique).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.listTechniqueControl));
        assertEquals(View.INVISIBLE, visibility(R.id.imageAreas));
    }

    @Test
    public void playOpensTheTechniqueVideoOrShowsAnErrorWithoutAPlayer() {
        // Robolectric records the started intent instead of resolving it, so the VIEW intent for
        // the mp4 can be inspected.
        activity.findViewById(R.id.technique_play).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/com.rennofen.massage/videos/kneadingbackr.mp4",
                intent.getData().getPath());

        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent. The activity answers that by showing an alert dialog.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.technique_play).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Calls the listener directly, bypassing dispatch. It sends a down at fromX, five evenly
     * spaced moves and an up at toX, all at y 10. From 300 to 10 the step is -58, so the moves
     * land at 242, 184, 126, 68 and 10.
     */
    private void swipe(View view, float fromX, float toX) {
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        float step = (toX - fromX) / 5;
        for (int i = 1; i <= 5; i++) {
            listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, fromX + step * i, 10, 0));
        }
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void smallScreenSwitchesBetweenListAndDetail() {
        ListView list = activity.findViewById(R.id.mainListView);
        assertEquals(View.GONE, visibility(R.id.layoutTechniqueDetail));
        // Row 4 is the technique titled Long Stroke Arm. On a small screen, opening it hides the
        // list.
        shadowOf(list).performItemClick(4);
        assertEquals("Long Stroke Arm", title());
        assertEquals(View.VISIBLE, visibility(R.id.layoutTechniqueDetail));
        assertEquals(View.GONE, visibility(R.id.layoutListTeachnique));

        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(View.GONE, visibility(R.id.layoutTechniqueDetail));
        assertEquals(View.VISIBLE, visibility(R.id.layoutListTeachnique));

        shadowOf(list).performItemClick(4);
        View detail = activity.findViewById(R.id.layoutTechniqueDetail);
        // a leftward swipe keeps the detail; a rightward one brings the list back
        swipe(detail, 300, 10);
        assertEquals(View.VISIBLE, visibility(R.id.layoutTechniqueDetail));
        swipe(detail, 10, 300);
        assertEquals(View.GONE, visibility(R.id.layoutTechniqueDetail));
        assertEquals(View.VISIBLE, visibility(R.id.layoutListTeachnique));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenShowsBothPanesWithoutBackButton() {
        // Under the large-land qualifier the activity must have set its static isLargeLayout flag.
        assertTrue(MainActivity.isLargeLayout);
        assertEquals(View.VISIBLE, visibility(R.id.layoutListTeachnique));
        assertEquals(View.VISIBLE, visibility(R.id.layoutTechniqueDetail));
        assertEquals(View.GONE, visibility(R.id.back_btn));
        // Tapping a row only refreshes the detail here; the list stays visible, unlike on a small
        // screen.
        shadowOf((ListView) activity.findViewById(R.id.mainListView)).performItemClick(8);
        assertEquals("Palming Arm", title());
        assertEquals(View.VISIBLE, visibility(R.id.layoutListTeachnique));
    }

    @Test
    public void hitTestAcceptsAreasWithinTheirToleranceOnTheirPageOnly() {
        // Head covers X 40..60 and Y 0..12 on page techniqueshort, with 0.01 tolerance
        assertEquals("Head", MainActivity.mapInfoDataStore.GetMapInfoByHitTest(50, 6, "techniqueshort").Id);
        // 39.995 and 60.005 lie 0.005 outside the edges, within tolerance. 39.98 and 60.02 lie
        // 0.02 out and miss.
        assertEquals("Head", MainActivity.mapInfoDataStore.GetMapInfoByHitTest(39.995, 6, "techniqueshort").Id);
        assertEquals("Head", MainActivity.mapInfoDataStore.GetMapInfoByHitTest(60.005, 6, "techniqueshort").Id);
        assertNull(MainActivity.mapInfoDataStore.GetMapInfoByHitTest(39.98, 6, "techniqueshort"));
        assertNull(MainActivity.mapInfoDataStore.GetMapInfoByHitTest(60.02, 6, "techniqueshort"));
        // The same point on another page name finds nothing, because areas match only their own
        // page.
        assertNull(MainActivity.mapInfoDataStore.GetMapInfoByHitTest(50, 6, "other"));
    }

    @Test
    public void categoryMatchIgnoresCaseAndFindsAnyListedArea() {
        // Case is ignored, so back and BACK give the same three techniques. Knee gives an empty
        // list, not null.
        assertEquals(3, MainActivity.techniqueDataStore.getCategory("back").size());
        assertEquals(3, MainActivity.techniqueDataStore.getCategory("BACK").size());
        assertEquals(2, MainActivity.techniqueDataStore.getCategory("Neck").size());
        assertEquals(0, MainActivity.techniqueDataStore.getCategory("Knee").size());
    }
}
