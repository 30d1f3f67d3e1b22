/*
 * Shows one country's VAT details, which it keeps in fragment arguments. newInstance packs the
 * name, the list of rates and the text fields into a Bundle, and each getter reads one back under
 * the same key. onCreateView writes them into text views and an image view found in the hosting
 * activity's layout, decoding the flag from Base64, and returns only an empty padded scroll view.
 * As a tab listener it adds a new list fragment to the content area on select and detaches it on
 * unselect.
 */
package com.qualaro.RBC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

public class ResourcesDetailActivity extends SherlockFragment implements ActionBar.TabListener {
	 private Fragment mFragment;

	/**
	 * Keys written here must match the getters below. The framework keeps a fragment's arguments
	 * across recreation, so the getters still work after the fragment is rebuilt.
	 */
	public static ResourcesDetailActivity newInstance(
			String name, ArrayList<String> vat_rate, String dispatch, String arrival, String currencyName, String flagImage, String vatSystem, String distanceSelling, String excludeEU) {
		ResourcesDetailActivity f = new ResourcesDetailActivity();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putString("country_name", name);
		args.putStringArrayList("vat_rate", vat_rate);
		args.putString("dispatch", dispatch);
		args.putString("arrival", arrival);
		args.putString("currencyName", currencyName);
		args.putString("flagImage", flagImage);
		args.putString("vatSystem", vatSystem);
		args.putString("distanceSelling", distanceSelling);
		args.putString("excludeEU", excludeEU);

		f.setArguments(args);
		
		return f;
	}

	/**
	 * Each getter reads the arguments again and yields null for a key that was missing or was
	 * given null.
	 */
	public String getCountryName() {
		return getArguments().getString("country_name");

	}

	public ArrayList<String> getVatRate() {
		return getArguments().getStringArrayList("vat_rate");

	}

	public String getDispatch() {
		
		return getArguments().getString("dispatch");
		
	}

	public String getArrival() {
		
		return getArguments().getString("arrival");
		
	}

	public String getCurrencyName() {
		
		return getArguments().getString("currencyName");
		

	}
	public String getFlagImage() {
		
		return getArguments().getString("flagImage");
		
	}
	public String getVatSystem() {
		
		return getArguments().getString("vatSystem");
		
	}
	public String getDistanceSelling() {
		
		return getArguments().getString("distanceSelling");
		
	}
	public String getExcludeEU() {
		
		return getArguments().getString("excludeEU");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		
			// A null container means the fragment has no place in a layout, so no view is built
			// and no field is filled.
			if (container == null) {
				return null;
			} else {
		 	ScrollView scroller = new ScrollView(getActivity());
			TextView text = new TextView(getActivity());
            
			// Converts 4 dp to pixels for this screen: at density 2.0 this is 8.0, cast to 8.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4, getActivity().getResources().getDisplayMetrics());
			text.setPadding(padding, padding, padding, padding);
			scroller.addView(text);

			// Read all the data and stuff it into the layout 
			TextView vatSystem = (TextView) getActivity().findViewById(R.id.textView6);
			vatSystem.setText(getVatSystem());
			
			TextView vatRates = (TextView) getActivity().findViewById(R.id.textView7);
			// Joins the rates with a comma and a space, so three entries a, b, c give "a, b, c". A
			// list of zero entries, or of more than five, leaves the text as the layout had it.
			if(getVatRate().size() == 1){
				vatRates.setText(getVatRate().get(0));
			}else if (getVatRate().size() == 2){
				vatRates.setText(getVatRate().get(0)+", "+  getVatRate().get(1));
			}else if (getVatRate().size() == 3){
				vatRates.setText(getVatRate().get(0)+", "+ getVatRate().get(1)+", "+ getVatRate().get(2));
			} else if (getVatRate().size() == 4){
				vatRates.setText(getVatRate().get(0)+", "+  getVatRate().get(1)+", "+  getVatRate().get(2)+", "+  getVatRate().get(3));	
			} else if (getVatRate().size() == 5){
				vatRates.setText(getVatRate().get(0)+ ", "+  getVatRate().get(1)+", "+  getVatRate().get(2)+", "+  getVatRate().get(3)+", "+  getVatRate().get(4));	
			} 
			
			TextView arrivals = (TextView) getActivity().findViewById(R.id.textView8);
			arrivals.setText(getArrival());
			
			TextView dispatches = (TextView) getActivity().findViewById(R.id.textView9);
			dispatches.setText(getDispatch());
		
			TextView distanceSelling = (TextView) getActivity().findViewById(R.id.textView10);
			distanceSelling.setText(getDistanceSelling());
				
			TextView currencyName = (TextView) getActivity().findViewById(R.id.textView11);
			currencyName.setText(getCurrencyName());
			
			ImageView flagImage = (ImageView) getActivity().findViewById(R.id.imageView);
			
			// Only the exact string "true" shows the notice; any other value leaves its visibility
			// as the layout set it.
			if (getExcludeEU().contentEquals("true")){
				TextView noEU = (TextView) getActivity().findViewById(R.id.noEUTextView);
				noEU.setVisibility(View.VISIBLE);
			}
			//get the flag and inflate the base64 image inside the ImageView  
			base64toImage(getFlagImage(), flagImage);
 			return scroller;
		}
	}
	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	    // Keeps the new list fragment so that unselect can detach this same instance.
	    mFragment = new ResourcesActivity();
	    ft.add(android.R.id.content, mFragment);
	    ft.attach(mFragment);
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // Unlike remove, detach keeps the fragment in the manager and tears down only its view.
	  ft.detach(mFragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // not needed
	}
	
	
    /**
     * Decodes the Base64 text to bytes, then to a bitmap, and puts the bitmap in the view. Bytes
     * that are not an image make decodeByteArray return null, which clears the view.
     */
    public void base64toImage(String picture, ImageView flagImage){
    	try {  
            byte[]  b = Base64.decode(picture, Base64.DEFAULT);  
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
    		flagImage.setImageBitmap(bitmap);
    		
        } catch (IllegalArgumentException e) {  
           // invalid base64 data: leave the image empty
        } catch (Exception e) {  
            // Any failure other than bad Base64 is rethrown unchecked.
            throw new RuntimeException(e);  
        }  
    }
       
	
}
