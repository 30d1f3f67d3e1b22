package com.qualaro.RBC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void theAboutTabShowsTheTextAndItsMenuOpensTheThreeScreens() {
        MainActivity activity = App.start();
        assertEquals("About us\nWe help businesses register for, file and recover VAT across Europe and beyond.",
                App.text(activity, R.id.textView));

        shadowOf(activity).clickMenuItem(R.id.action_meetTeam);
        assertEquals(MeetTeamFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_rss);
        assertEquals(RSSMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_twitter);
        assertEquals(TwitterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meetTheTeamShowsOnePagePerMemberAndLeavesOutAnEmptyBio() {
        MeetTeamFragment team = App.openFromAbout(R.id.action_meetTeam, MeetTeamFragment.class);
        ViewPager pager = (ViewPager) team.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();

        assertEquals(2, adapter.getCount());
        assertEquals("Anna Price", adapter.getPageTitle(0));
        assertEquals("Tom Hart", adapter.getPageTitle(1));
        List<String> first = texts(pager.getChildAt(0));
        assertEquals("[image, Anna Price, Managing Director, Credentials & Experience: Chartered tax adviser with fifteen years"
                + " in indirect tax., About me: 'Anna leads the team and looks after our larger clients.']", first.toString());

        pager.setCurrentItem(1);
        App.idle();
        assertEquals("[image, Tom Hart, VAT Consultant, About me: 'Tom prepares VAT returns and answers client questions.']",
                texts(pager.getChildAt(1)).toString());

        shadowOf(team).clickMenuItem(android.R.id.home);
        assertTrue(team.isFinishing());
    }

    @Test
    public void meetTheTeamKeepsItsPagesAcrossARotation() {
        MeetTeamFragment team = App.openRotatedFromAbout(R.id.action_meetTeam, MeetTeamFragment.class);
        ViewPager pager = (ViewPager) team.findViewById(R.id.pager);

        assertEquals("Anna Price", texts(pager.getChildAt(0)).get(1));
    }

    @Test
    public void theTwitterPageLoadsItsUrlWithJavaScriptOnAlsoAfterARotation() {
        TwitterActivity twitter = App.openRotatedFromAbout(R.id.action_twitter, TwitterActivity.class);
        WebView web = (WebView) twitter.findViewById(R.id.facebook_webview);
        assertEquals(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP, ResourcesTest.titleOptions(twitter));

        assertEquals("http://m.twitter.com/example_vat", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getBuiltInZoomControls());

        shadowOf(twitter).clickMenuItem(android.R.id.home);
        assertTrue(twitter.isFinishing());
    }

    /** The texts of the page's views in order, and "image" where a picture shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            texts.add("image");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
