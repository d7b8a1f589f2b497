package com.garvitor.tennissocial.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.bases.BaseActivity;

public class Webber extends BaseActivity {

	private ProgressDialog progDialog;
	Activity activity;
	private WebView webView;

    private static final String thisact = "WEBBER";

	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.base_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, as requestFeature requires; the native bar is hidden in
		// favor of the Sherlock bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			getActionBar().hide();
		}
		
		setContentView(R.layout.web_layout);

		Log.d(thisact, "loading web");

		// build the action bar
		ActionBar ab = getSupportActionBar();
        getSupportActionBar().show();
        ab.setTitle(" Web Content");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setIcon(R.drawable.hbutton_home);
        ab.setDisplayHomeAsUpEnabled(true);

        Log.d(thisact, "action bar set");

	    // translate full scheme into original
		Uri loadurl = getIntent().getData();
		// The intent must carry data, since toString is called on it directly.
		String newurl = loadurl.toString();
		// if scheme is myscheme (need it to call this, then convert it)
		newurl = newurl.replace("myscheme://", "http://");

		activity = this;

	    Log.d(thisact,"loading activity: " + newurl);
	    
	    // remove any trailing colons from the wrong schemehost
	    if (newurl.substring( newurl.length() - 1 ).equals(":")) {
	    	newurl = newurl.substring(0, newurl.length() - 1);
	    }

	    // set progress dialog
		progDialog = ProgressDialog.show(activity, "Loading", "Please wait...", true);
		// Non-cancelable, so the user waits until onPageFinished dismisses it.
		progDialog.setCancelable(false);
	    Log.d(thisact,"setting up web");	
		
		// get the webview layout ready
		webView = (WebView) findViewById(R.id.weblayout);
	    Log.d(thisact,"doing java");	

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);

	    Log.d(thisact,"setting up the web client");	

		// open links within the webview
		webView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps followed links inside this WebView,
			// with the dialog reshown for each.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				progDialog.show();
				view.loadUrl(url);
				return true;
			}

			// Dismisses the same dialog for the first load and for every followed link.
			public void onPageFinished(WebView view, String url) {
				Log.d(thisact, "Done loading the web");
				progDialog.dismiss();
			}
			
			public void onLoadResource(WebView view, String url) {
				Log.d(thisact, "resource loading");
			}
		});

	    Log.d(thisact,"completed");	

		// load the url into the webView
		webView.loadUrl(newurl);
		
	}

}
