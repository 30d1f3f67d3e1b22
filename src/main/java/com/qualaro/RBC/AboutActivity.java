package com.qualaro.RBC;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qualaro.RBC.data.Data;

public class AboutActivity extends SherlockFragment implements ActionBar.TabListener {

	private Fragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setContentView(R.layout.about);
		TextView textView = (TextView) getActivity().findViewById(R.id.textView);
		textView.setText(Html.fromHtml(Data.getInstance(getActivity()).about_general_text));

		setHasOptionsMenu(true);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	    mFragment = new AboutActivity();
	    ft.add(android.R.id.content, mFragment);
	    ft.attach(mFragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  ft.remove(mFragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	  // not needed
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.about_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_meetTeam:
				startActivity(new Intent(getActivity(), MeetTeamFragment.class));
				return true;
			case R.id.action_rss:
				startActivity(new Intent(getActivity(), RSSMainActivity.class));
				return true;
			case R.id.action_twitter:
				startActivity(new Intent(getActivity(), TwitterActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
