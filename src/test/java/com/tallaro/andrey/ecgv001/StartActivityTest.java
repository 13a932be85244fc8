package com.tallaro.andrey.ecgv001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherStartShowsMenuAndSetsUpStorage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("New game", ((Button) activity.findViewById(R.id.StartAppButton)).getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences(activity.PreferencesNameFile, 0);
        String blank = "0 ".repeat(60) + "3 2 1 0 4 0 ";
        for (int slot = 0; slot < 10; slot++) {
            assertEquals(blank, prefs.getString("Game" + slot, null));
            assertEquals("0", prefs.getString("Score" + slot, null));
            assertTrue(prefs.contains("GameDate" + slot));
        }
        assertFalse(prefs.contains("Game10"));
    }
}
