package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void theListFiltersByNameAndATapShowsTheCountrysDetails() {
        MainActivity main = App.startOnTab(2);
        ListView list = list(main);
        assertSame(list, main.findViewById(android.R.id.list));
        assertEquals("[Denmark, Ireland, Norway, United Kingdom]", items(list));

        list.setFilterText("Uni");
        App.idle();
        assertEquals("[United Kingdom]", items(list));
        list.clearTextFilter();
        App.idle();

        list.performItemClick(null, 1, 1);
        DetailsActivity details = App.next(main, DetailsActivity.class);
        assertEquals("Standard, two reduced and a second reduced rate", App.text(details, R.id.textView6));
        assertEquals("23%, 13.5%, 9%, 4.8%", App.text(details, R.id.textView7));
        assertEquals("Intrastat arrivals threshold: EUR 500,000", App.text(details, R.id.textView8));
        assertEquals("Intrastat dispatches threshold: EUR 635,000", App.text(details, R.id.textView9));
        assertEquals("EU-wide threshold: EUR 10,000", App.text(details, R.id.textView10));
        assertEquals("Euro (EUR)", App.text(details, R.id.textView11));
        assertNotNull(((ImageView) details.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.GONE, details.findViewById(R.id.noEUTextView).getVisibility());

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsJoinTheRatesAndShowTheNonEuNoticeOnlyOutsideTheEu() {
        MainActivity main = App.startOnTab(2);
        list(main).performItemClick(null, 0, 0);
        DetailsActivity denmark = App.next(main, DetailsActivity.class);
        assertEquals("25%", App.text(denmark, R.id.textView7));
        assertEquals(View.GONE, denmark.findViewById(R.id.noEUTextView).getVisibility());

        list(main).performItemClick(null, 2, 2);
        DetailsActivity norway = App.nextRotated(main, DetailsActivity.class);
        assertEquals("25%, 15%, 12%", App.text(norway, R.id.textView7));
        assertEquals(View.VISIBLE, norway.findViewById(R.id.noEUTextView).getVisibility());
        assertEquals(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP, titleOptions(norway));
    }

    /** The action bar's home, up and title flags. */
    static int titleOptions(SherlockFragmentActivity activity) {
        return activity.getSupportActionBar().getDisplayOptions()
                & (ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    private static ListView list(MainActivity main) {
        return ((ResourcesActivity) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListView();
    }

    private static String items(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        }
        return "[" + names + "]";
    }
}
