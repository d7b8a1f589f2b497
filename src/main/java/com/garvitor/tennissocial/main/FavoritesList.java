/*
 * Shows the entries the user saved, read from the "tsprefs" preferences each time the screen
 * resumes. onResume empties frontdata and calls loadList, which decodes each saved EntryItem with
 * Gson and hands the list to an EntryAdapter. Tapping a row opens the entry detail screen with
 * that item.
 */
package com.garvitor.tennissocial.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.adapters.EntryAdapter;
import com.garvitor.tennissocial.bases.BaseListActivity;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FavoritesList extends BaseListActivity {
	ActionBar mActionBar;

	private static final String thisact = "SAVED ENTRIES";
	private ArrayAdapter<EntryItem> adapter;

	final String pref_file       = "tsprefs";


	private ArrayList<EntryItem> frontdata = new ArrayList<EntryItem>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.base_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On Honeycomb and later the platform action bar is requested and then hidden, so the
		// support action bar shown below is the only one; requestFeature has to run before
		// setContentView.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			getActionBar().hide();
		}


		setContentView(R.layout.json_list_layout);

		mActionBar = getSupportActionBar();
		getSupportActionBar().show();

		mActionBar.setTitle(" Saved Entries");
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setIcon(R.drawable.hbutton_home);
		mActionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * Saved entries live under keys myfavs_1 to myfavs_N, with N stored in myfavs_size. The loop
	 * walks from N down to 1, so with N = 3 the rows come out as myfavs_3, myfavs_2, myfavs_1.
	 */
	public void loadList() {
	    	Log.d(thisact,"loading saved entries");
	
	   	SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);
	   	
	 	int size = prefs.getInt("myfavs_size", 0);  
	 	Gson gson = new Gson();
	 	for (int i=size;i>0;i--){
	    	
	    String json = prefs.getString("myfavs_" + i, "");
	    EntryItem fd = gson.fromJson(json, new TypeToken<EntryItem>(){}.getType());
	    frontdata.add(fd);	
	 }	 

    	adapter = new EntryAdapter(this, frontdata);
    	
        setListAdapter(adapter);


        // show message if no favs
     	if (size<1) {
     		TextView empty = (TextView)findViewById(R.id.empty);
     		Log.d(thisact,"there are no favorites!!!");
     		empty.setText("You have no saved entries :(\n\nClick the *heart* sign on any entry to save!");
     	}


	}
	  
	 
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
			EntryItem passitem = (EntryItem) l.getItemAtPosition(position);
			Log.d(thisact,passitem.sname);
			// The item travels as the extra "thisobject" to the activity that handles this action
			// string.
			Intent i = new Intent("com.garvitor.tennissocial.EntryDetail");
			i.putExtra("thisobject", passitem);
			startActivity(i);
	}
	
    
   @Override
    protected void onResume() {
    	super.onResume();
        Log.e(thisact, "in onResume");
        // onResume also runs right after onCreate, so this is the only place the list loads.
        // Clearing first stops a return to the screen from appending the same entries a second
        // time.
        frontdata.clear();
       loadList();            
    }	


}
