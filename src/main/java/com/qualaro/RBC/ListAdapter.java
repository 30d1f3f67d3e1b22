package com.qualaro.RBC;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.theengine.android.simple_rss2_android.RSSItem;

import java.util.List;

/**
 * Shows each feed item's title and date in the given row layout.
 */
public class ListAdapter extends ArrayAdapter<RSSItem> {

	private final int resource;

	public ListAdapter(Context context, int resource, List<RSSItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		RSSItem item = getItem(position);
		((TextView) row.findViewById(R.id.tvTitle)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.tvPubDate)).setText(item.getDate());
		return row;
	}
}
