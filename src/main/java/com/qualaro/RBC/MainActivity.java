/*
 * Launcher screen with a tabbed action bar. It hides the home icon, up arrow and title, then
 * colours the bars. It adds four icon tabs whose listeners are new About, Services, Resources and
 * Calculator fragments, and each listener swaps its own content in when its tab is chosen.
 */
package com.qualaro.RBC;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends SherlockFragmentActivity {
    ActionBar.Tab tab;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        Drawable titleBackground = getResources().getDrawable( R.drawable.titlebar );

        actionBar.setBackgroundDrawable(titleBackground);

        // The stacked and split bars, which hold tabs or actions moved off the main bar, get a
        // solid colour.
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#6B9D0A")));
        actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#6B9D0A")));

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        tab = actionBar.newTab()
                .setTabListener(new AboutActivity());

        // Queues a pop of the top back-stack entry if there is one; the pop runs later, not before
        // the next line.
        this.getSupportFragmentManager().popBackStack();
        tab.setIcon(R.drawable.aboutus);
        // The first tab added becomes the selected one, so the About listener fills the content
        // first.
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setTabListener(new ServicesActivity());
        this.getSupportFragmentManager().popBackStack();
        tab.setIcon(R.drawable.services);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setTabListener(new ResourcesActivity());
        this.getSupportFragmentManager().popBackStack();
        tab.setIcon(R.drawable.resources);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setTabListener(new CalculatorActivity());
        this.getSupportFragmentManager().popBackStack();
        tab.setIcon(R.drawable.vatcalc);
        actionBar.addTab(tab);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        // Home is handled as back, though this screen hides the up arrow.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;

    }
}
