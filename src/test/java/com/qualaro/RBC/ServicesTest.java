/*
 * Under Robolectric, checks that the services tab shows each text with its opening run in bold
 * green, and that the menu items swap texts. It also checks that leaving the tab and coming back
 * restores the general text, with the fragment manager holding just one live fragment. The test
 * drives the activity, and assertHighlighted inspects the TextView's spans; field reads a private
 * member by reflection.
 */
package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void theServicesTabHighlightsEachTextAndItsMenuSwitchesThem() throws Exception {
        // Tab index 1 is the tab whose text every assertion below reads.
        MainActivity activity = App.startOnTab(1);
        TextView text = (TextView) activity.findViewById(R.id.textView);
        assertHighlighted(text, "General services", 15);

        shadowOf(activity).clickMenuItem(R.id.EUTab);
        assertHighlighted(text, "EU VAT compliance", 25);
        shadowOf(activity).clickMenuItem(R.id.USTab);
        assertHighlighted(text, "US sales tax", 25);
        shadowOf(activity).clickMenuItem(R.id.TitanTab);
        // A length of 0 means this text must carry no bold and no colour span at all.
        assertHighlighted(text, "Titan is our online portal", 0);
        shadowOf(activity).clickMenuItem(R.id.GeneralTab);
        assertHighlighted(text, "General services", 15);

        ActionBar bar = activity.getSupportActionBar();
        bar.selectTab(bar.getTabAt(0));
        App.idle();
        bar.selectTab(bar.getTabAt(1));
        App.idle();
        // The view is found again rather than reusing text, so the check covers whatever view is
        // shown after returning to the tab.
        assertHighlighted((TextView) activity.findViewById(R.id.textView), "General services", 15);
        // mActive is read by reflection and may hold null slots for removed fragments, so nulls
        // are subtracted; exactly one live fragment means the return did not add a second one.
        List<?> fragments = (List<?>) field(activity.getSupportFragmentManager(), "mActive");
        assertEquals(1, fragments.size() - Collections.frequency(fragments, null));
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so a name
     * declared higher up throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertHighlighted(TextView text, String start, int length) {
        assertEquals(start, text.getText().toString().substring(0, start.length()));
        // The cast throws ClassCastException if the text was set as a plain String with no spans.
        Spanned spanned = (Spanned) text.getText();
        StyleSpan[] bold = spanned.getSpans(0, spanned.length(), StyleSpan.class);
        ForegroundColorSpan[] green = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // For example, length 25 expects one bold span and one colour span, each ending at offset
        // 25; length 0 expects none of either.
        assertEquals(length == 0 ? 0 : 1, bold.length);
        assertEquals(bold.length, green.length);
        if (length > 0) {
            assertEquals(Typeface.BOLD, bold[0].getStyle());
            assertEquals(length, spanned.getSpanEnd(bold[0]));
            assertEquals(Color.parseColor("#6B9D0A"), green[0].getForegroundColor());
            assertEquals(length, spanned.getSpanEnd(green[0]));
        }
    }
}
