/*
 * Shows the team one member per swipe page. The activity fetches the shared Data, gives the action
 * bar an up arrow, and sets up a ViewPager whose adapter creates one ImageViewFragment per staff
 * entry, titled with the member's name. Each fragment holds only its index and builds its layout
 * in code from the staff record at that index, decoding the member's Base64 picture into an image.
 * The up arrow acts as back.
 */
package com.qualaro.RBC;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.qualaro.RBC.data.Data;
import com.qualaro.RBC.data.model.Staff;

public class MeetTeamFragment extends SherlockFragmentActivity{

	ViewPager mPager;
    /**
     * Shared staff list; the adapter reads it for the page count and the titles.
     */
    private Data data;
	
	@SuppressLint("ClickableViewAccessibility") @SuppressWarnings({ "ResourceType" })
	@Override
	public void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);

         data = Data.getInstance(this);


		 setContentView(R.layout.meetviewer);

		 final ActionBar actionBar = getSupportActionBar();
	        actionBar.setDisplayShowHomeEnabled(true);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(false);

	        Drawable titleBackground = getResources().getDrawable( R.drawable.titlebar );
	        actionBar.setBackgroundDrawable(titleBackground);

		 // Instantiate a ViewPager
		 mPager = (ViewPager) findViewById(R.id.pager);

		 // Set the ViewPagerAdapter into ViewPager
		 mPager.setAdapter(new StaffPagerAdapter(getSupportFragmentManager()));

		 // Keep the parent from stealing the touch while a page is mid-swipe
		 mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Offset into the current page, e.g. width 1080 and scrollX 1500 give 420, which
				// lies between 10 and 1070, so the parent is asked not to intercept. Returning
				// false still lets the pager handle the event.
				int fragmentOffsetPx = v.getScrollX() % v.getWidth();
				if (fragmentOffsetPx > 10 && fragmentOffsetPx < v.getWidth() - 10)
					mPager.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}
	

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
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
	
	/**
	 * Adapter for the viewpager using FragmentPagerAdapter
	 */
	public class StaffPagerAdapter extends FragmentPagerAdapter {
		
		public StaffPagerAdapter(FragmentManager fm){
			 super(fm);
		 }
		 
		 /**
		  * One page per staff entry; an empty list gives a pager with no pages.
		  */
		 @Override
		 public int getCount() {
			 return data.staff.size();
		}
		 
		@Override
		 public Fragment getItem(int num) {	
			// Only the index is passed; the fragment reads the staff record itself when it builds
			// its view.
			ImageViewFragment page = new ImageViewFragment();
			     Bundle args = new Bundle();
			     args.putInt("num", num);
			     page.setArguments(args);
			 return page;
		}

        /**
         * Page titles are the staff names, looked up by position in the same list.
         */
        @Override
        public CharSequence getPageTitle(int position)
        {
            Staff staff = data.staff.get(position);
            return staff.name;
        }

	}

	/**
	 * Decodes Base64 text to bytes and then to a bitmap shown in the image. Text that is not valid
	 * Base64 raises IllegalArgumentException, which is swallowed, leaving the image as it was.
	 * Bytes that are not an image make decodeByteArray return null, which clears the image. Any
	 * other exception is rethrown unchecked.
	 */
	public static void base64toImage(String picture, ImageView image)
	{

		try
		{
			byte[] pic = Base64.decode(picture, Base64.DEFAULT);

			Bitmap bm = BitmapFactory.decodeByteArray(pic, 0, pic.length);
			image.setImageBitmap(bm);
		}
		catch (IllegalArgumentException noImage)
		{

		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fragment to View Each Image
	 */
	public static class ImageViewFragment extends Fragment {
		/**
		 * Staff index of this page, set in onCreate from the "num" argument; without arguments it
		 * becomes 1, not 0.
		 */
		int pos=0;

		public void onCreate(Bundle savedInstancestate)
		{
			super.onCreate(savedInstancestate);
			pos = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		@SuppressLint({ "ClickableViewAccessibility", "SetJavaScriptEnabled", "NewApi" })
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			LinearLayout layout = new LinearLayout(getActivity());
			TextView name = new TextView(getActivity());
			ImageView image = new ImageView(getActivity());
			TextView about = new TextView(getActivity());
			TextView bio = new TextView(getActivity());
			TextView position = new TextView(getActivity());
			LinearLayout.LayoutParams layoutParams;

            // Static, so the system can recreate it; the staff come from the shared Data.
            Staff staff = Data.getInstance(getActivity()).staff.get(pos);

            name.setText(staff.name);
            position.setText(staff.position);
            String aboutme = "<b>About me: </b>";
            
            // The label is bold HTML and the about text also passes through Html.fromHtml, so
            // markup in the staff text is rendered, wrapped in single quotes.
            about.setText(Html.fromHtml(aboutme+"'"+staff.about+"'"));

			base64toImage(staff.picture,image);
								
			//Layout Parameters
			layout.setOrientation(LinearLayout.VERTICAL);  

			// The picture is fixed at 150 by 150 pixels and centred, while the text views are
			// left-aligned.
			layoutParams = new LinearLayout.LayoutParams(150,150);
			FrameLayout.LayoutParams paramsScroll =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
			layout.setGravity(Gravity.LEFT);  
			
			name.setTextColor(Color.parseColor("#D2E4B2"));  
			name.setTypeface(null, Typeface.BOLD);  
			name.setGravity(Gravity.LEFT);  
			name.setPadding(20, 20, 20, 0);  
			name.setTextSize(20);
	        name.setLayoutParams(paramsScroll);
	        
	        position.setTextColor(Color.parseColor("#F5D0C0"));  
	        position.setTypeface(null, Typeface.BOLD);  
	        position.setGravity(Gravity.LEFT);  
	        position.setPadding(20, 5, 20, 10);  
	        position.setTextSize(20);
	        position.setLayoutParams(paramsScroll);
			
			about.setTypeface(Typeface.DEFAULT);
			about.setTextSize(17);	  
			about.setPadding(20, 20, 20, 20);
	        about.setLayoutParams(paramsScroll);
	        about.setGravity(Gravity.LEFT);
	        
	        layoutParams.gravity=Gravity.CENTER;
			image.setLayoutParams(layoutParams);
			image.setPadding(0, 10, 0, 0);

			// Views stack vertically: picture, name and position, then credentials only when bio
			// is non-empty, and the about text last.
			layout.addView(image);
			layout.addView(name);
			layout.addView(position);

            if (!staff.bio.isEmpty())
            {
                bio.setText("Credentials & Experience: " + staff.bio);

                bio.setTypeface(Typeface.DEFAULT);
                bio.setTextSize(17);
                bio.setPadding(20, 20, 20, 20);
                bio.setLayoutParams(paramsScroll);
                bio.setGravity(Gravity.LEFT);

                layout.addView(bio);
            }
            layout.addView(about);

			return layout;
		}
		
		@SuppressLint("SetJavaScriptEnabled") 
		@Override
		public void onActivityCreated(Bundle savedInstanceState) 
		{
			super.onActivityCreated(savedInstanceState);
		}
	}
}
