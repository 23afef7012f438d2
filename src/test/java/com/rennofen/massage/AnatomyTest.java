/*
 * Drives the anatomy rotation view under Robolectric against a generated expansion file whose
 * frames reveal their own index by image width. Tests open the screen or a bare view, then
 * alternate real sleeps with main-looper idling so the timer-driven animation advances. Each drag
 * is checked twice: the frame shown straight after it and the step the view finally settles on.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.rennofen.massage.rotate.RotationImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AnatomyTest {
    /** Writes the expansion file with 100 frames; frame i (0-based) is i + 1 pixels wide. */
    private static void writeExpansionFile() throws Exception {
        // The path joins the package folder and the name MainActivity builds for versionCode 1.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.rennofen.massage/main.1.com.rennofen.massage.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (int i = 1; i <= 100; i++) {
                zip.putNextEntry(new ZipEntry(String.format("images/anatomy%03d.jpg", i)));
                // Entries carry .jpg names but hold PNG data; only decoding matters, and the i by
                // 2 image makes width minus one equal the 0-based frame.
                ImageIO.write(new BufferedImage(i, 2, BufferedImage.TYPE_INT_RGB), "png", zip);
                zip.closeEntry();
            }
        }
    }

    private static int frame(RotationImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.imageView.getDrawable();
        // -1 stands for no image shown, for example when the expansion file is absent.
        return drawable == null || drawable.getBitmap() == null ? -1 : drawable.getBitmap().getWidth() - 1;
    }

    /** Lets the rotation timer run, up to ten seconds, until the frame shown is expected. */
    private static void awaitFrame(RotationImageView view, int expected) throws InterruptedException {
        // 200 tries of 50 ms give the ten seconds; idling after each sleep runs whatever the timer
        // has posted to the main looper meanwhile.
        for (int i = 0; i < 200 && frame(view) != expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, frame(view));
    }

    /** One drag: down, one move by dx, up. */
    private static void drag(RotationImageView view, float dx) throws InterruptedException {
        // the view takes at most one frame change per 80 ms, counted in milliseconds of the minute
        Calendar now;
        // Sleeping at least 100 ms clears the 80 ms gate after the previous change, and the loop
        // also waits out the first 200 ms after the counter restarts at zero each minute.
        do {
            Thread.sleep(100);
            now = Calendar.getInstance();
        } while (now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND) < 200);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200 + dx, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    @Test
    public void anatomyScreenShowsFramesFromTheExpansionFileAndSnapsADragToAStep() throws Exception {
        writeExpansionFile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.menu_anatomy).performClick();
        RotationImageView view = activity.findViewById(R.id.mainImageView);
        assertEquals(0, frame(view));
        // showing the screen turns the model once round, back to the first frame
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, frame(view));
        awaitFrame(view, 0);

        drag(view, 10);
        // A 10 px drag shows frame 6 at once, before the timer carries the view on to the step at
        // frame 49.
        assertEquals(6, frame(view));
        awaitFrame(view, 49);
    }

    @Test
    public void withoutExpansionFileTheScreenOpensWithoutImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.menu_anatomy).performClick();
        assertEquals(-1, frame(activity.findViewById(R.id.mainImageView)));
    }

    @Test
    public void dragsSnapForwardAndBackToStepsAndWrapAroundTheFirstFrame() throws Exception {
        writeExpansionFile();
        RotationImageView view = new RotationImageView(Robolectric.setupActivity(MainActivity.class));
        view.initialize("images/anatomy", 100, new int[] {0, 49, 99, 149});
        assertEquals(0, frame(view));

        // small moves still step three frames
        drag(view, 1);
        assertEquals(3, frame(view));
        // It then settles on step 49, the second step, so currentStepIndex reads 1.
        awaitFrame(view, 49);
        assertEquals(1, view.currentStepIndex);

        drag(view, -20);
        // Dragging back from 49 shows 49 - 6 = 43, then the view settles on step 0.
        assertEquals(43, frame(view));
        awaitFrame(view, 0);
        assertEquals(0, view.currentStepIndex);

        // back from the first frame wraps to the last ones, then snaps back to step 49
        drag(view, -10);
        // 0 - 6 = -6 wraps by the 100 frames to 94.
        assertEquals(94, frame(view));
        awaitFrame(view, 49);
    }
}
