/*
 * Drives the routine browser on the main screen and the routine video player it launches. A
 * @Before step opens the routine screen and lays the list out. startRoutine then taps a routine
 * and Start, takes the intent Robolectric recorded, and builds the player from it. Tests follow
 * the played clip through the VideoView shadow's path and feed completions by hand. The large-land
 * qualifier gives the layout with the thumbnail strip.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rennofen.massage.control.ImageVideoControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoutineTest {
    /**
     * Clip folder under external storage; playing strips it to leave the file name.
     */
    private static final String VIDEOS = "/Android/data/com.rennofen.massage/videos/";
    private MainActivity main;

    @Before
    public void showRoutines() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_routine).performClick();
        // lays the list out, so that its rows can be tapped
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the routine at position and "Start Routine", then starts the player as Android would. */
    private RoutineVideoActivity startRoutine(int position) {
        shadowOf((ListView) main.findViewById(R.id.listRoutine)).performItemClick(position);
        main.findViewById(R.id.btnStart).performClick();
        // Robolectric records but does not launch the activity, so the player is built from this
        // intent below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoutineVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RoutineVideoActivity.class, intent).setup().get();
    }

    /** Taps the video area and lays it out: Prev, Play and Next must then be on screen. */
    private void tapVideoShowsNavigation(RoutineVideoActivity player) {
        player.findViewById(R.id.layoutVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.video_prev, R.id.video_play, R.id.video_next}) {
            // getGlobalVisibleRect is true only when some part of the view lies on screen after
            // layout, which visibility alone would not show.
            assertTrue(player.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
    }

    private String playing(RoutineVideoActivity player) {
        String path = shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath();
        // Works only when the clip sits directly in the videos folder; what remains is the file
        // name.
        return path.substring((Environment.getExternalStorageDirectory() + VIDEOS).length());
    }

    @Test
    public void browserShowsSortedRoutinesAndTheSiteEntry() {
        ListView list = main.findViewById(R.id.listRoutine);
        // Routines come in sorted order, with the site entry More Routines listed among them.
        assertEquals("Back Routine", list.getItemAtPosition(0));
        assertEquals("Leg Routine", list.getItemAtPosition(1));
        assertEquals("More Routines", list.getItemAtPosition(2));
        assertEquals("Back Routine", text(main, R.id.txtTitle));
        // In this default configuration the detail pane is hidden until a routine is tapped, while
        // the first routine's title is already filled in.
        assertEquals(View.GONE, main.findViewById(R.id.layoutRoutineDetail).getVisibility());

        shadowOf(list).performItemClick(1);
        assertEquals("Leg Routine", text(main, R.id.txtTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutRoutineDetail).getVisibility());
        // Tapping swaps the list for the detail; back_btn swaps them back.
        assertEquals(View.GONE, main.findViewById(R.id.layoutListRoutine).getVisibility());

        main.findViewById(R.id.back_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutListRoutine).getVisibility());

        shadowOf(list).performItemClick(2);
        Button start = main.findViewById(R.id.btnStart);
        // The More Routines entry turns the start button into a link to the site.
        assertEquals("www.MassageSite.example", start.getText().toString());
        start.performClick();
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.massagesite.example", site.getDataString());
    }

    @Test
    public void playerRepeatsEachClipLoopTimesAndClosesAfterTheLast() {
        RoutineVideoActivity player = startRoutine(0);
        assertEquals("Back Routine", text(player, R.id.txtTitle));
        VideoView video = player.findViewById(R.id.videoView);
        // Completions are triggered by calling the registered listener directly.
        MediaPlayer.OnCompletionListener completion = shadowOf(video).getOnCompletionListener();
        // Back Routine: kneadingback 2r, longstrokeback 1r, squeezetrapezius 2r
        String[] expected = {"kneadingbackr.mp4", "kneadingbackr.mp4", "longstrokebackr.mp4",
                "squeezetrapeziusr.mp4", "squeezetrapeziusr.mp4"};
        // Clip files are the sequence value plus r.mp4, each played Loop times in a row, with one
        // completion fed per play.
        for (String clip : expected) {
            assertEquals(clip, playing(player));
            assertTrue(video.isPlaying());
            assertFalse(player.isFinishing());
            completion.onCompletion(null);
        }
        // After the fifth completion no clip is left and the player finishes.
        assertTrue(player.isFinishing());
    }

    @Test
    public void navigationBarStepsAndPausesWithinTheRoutine() {
        RoutineVideoActivity player = startRoutine(1);
        View navigation = player.findViewById(R.id.navigation);
        // The bar starts hidden, and only a tap on the video area shows it.
        assertEquals(View.GONE, navigation.getVisibility());
        tapVideoShowsNavigation(player);
        assertEquals(View.VISIBLE, navigation.getVisibility());

        player.findViewById(R.id.video_prev).performClick();
        // Prev on the first clip stays on it.
        assertEquals("kneadingthighr.mp4", playing(player));
        player.findViewById(R.id.video_next).performClick();
        player.findViewById(R.id.video_next).performClick();
        // Leg Routine's clips run kneadingthigh, stretchhamstring, squeezefoot, so two nexts reach
        // the last.
        assertEquals("squeezefootr.mp4", playing(player));
        player.findViewById(R.id.video_next).performClick();
        assertEquals("squeezefootr.mp4", playing(player));
        // Next on the last clip stays there and, unlike the last completion, does not close the
        // player.
        assertFalse(player.isFinishing());
        player.findViewById(R.id.video_prev).performClick();
        assertEquals("stretchhamstringr.mp4", playing(player));

        VideoView video = player.findViewById(R.id.videoView);
        ImageView play = player.findViewById(R.id.video_play);
        play.performClick();
        assertFalse(video.isPlaying());
        // The play button's tag names the state just entered: pause after pausing, play after
        // resuming.
        assertEquals("pause", play.getTag());
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals("play", play.getTag());

        // Four seconds without a tap are enough for the bar to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, navigation.getVisibility());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenShowsTheThumbnailStripWithTheCurrentClipSelected() {
        RoutineVideoActivity player = startRoutine(0);
        LinearLayout strip = player.findViewById(R.id.panelImageVideo);
        assertEquals(View.VISIBLE, player.findViewById(R.id.scrollView).getVisibility());
        // One thumbnail per sequence of Back Routine, each showing its technique name and loop
        // count.
        assertEquals(3, strip.getChildCount());
        ImageVideoControl first = (ImageVideoControl) strip.getChildAt(0);
        assertEquals("Kneading Back", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        // The loop is shown as the bare count, without the r.
        assertEquals("2", ((TextView) first.findViewById(R.id.txtLoop)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());
        assertTrue(first.getSelectedImage());

        player.findViewById(R.id.video_next).performClick();
        // Next moves the selection mark from the first thumbnail to the second.
        assertFalse(first.getSelectedImage());
        assertTrue(((ImageVideoControl) strip.getChildAt(1)).getSelectedImage());
    }

    @Test
    public void playerStartedWithoutARoutineOpensEmpty() {
        // Built with no intent extras at all; the player must still open and show its video area.
        RoutineVideoActivity player = Robolectric.buildActivity(RoutineVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.layoutVideo).getVisibility());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenVideoTapShowsNavigation() {
        // The same tap check in the large layout, where the thumbnail strip shares the screen.
        tapVideoShowsNavigation(startRoutine(1));
    }
}
