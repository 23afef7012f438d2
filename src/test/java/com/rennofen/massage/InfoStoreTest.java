/*
 * Exercises the about screen, the info, store and video activities, and the letter-index dialog
 * under Robolectric. Activities started by a tap are not really launched: the test takes each
 * started intent from the application shadow, and builds the target from it where its own
 * behaviour matters. The video test swaps the AsyncTask executor to hold back or run inline the
 * background copy, then checks the file left on disk and the intent handed on.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennofen.massage.customlistview.EntryItem;
import com.rennofen.massage.customlistview.GroupView;
import com.rennofen.massage.customlistview.ListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoStoreTest {
    private static Intent nextStarted() {
        // Pops the oldest started activity intent not yet read, or null when none is left; each
        // call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutOpensInfoScreensAndSendsItsIntents() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_about).performClick();

        // Each info button starts InfoActivity with the screen's title in the Title extra.
        main.findViewById(R.id.btnTipCaution).performClick();
        Intent info = nextStarted();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Tips & Cautions", info.getStringExtra("Title"));
        main.findViewById(R.id.btnInstructions).performClick();
        assertEquals("Instructions", nextStarted().getStringExtra("Title"));

        main.findViewById(R.id.btnEmail).performClick();
        // The email button starts a wrapping intent; the send intent with the recipient list
        // travels inside it under EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("email@samplestudio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Like and support each open an address given as the intent's data.
        main.findViewById(R.id.btnLike).performClick();
        assertEquals("https://www.facebook.com/SampleStudio", nextStarted().getDataString());
        main.findViewById(R.id.btnMoreApp).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        main.findViewById(R.id.btnSupport).performClick();
        assertEquals("https://www.samplestudio.example/iphone/support.htm", nextStarted().getDataString());
    }

    @Test
    public void infoShowsItsExtrasOnTheBackgroundOfTheOrientation() {
        Robolectric.setupActivity(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("Title", "Instructions").putExtra("Description", "Go slowly.");
        // setup runs the activity through create, start and resume, so its views are filled from
        // the extras.
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, intent).setup();
        InfoActivity info = controller.get();
        assertEquals("Instructions", text(info, R.id.txtTitle));
        assertEquals("Go slowly.", text(info, R.id.txtDescription));
        // the portrait placeholder is 32 px wide, the landscape one 48 px
        assertEquals(32, ((BitmapDrawable) info.findViewById(R.id.backgroundScreen).getBackground()).getBitmap().getWidth());

        // Switching to landscape and replaying the configuration change makes the activity pick
        // the landscape background.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(48, ((BitmapDrawable) info.findViewById(R.id.backgroundScreen).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void storeThumbnailsSwapTitleAndScreenshotsAndBuyOpensTheShownTitle() {
        Robolectric.setupActivity(MainActivity.class);
        BuyActivity store = Robolectric.setupActivity(BuyActivity.class);
        // The strip holds one image view per screenshot of the title on show.
        LinearLayout strip = store.findViewById(R.id.scrollImage);
        assertEquals("Muscle And Bone Anatomy", text(store, R.id.buyname));
        assertEquals(5, strip.getChildCount());

        int[] thumbnails = {R.id.buydog, R.id.buyhorse, R.id.buyAQP, R.id.buyMTP, R.id.buyMBA};
        String[] names = {"Dog Anatomy", "Horse Anatomy", "Anatomy Quiz Pro", "Muscle Trigger Point", "Muscle And Bone Anatomy"};
        int[] screenshots = {6, 7, 5, 6, 5};
        for (int i = 0; i < thumbnails.length; i++) {
            store.findViewById(thumbnails[i]).performClick();
            assertEquals(names[i], text(store, R.id.buyname));
            assertEquals(screenshots[i], strip.getChildCount());
            // Every screenshot must have decoded to a bitmap, not merely been added.
            for (int j = 0; j < strip.getChildCount(); j++) {
                assertNotNull(((BitmapDrawable) ((ImageView) strip.getChildAt(j)).getDrawable()).getBitmap());
            }
        }

        store.findViewById(R.id.buyhorse).performClick();
        store.findViewById(R.id.buynowbtn).performClick();
        // Buy now opens the store page of the title last chosen, here the second thumbnail's.
        assertEquals("http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=000000760284", nextStarted().getDataString());
        store.findViewById(R.id.buyAQP).performClick();
        store.findViewById(R.id.buynowbtn).performClick();
        // For this title buy now starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void videoCopiesTheResourceOnceThenHandsItToAPlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("resid", R.drawable.play).putExtra("videoname", "play");
        File video = new File(Environment.getExternalStorageDirectory(), "Android/data/com.rennofen.massage/videos/play.mp4");

        // the disk fills before the copy runs (/dev/full fails every write): no file is left behind
        List<Runnable> copies = new ArrayList<>();
        // Tasks are queued instead of run, so the file can be replaced before the copy writes.
        ShadowPausedAsyncTask.overrideExecutor(copies::add);
        Robolectric.buildActivity(VideoActivity.class, intent).create();
        Files.createSymbolicLink(video.toPath(), Paths.get("/dev/full"));
        // Running the held task by hand, then idling the main looper, delivers its result on the
        // main thread.
        copies.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("IO Exception", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // NOFOLLOW_LINKS checks the link itself, so the failed copy must have deleted the path.
        assertFalse(Files.exists(video.toPath(), LinkOption.NOFOLLOW_LINKS));
        assertNull(nextStarted());

        // From here the copy runs inside create, while its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VideoActivity first = Robolectric.buildActivity(VideoActivity.class, intent).create().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the result, which dismisses the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        byte[] copied = Files.readAllBytes(video.toPath());
        assertTrue(copied.length > 0);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(video.getPath(), play.getData().getPath());
        // Having handed the video on, the activity finishes itself.
        assertTrue(first.isFinishing());

        // A one-byte file now stands at the target; copying again would change its length.
        Files.write(video.toPath(), new byte[] {1});
        ShadowDialog.reset();
        VideoActivity second = Robolectric.buildActivity(VideoActivity.class, intent).create().get();
        // No progress dialog means no copy task ran when the file was already present.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, video.length());
        assertEquals(video.getPath(), nextStarted().getData().getPath());
        assertTrue(second.isFinishing());
    }

    @Test
    public void letterIndexDialogGroupsSortedEntriesUnderLetters() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListDialog dialog = new ListDialog(main, 900);
        dialog.show();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.mainListView);
        // 37 entries under 19 first letters
        assertEquals(56, list.getCount());
        // Headers are lower-case first letters, each followed by its entries in sorted order, so b
        // starts at position 5 after a and its four entries.
        assertEquals("a", ((GroupView) list.getItemAtPosition(0)).name);
        assertEquals("abc", ((EntryItem) list.getItemAtPosition(1)).Name);
        assertEquals("asd", ((EntryItem) list.getItemAtPosition(4)).Name);
        assertEquals("b", ((GroupView) list.getItemAtPosition(5)).name);
        // The side index has one child per header.
        assertEquals(19, ((LinearLayout) dialog.findViewById(R.id.subList)).getChildCount());
        // Built with 900, the dialog window ends up 300 wide.
        assertEquals(300, dialog.getWindow().getAttributes().width);
    }
}
