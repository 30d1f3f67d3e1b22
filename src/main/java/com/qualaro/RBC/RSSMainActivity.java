/*
 * Hosts the news list in its own screen. The first creation places an RSSActivity list fragment in
 * the content area; a recreated activity gets the fragment back from the fragment manager. Every
 * creation sets up the action bar, and its home button acts as back.
 */
package com.qualaro.RBC;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class RSSMainActivity extends SherlockFragmentActivity {

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.resourcesdetail);

	        // Only on first creation: after a recreation the fragment manager restores the
	        // fragment, so adding it again would stack a second list.
	        if (savedInstanceState == null) {
	            // During initial setup, plug in the news fragment.
	        	RSSActivity news = new RSSActivity();
	            // The launching intent's extras, if any, become the fragment's arguments.
	            news.setArguments(getIntent().getExtras());
	            
	            // RSSActivity's own onCreate clears the views already in this container, and the
	            // slide animations play on the swap.
	            getSupportFragmentManager()
            	.beginTransaction()
            	.setCustomAnimations(
            			android.R.anim.slide_in_left, 
            			android.R.anim.slide_out_right)
                .replace(android.R.id.content, news).commit();
	        }
	            
	            // set action bar stuff 
		        ActionBar actionBar = getSupportActionBar();
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				Drawable d = getResources().getDrawable(R.drawable.titlebar);
				actionBar.setBackgroundDrawable(d);
	    }
	  
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			// The up arrow in the action bar gives the same result as the back key.
			case android.R.id.home:
				// Go back to previous activity
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
}
