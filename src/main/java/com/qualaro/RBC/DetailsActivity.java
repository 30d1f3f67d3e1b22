/*
 * Hosts the resource detail screen. On first creation it places a ResourcesDetailActivity fragment
 * into the content area with a slide animation. It then gives the action bar an up arrow, the
 * title-bar drawable and no title, and the up arrow acts as the back button.
 */
package com.qualaro.RBC;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class DetailsActivity extends SherlockFragmentActivity {
    String name;
    String vatSystem;
    String currencyName;
    String distanceSelling;
    String excludeEU;
    ArrayList<String> vat_rate;
    String dispatch;
    String arrival;
    String flagImage;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resourcesdetail);

        // Runs only on first creation; on recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // During initial setup, plug in the details fragment.
            ResourcesDetailActivity details;

                details = ResourcesDetailActivity.newInstance(name, vat_rate, dispatch, arrival,
                        currencyName, flagImage, vatSystem, distanceSelling, excludeEU);

                // The fragment's arguments become the extras of the intent that started this
                // activity.
                details.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right).replace(android.R.id.content, details).commit();
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // The same title-bar drawable is used as the main screen's action bar background.
        Drawable titleBackground = getResources().getDrawable( R.drawable.titlebar );
        actionBar.setBackgroundDrawable(titleBackground);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        // The up arrow behaves like the back button; any other item goes to the superclass.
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
