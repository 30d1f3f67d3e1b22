package com.qualaro.RBC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.qualaro.RBC.data.Data;
import com.qualaro.RBC.data.model.Country;

import java.util.ArrayList;

public class ResourcesActivity extends SherlockListFragment implements ActionBar.TabListener {

	private ListView lv;
	private Fragment mFragment;
	int mCurCheckPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout theLayout = (LinearLayout) inflater.inflate(R.layout.resources, container, false);

		lv = (ListView) theLayout.findViewById(android.R.id.list);
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, Color.DKGRAY, Color.TRANSPARENT }));
		lv.setDividerHeight(1);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		return theLayout;

		}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Always call the superclass so it can save the view hierarchy
		// state
		super.onCreate(savedInstanceState);

		// Clears what the previous tab left in the activity's content; the list is this
		// fragment's own view.
		((ViewGroup) getActivity().findViewById(android.R.id.content)).removeAllViews();
		
}
		@Override
		public void onSaveInstanceState(Bundle outState) {

			// Call the superclass to save any view hierarchy
			// state
			super.onSaveInstanceState(outState);

			// Save the current article selection in case we need to recreate the
			// fragment
			outState.putInt("curChoice", mCurCheckPosition);
}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter set in onActivityCreated holds Country objects, so the cast holds.
		Country item = (Country) getListAdapter().getItem(position);
		String name = item.name;
		 ArrayList<String> vat_rate = item.vat_rates;
		String dispatch = item.dispatches;
		String arrival = item.arrivals;
		String currencyName = item.currency_name;
		String flagImage = item.flag_image;
		String vatSystem = item.vat_system;
		String distanceSelling = item.distance_selling;
		String excludeEU = item.exclude_eu;
		

		showDetails(name, vat_rate, dispatch, arrival, currencyName, flagImage, vatSystem, distanceSelling, excludeEU);
}
	
	
	  /**
     * Helper function to show the details of a selected item by starting
     * a new activity in which it is displayed.
     */
    void showDetails(String name, ArrayList<String> vat_rate, String dispatch, String arrival, String currencyName, String flagImage, String vatSystem, String distanceSelling, String excludeEU) {
        // Make new intent to show data
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailsActivity.class);
        
        // These keys match those used by ResourcesDetailActivity.newInstance.
        intent.putExtra("country_name", name);
        // An ArrayList goes in through the Serializable overload of putExtra.
        intent.putExtra("vat_rate", vat_rate);
        intent.putExtra("dispatch", dispatch);
        intent.putExtra("arrival", arrival);
        intent.putExtra("currencyName", currencyName);
        intent.putExtra("flagImage", flagImage);
        intent.putExtra("vatSystem", vatSystem);
        intent.putExtra("distanceSelling", distanceSelling);
        intent.putExtra("excludeEU", excludeEU);
        startActivity(intent);
    }

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		Data data = Data.getInstance(getActivity());
		
		ArrayList<Country> countries = data.countries;

		setListAdapter(new ArrayAdapter<Country>(getActivity().getApplicationContext(), R.layout.listlayout, R.id.listTextView,
				countries));

		if (savedState != null) {
			// Restore last state for checked position.
			mCurCheckPosition = savedState.getInt("curChoice", 0);
		}
		
		 // Typing filters rows through the ArrayAdapter filter, which matches against each
		 // Country's toString().
		 getListView().setTextFilterEnabled(true);
		 
		

	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	    // Each selection creates a fresh fragment; the add followed by attach happens in the
	    // transaction the action bar passes in.
	    mFragment = new ResourcesActivity();
	    ft.add(android.R.id.content, mFragment);
	    ft.attach(mFragment);
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // mFragment is set only in onTabSelected, so this relies on a selection having come first on
	  // this listener.
	  ft.remove(mFragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // not needed
	}

}
