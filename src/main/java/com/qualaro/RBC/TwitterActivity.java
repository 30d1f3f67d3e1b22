package com.qualaro.RBC;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class TwitterActivity extends SherlockFragmentActivity {
	private WebView twitterPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the Twitter page layout
		setContentView(R.layout.twitterpage);
		
		// Action bar settings are applied on every creation, a recreation included.
		// set action bar stuff 
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		Drawable d = getResources().getDrawable(R.drawable.titlebar);
		actionBar.setBackgroundDrawable(d);
		
		 twitterPage = (WebView) findViewById(R.id.facebook_webview);
		
		twitterPage.loadUrl("http://m.twitter.com/example_vat");

		WebSettings webSettings = twitterPage.getSettings();
		// Aqui ativamos o Javascript
		// Here we activate the JavaScript
		webSettings.setJavaScriptEnabled(true);
		// Aqui ativamos o botão de zoom
		// Here we activate the zoom button
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Set the initial zoom to 90 percent
		twitterPage.setInitialScale(90);

		// Setting a WebViewClient keeps navigations inside this WebView instead of handing them to
		// an external browser.
		twitterPage.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Go back to previous activity
			this.onBackPressed();
			// Returning true marks the home press as handled.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	

}
