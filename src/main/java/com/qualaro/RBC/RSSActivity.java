package com.qualaro.RBC;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import at.theengine.android.simple_rss2_android.RSSItem;
import at.theengine.android.simple_rss2_android.SimpleRss2Parser;
import at.theengine.android.simple_rss2_android.SimpleRss2ParserCallback;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.List;

public class RSSActivity extends SherlockListFragment {

	private List<RSSItem> items;
	private ListView lv;
	private Fragment mFragment;
	int mCurCheckPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LinearLayout theLayout = (LinearLayout) inflater.inflate(R.layout.rsslayout, container, false);

		lv = (ListView) theLayout.findViewById(android.R.id.list);
		// The gradient runs from transparent to opaque grey 0xff444444 and back, so each 1-pixel
		// divider fades out at both edges.
		lv.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, Color.DKGRAY, Color.TRANSPARENT }));
		lv.setDividerHeight(1);
		// Single choice lets one row show as checked at a time.
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		return theLayout;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Always call the superclass so it can save the view hierarchy
		// state
		super.onCreate(savedInstanceState);

		// Clears the host's content; the list is this fragment's own view.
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
		// The adapter is built from the parsed RSSItem list, so every row is an RSSItem.
		RSSItem item = (RSSItem) getListAdapter().getItem(position);
		String rssLink = item.getLink().toString();

		// Opens the link in whatever app handles ACTION_VIEW for that URI; startActivity throws
		// ActivityNotFoundException if none is installed.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rssLink));
		startActivity(browserIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// The feed is fetched and parsed off the main thread; the callback fills the list later,
		// so the list stays empty until the feed arrives, and does nothing once the fragment has
		// left its activity.
		SimpleRss2Parser parser = new SimpleRss2Parser(
				"http://vatnews.example/news/feed",
				new SimpleRss2ParserCallback() {
					@Override
					public void onFeedParsed(List<RSSItem> items) {
						// The screen may have been left or recreated while the feed loaded.
						if (getActivity() == null) return;

						for (int i = 0; i < items.size(); i++) {
							setListAdapter(new ListAdapter(getActivity().getApplicationContext(), R.layout.rsslistlayout, items));
						}
					}

					@Override
					public void onError(Exception ex) {
					}
				});
		parser.parseAsync();

		// savedState is null on first creation; "curChoice" must match the key written in
		// onSaveInstanceState.
		if (savedState != null) {
			// Restore last state for checked position.
			mCurCheckPosition = savedState.getInt("curChoice", 0);
		}

	}
}
