/*
 * Shows one web page in a WebView. The URL comes from the saved state or from the launch Intent
 * extras under the key "url to load", and the activity finishes at once if neither holds a
 * non-empty value. A custom action bar holds a close button and a title that follows page loads:
 * the URL while loading, then the page title when finished. The current URL is saved so that
 * recreation reloads the same page.
 */
package com.sylavel.mobile.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.dependencies.ActivityBase;

import org.assertj.core.util.Strings;

import timber.log.Timber;

public class WebBrowserActivity extends ActivityBase {

	private WebView webView;
	private TextView title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);
		
		// If there's a savedInstanceState use it, otherwise get Extras from Intent
		Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
		
		// Check to make sure args are correct
		if (bundle != null && !Strings.isNullOrEmpty(bundle.getString("url to load"))) {

			if (getActionBar() != null) {
				// Inflate action bar's custom view
				getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				ViewGroup v = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar_web_browser, null);
				
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 
						Gravity.CENTER);
				getActionBar().setCustomView(v, lp);
				
				// Setup close button listener
				findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				title = (TextView) findViewById(R.id.web_action_bar_title);
			}
			
			webView = (WebView)findViewById(R.id.web_view);
			webView.setWebViewClient(new WebViewClientForBrowser());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(bundle.getString("url to load"));
		} else {
			Timber.e("Failed to get url for WebBrowserActivity");
			this.finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {		
		// getUrl() gives the page navigated to, not the first one loaded, so recreation resumes
		// where the user was.
		outState.putString("url to load", webView.getUrl());
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Mirrors page loading into the action bar title through the String overload of setTitle
	 * below.
	 */
	private class WebViewClientForBrowser extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setTitle(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setTitle(view.getTitle());
		}
	}

	/**
	 * Takes a String, so calls with a String argument resolve to this overload and write to the
	 * custom title view rather than the window title.
	 */
	public void setTitle(String text) {
		// The title view only exists when the action bar is present
		if (title != null) {
			title.setText(text);
		}
	}
}
