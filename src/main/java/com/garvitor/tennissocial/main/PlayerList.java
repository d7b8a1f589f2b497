/*
 * Lists every player from the remote player-list JSON under a header row, marking those found in
 * the stored favorites string. onCreate only builds the layout, header and action bar; each
 * onResume starts DownloadPData, so the list and its favorite marks are rebuilt whenever the
 * screen returns to the foreground, for example after toggling a favorite in PlayerDetail. The
 * task reads preferences and parses entries in the background, then hands the Players list to
 * MyPlayerListAdapter on the UI thread.
 */
package com.garvitor.tennissocial.main;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.JSONParser;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.adapters.MyPlayerListAdapter;
import com.garvitor.tennissocial.bases.BaseListActivity;
import com.garvitor.tennissocial.models.Players;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerList extends BaseListActivity {

    private static final String thisact = "PLAYERLIST";
    private String pref_players;
    /**
     * Must match the file PlayerDetail writes favorites into.
     */
    final String pref_file = "tsprefs";
    ActionBar mActionBar;

    public MenuItem mRefreshMenuItem;
    
    public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.player_list_menu, menu);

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

        setContentView(R.layout.player_layout);

        // add the header to the listview
        ListView lv = (ListView) findViewById(android.R.id.list);

		View header = getLayoutInflater().inflate(R.layout.plist_header, null);

		// The header is added before any adapter is set; on older Android releases adding it after
		// setListAdapter throws.
		lv.addHeaderView(header);

        mActionBar = getSupportActionBar();
        getSupportActionBar().show();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(" Player List");
        mActionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Turns a missing favorites string into "" so the contains checks in the loop never see null.
     */
    public void loadPrefs() {

    	// load the favorited players
	    SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);
	    pref_players = prefs.getString("pref_players", null);

	    if (pref_players == null) {
	    	Log.d(thisact, "player prefs is empty!");
	    	pref_players = "";
	    }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Position 0 is the header row, so this scrolls to the very top. The method returns true
        // for every item, including ones not handled here.
        if(item.getItemId() == R.id.action_top) {
        	Log.d(thisact, "scroll to top hit");
			ListView ll = (ListView) findViewById(android.R.id.list);
			ll.smoothScrollToPosition(0);
        }
        
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(thisact, "in onResume in mainactivity");
        new DownloadPData().execute();
        
    }

    private class DownloadPData extends AsyncTask<Void, Integer,  ArrayList<Players>> {
		ProgressDialog pd = null;
        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(PlayerList.this);
			pd.setTitle("Loading...");
			pd.setMessage("Please wait...");	
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected ArrayList<Players> doInBackground(Void... params) {

			// define arraylist
			ArrayList<Players> newsList = new ArrayList<Players>();

			// call the load pprefs to load players users liked
			loadPrefs();

			Log.d(thisact, "loading parser");

			// call URL for the JSON data
			 JSONArray json = new JSONParser().getJSONFromUrl("http://www.appserver.example/appts/json/playerlist.json");

			// A JSONException from any entry ends the loop, and the players added so far are still
			// returned.
			try {
			    for(int i=0;i<json.length();i++) {
			    	
			        JSONObject c = json.getJSONObject(i);

					// Storing each json item in variable
					String jpname = c.getString("playername");
					String jsname = c.getString("screenname");
					String jplatform = c.getString("platform");

					// check if item is favorited
				    boolean favd = false;
					// For example, screenname "abc" on "twitter" is marked when the favorites
					// string contains "abc_twitter".
					if (pref_players.contains(jsname + "_" + jplatform))
						favd = true;
					
					newsList.add(new Players(jpname, jsname, jplatform, favd));
			        
			    }

			} catch (JSONException e) {
				Log.d(thisact, "ERROR");
				e.printStackTrace();
			}

			return newsList;
		}

		// back to the UI thread
		@Override
		protected void onPostExecute(ArrayList<Players> newsList) {
			super.onPostExecute(newsList);
			pd.dismiss();

			// Replaces any earlier adapter, so each resume shows a freshly built list.
			MyPlayerListAdapter adapter = new MyPlayerListAdapter(PlayerList.this, newsList);

			// Binding resources Array to ListAdapter
        	setListAdapter(adapter);
			
		}
	}
	
}
