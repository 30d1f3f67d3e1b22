/*
 * Shows one of several services texts from the shared Data instance in a single text view and
 * switches between them from an options menu. onCreate replaces the whole activity content with
 * the services layout and shows the general text, with its opening characters bold and coloured.
 * The menu handler looks the same text view up again and swaps in the general, EU, US or Titan
 * text. As a tab listener it adds a new instance of itself to the content area on select and
 * removes the stored one on unselect.
 */
package com.qualaro.RBC;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qualaro.RBC.data.Data;

public class ServicesActivity extends SherlockFragment implements ActionBar.TabListener {

	private Fragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onCreate(savedInstanceState);
		
		// The layout is set on the activity, so the text view is found through the activity, and
		// it exists before any menu item is picked.
		getActivity().setContentView(R.layout.services);
		TextView textView = (TextView) getActivity().findViewById(R.id.textView);

		SpannableString generalText = new SpannableString(Html.fromHtml(Data.getInstance(getActivity()).services_general_text));
		// Html.fromHtml turns the markup into styled text first. The spans then cover characters 0
		// to 15 of the rendered result, so that text must have at least 15 characters or setSpan
		// throws.
		generalText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 15, 0);
		generalText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B9D0A")), 0, 15, 0);

		textView.setText(generalText);
		 
		// Without this call onCreateOptionsMenu never runs and the text-switching items never
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	    mFragment = new ServicesActivity();
	    ft.add(android.R.id.content, mFragment);
	    ft.attach(mFragment);
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // Removes the instance stored by this listener's last onTabSelected call.
	  ft.remove(mFragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // not needed
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.services_actions, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This lookup relies on the layout set in onCreate still being the activity's content.
		TextView textView = (TextView) getActivity().findViewById(R.id.textView);
		
		switch (item.getItemId()) {
			case R.id.GeneralTab:
		    	SpannableString generalText = new SpannableString(Html.fromHtml(Data.getInstance(getActivity()).services_general_text));
		    	generalText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 15, 0);
		    	generalText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B9D0A")), 0, 15, 0);
		    	textView.setText(generalText);
		    	
		    	return true;
		    case R.id.EUTab:
		    	SpannableString euText = new SpannableString(Html.fromHtml(Data.getInstance(getActivity()).services_eu_text));
		    	// The EU and US headings get 25 styled characters instead of 15, so their rendered
		    	// text must be at least that long.
		    	euText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 25, 0);
		    	euText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B9D0A")), 0, 25, 0);
		    	textView.setText(euText);
				return true;
		    case R.id.USTab:
		    	SpannableString usText = new SpannableString(Html.fromHtml(Data.getInstance(getActivity()).services_us_text));
		    	usText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 25, 0);
		    	usText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B9D0A")), 0, 25, 0);
		    	textView.setText(usText);
				return true;
			case R.id.TitanTab:
				// The Titan text gets no extra spans, only the styling from its own markup.
				textView.setText(Html.fromHtml(Data.getInstance(getActivity()).services_titan_text));
				return true;
			default:
				// Any other item is left to the default handling.
				return super.onOptionsItemSelected(item);

		}
	}
}
