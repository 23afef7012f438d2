package com.rennofen.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.rennofen.massage.control.TechniqueControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsTechniqueScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup screen = activity.findViewById(R.id.layoutMainScreen);
        assertTrue(screen.getChildAt(0) instanceof TechniqueControl);
        assertEquals("main.1.com.rennofen.massage.obb", MainActivity.OBB_FILE_NAME);
        ListView list = activity.findViewById(R.id.mainListView);
        System.out.println("rows " + list.getCount() + " children " + list.getChildCount());
    }
}
