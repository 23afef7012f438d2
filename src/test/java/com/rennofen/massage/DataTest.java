/*
 * Checks the data layer built by MainActivity: the technique, routine and map-info stores, the
 * stream provider, the licensing setting and the download alarm. Each test first launches
 * MainActivity so the static stores are freshly assigned from the bundled assets. One test builds
 * its own store over an inline XML provider to pin down duplicate-id handling.
 */
package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.rennofen.massage.core.DataStreamProvider;
import com.rennofen.massage.core.MassageRoutine;
import com.rennofen.massage.core.TechniqueDataStore;
import com.rennofen.massage.downloader.MassageDownloaderService;
import com.rennofen.massage.downloader.MassgeAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private Application app;

    @Before
    public void launch() {
        // Only for its onCreate side effects: it fills MainActivity's static stores and settings
        // used below.
        Robolectric.setupActivity(MainActivity.class);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadAlarmStartsTheDownloadService() throws Exception {
        // Both lookups throw NameNotFoundException unless the receiver and service are declared in
        // the manifest, so reaching the next line proves they are.
        app.getPackageManager().getReceiverInfo(new ComponentName(app, MassgeAlarmReceiver.class), 0);
        app.getPackageManager().getServiceInfo(new ComponentName(app, MassageDownloaderService.class), 0);
        new MassgeAlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MassageDownloaderService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void techniqueStoreFindsByIdKeywordAndDetail() {
        TechniqueDataStore store = MainActivity.techniqueDataStore;
        assertEquals(10, store.getAll().size());
        assertEquals("palmingarm", store.getById("Palming Arm").Image);
        // GetDetail hands back the same object as getById, not a copy.
        assertSame(store.getById("Palming Arm"), store.GetDetail("Palming Arm"));
        assertEquals(2, store.search("Kneading").size());
        assertEquals(1, store.search("temples").size());
        // An empty or null keyword returns the full list object itself rather than a filtered
        // copy.
        assertSame(store.getAll(), store.search(""));
        assertSame(store.getAll(), store.search(null));
        assertNull(store.getById("Missing"));
    }

    @Test
    public void aRepeatedIdKeepsTheLaterInTheMapAndBothInTheList() {
        DataStreamProvider provider = new DataStreamProvider() {
            @Override
            public InputStream GetDataStreamAsset(String path) {
                return new ByteArrayInputStream(("<T><A Id='x' Description='first' Category='Back'/>"
                        + "<A Id='x' Description='second' Category='Back'/></T>").getBytes());
            }
        };
        TechniqueDataStore store = new TechniqueDataStore("any.xml", provider);
        // getCount counts distinct ids, so the repeat collapses to one, while getAll keeps each
        // element read.
        assertEquals(1, store.getCount());
        assertEquals(2, store.getAll().size());
        assertEquals("second", store.getById("x").Description);
        // The lower-case category name still finds exactly one entry.
        assertEquals(1, store.getCategory("back").size());
    }

    @Test
    public void routineStoreKeepsSequencesInFileOrder() {
        MassageRoutine routine = MainActivity.massageRoutineDataStore.getById("Back Routine");
        assertEquals(3, routine.Sequences.size());
        assertEquals("kneadingback", routine.Sequences.get(0).Value);
        // Loop is kept as text, 2r here, not parsed to a number.
        assertEquals("2r", routine.Sequences.get(0).Loop);
        assertEquals("squeezetrapezius", routine.Sequences.get(2).Value);
        assertSame(routine, MainActivity.massageRoutineDataStore.GetDetail("Back Routine"));
        // A routine with no sequences yields an empty list, not null.
        assertEquals(0, MainActivity.massageRoutineDataStore.getById("More Routines").Sequences.size());
        assertEquals(3, MainActivity.massageRoutineDataStore.search("Routine").size());
        assertEquals(1, MainActivity.massageRoutineDataStore.search("legs").size());
    }

    @Test
    public void mapListsAudioAreasOfAPageInFileOrder() {
        // Duplicates stay: two areas named Arm on the same page both appear, in file order.
        assertEquals(Arrays.asList("Head", "Neck", "Back", "Arm", "Arm", "Leg", "Foot"),
                MainActivity.mapInfoDataStore.GetListAudio("techniqueshort"));
        // An unknown page gives an empty list rather than null.
        assertTrue(MainActivity.mapInfoDataStore.GetListAudio("other").isEmpty());
    }

    @Test
    public void streamProviderReadsAssetsAndWritesTextFiles() {
        DataStreamProvider provider = MainActivity.dataStreamProvider;
        assertTrue(provider.ReadTextFileAsset("routines.xml").contains("Back Routine"));
        // A missing asset gives a null stream but an empty string from the text reader; a missing
        // private file also reads as empty.
        assertNull(provider.GetDataStreamAsset("missing.xml"));
        assertEquals("", provider.ReadTextFileAsset("missing.xml"));
        assertEquals("", provider.ReadTextFile("notes.txt"));
        provider.WriteTextFile("notes.txt", "first");
        provider.WriteTextFile("notes.txt", "a\nb");
        // The second write replaces the first, and reading joins lines without their breaks, so
        // a\nb comes back as ab.
        assertEquals("ab", provider.ReadTextFile("notes.txt"));
    }

    @Test
    public void licensingFlagIsStoredInTheAppSettings() {
        // The flag starts false; setLicensing stores it under licensing in the massage settings,
        // and the getter then reflects it.
        assertFalse(ApplicationConstant.getIsLicensing());
        ApplicationConstant.setLicensing(true);
        assertTrue(MainActivity.sharedPreferences.getBoolean("licensing", false));
        assertTrue(ApplicationConstant.getIsLicensing());
    }
}
