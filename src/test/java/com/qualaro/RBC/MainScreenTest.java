package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void showsFourTabsWithAboutFirstAndSwitchingSwapsTheContent() {
        MainActivity activity = App.start();
        ActionBar bar = activity.getSupportActionBar();

        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(4, bar.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(bar.getTabAt(i).getIcon());
        }
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertTrue(App.text(activity, R.id.textView).startsWith("About us"));

        bar.selectTab(bar.getTabAt(1));
        App.idle();
        assertTrue(App.text(activity, R.id.textView).startsWith("General services"));

        bar.selectTab(bar.getTabAt(3));
        App.idle();
        activity.findViewById(R.id.button5).performClick();
        assertEquals("5.00", App.text(activity, R.id.etNum1));
        assertEquals(null, activity.findViewById(R.id.textView));
    }
}
