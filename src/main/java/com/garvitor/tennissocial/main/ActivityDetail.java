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

/**
 * This is a detail of a player's recent activities, loaded from the
 * player's json feed.
 * 
 * Top Items:  Refresh
 * 
 * @see AsyncResponse
 * @see TalkToServer
 * 
 */
public class ActivityDetail extends  BaseListActivity implements AsyncResponse {

	/** This is the name of this activity. **/
	private static final String thisact = "PLAYERLIST";
	
	/** Name of the shared preferences file. **/
	final String pref_file = "tsprefs"; 
	
	/** This is the URL of the player we are passing in. **/	
	private String URL;
	
	/** The action bar at the top has a nice menu and several actions.**/
	ActionBar mActionBar;
	
	public MenuItem mRefreshMenuItem;
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);  
		return super.onCreateOptionsMenu(menu);
	}
	
	/** This is the main method that loads this activity. **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	String thisplayer="";
        super.onCreate(savedInstanceState);
        // On API 11 and up the platform action bar is requested and then hidden, so only the
        // Sherlock bar set up below is shown. requestFeature must run before setContentView, or
        // the platform throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    		this.getActionBar().hide();
    	}        
        
        setContentView(R.layout.json_list_layout);
        Intent receivedI = getIntent();
        // Without the "thisplayer" extra, the name stays empty, and so do the title and the feed
        // file name.
        if (receivedI.hasExtra("thisplayer")){
			thisplayer = receivedI.getStringExtra("thisplayer");
        }

        //set the sherlock content
        mActionBar = getSupportActionBar();        
        getSupportActionBar().show();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(" " + thisplayer + " Recent Activity");

        
        // The feed file name is the player name with spaces turned into hyphens and lowercased.
        // For example, "Roger Federer" loads ".../players/roger-federer.json".
        String pfile = thisplayer.replace(" ", "-");
        URL = "https://www.appserver.example/appts/json/players/"+pfile.toLowerCase()+".json";
        Log.d(thisact,"loading activity for "+URL);
        loadFEED();
    }
            
    /**
     * Sends the player's feed URL to the async loader.
     */ 
    public void loadFEED() {   
    	// A new loader is built on every call, so refresh can call this again. The delegate is set
    	// before execute so that processFinish comes back to this activity.
    	TalkToServer myAsync = new TalkToServer(this);
    	myAsync.delegate = this;
    	myAsync.execute("single",URL);
        Log.d(thisact,"have sent to async, continuing...");                	        
    }
    
    /** If the user clicks on a list item, it opens the entry detail. **/
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are EntryItem objects. EntryDetail reads the extra back with getSerializableExtra.
        EntryItem passitem = (EntryItem) l.getItemAtPosition(position); 
        // The target is started by action name, not by class.
        Intent i = new Intent("com.garvitor.tennissocial.EntryDetail");
        i.putExtra("thisobject",passitem);
        startActivity(i);
    }
	
    /** When the async load is done, the results are put into the list. */
	@Override	
	public void processFinish(ArrayList<EntryItem> output,String filetype){
		// A new adapter replaces the old one, so a refresh drops the earlier rows rather than
		// appending to them.
		setListAdapter(new EntryAdapter(this, output));
	}

	/** Handles user clicking top level action listeners. **/
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {
	    super.onOptionsItemSelected(item);
	    if (item.getItemId() == R.id.action_refresh ) {
	    	Log.d(thisact,"refresh hit");	         
	    	loadFEED();
	    } else if (item.getItemId() == R.id.action_top ) {
	    	Log.d(thisact,"scroll to top hit");	         	      
	    	ListView lv = (ListView) findViewById(android.R.id.list);  
	    	lv.smoothScrollToPosition(0);	    	
	    }
	    // Every item counts as handled, including ones not matched above.
	    return true;
	}
}
