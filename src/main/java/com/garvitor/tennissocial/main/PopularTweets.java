/*
 * Shows a list of popular tweet entries fetched through TalkToServer and opens EntryDetail for the
 * one tapped. onCreate sets up the action bar and calls loadFEED, which starts the task with the
 * "npoptweets" request and registers this activity as its delegate; the result comes back in
 * processFinish, which binds it through EntryAdapter.
 */
package com.garvitor.tennissocial.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.AsyncResponse;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.TalkToServer;
import com.garvitor.tennissocial.adapters.EntryAdapter;
import com.garvitor.tennissocial.bases.BaseListActivity;
import com.garvitor.tennissocial.models.EntryItem;

import java.util.ArrayList;

public class PopularTweets extends BaseListActivity implements AsyncResponse {

    private static final String thisact = "POPULAR TWEETS";
    final String pref_file = "tsprefs";
    ActionBar mActionBar;

    public MenuItem mRefreshMenuItem;
    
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
        setContentView(R.layout.json_list_layout);

        mActionBar = getSupportActionBar();
        getSupportActionBar().show();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(" Popular Tweets");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // load the feed
        loadFEED();

    }

    public void loadFEED() {
        TalkToServer myAsync = new TalkToServer(this);
        // The delegate is set before execute so the finished task can call processFinish on this
        // activity.
        myAsync.delegate = this;
    	myAsync.execute("npoptweets");
    	Log.d(thisact, "have sent to async, continuing...");
    }

	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // getting listitem from the list
        EntryItem passitem = (EntryItem) l.getItemAtPosition(position);

        // intent, pass to other activity
        Intent i = new Intent("com.garvitor.tennissocial.EntryDetail");
        // The tapped EntryItem itself travels as the "thisobject" extra for EntryDetail to read.
        i.putExtra("thisobject", passitem);
        startActivity(i);

    }

	/**
	 * filetype is not used here; each call replaces the adapter with the new entries.
	 */
	@Override
    public void processFinish(ArrayList<EntryItem> output, String filetype){
        // receives the result from the async task's onPostExecute
		EntryAdapter adapter = new EntryAdapter(PopularTweets.this, output);
        setListAdapter(adapter);
    }
}
