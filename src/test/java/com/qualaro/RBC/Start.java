package com.qualaro.RBC;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, the Android host here: launches MainActivity as the launcher
 * intent would and prints what the screen shows. Run it with README's start command; it is not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        MainActivity activity = App.start();
        System.out.println("tabs: " + activity.getSupportActionBar().getTabCount()
                + ", selected: " + activity.getSupportActionBar().getSelectedNavigationIndex());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
