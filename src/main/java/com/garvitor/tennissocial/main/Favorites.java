package com.garvitor.tennissocial.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.AsyncResponse;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.TalkToServer;
import com.garvitor.tennissocial.adapters.EntryAdapter;
import com.garvitor.tennissocial.bases.BaseFragment;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** 
 * This fragment pulls the favorites data from shared prefs and outputs
 * the most recent entries.  
 */
public class Favorites extends BaseFragment implements AsyncResponse {

	/** This is the name of this activity. **/
	private static final String thisact = "FAVORITES";

	/** This is a button allowing the user to load a larger favorites list. **/
	private Button btnLoadMoreFav;
	
	/** Name of the shared preferences file. **/
	final String pref_file = "tsprefs"; 
	
	/** We need to manage the views in the favorites activity. **/
	private View view;
	
	/** The footer view will pop up with the load button and we need to manage this. **/
	private View footerView;
	
	/** This is the list object that will hold all of the entry data. **/
	private ListView lv;
	
	/** This is where the favorites will be filtered into. **/
	private ArrayAdapter<EntryItem> adapter;

	/** The favorite players string saved in shared prefs. **/
	private String pref_players;
	
	/** SharedPrefs object. **/
	private SharedPreferences prefs;
	
	ArrayList<EntryItem> jsondata = new ArrayList<EntryItem>();
	
	/** This is where the load more data gets appended. **/
	private ArrayList<EntryItem> frontdata=new ArrayList<EntryItem>();
	
	/** This is the full list of favorite entries stored in shared prefs. **/
	private ArrayList<EntryItem> fullfrontf=new ArrayList<EntryItem>();

	/** Total number of favorites available to add. **/
	private int favtotal=0;
	
	/** Creating the view for the favorites fragment. **/
	@Override     
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(thisact,"creating view");
		view  = inflater.inflate(R.layout.json_list_layout, container, false);
		footerView =  ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footer_fav, null, false);
		return view;
	}

	/** This is the same as onCreate for an activity. **/
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(thisact,"onActivityCreated");
		if (savedInstanceState != null) {
			Log.d(thisact,"saved variable number: " + savedInstanceState.getInt("number"));
		}
		super.onActivityCreated(savedInstanceState);

		//grab the favorite players from shared prefs
		prefs = getActivity().getSharedPreferences(pref_file, Context.MODE_PRIVATE);
		// pref_players reads as "" until a player is stored, because contains is called on it
		// directly.
		pref_players = prefs.getString("pref_players", ""); 
		
		if (pref_players.contains("twitter")) {
			Log.d(thisact,"HELLO!");
		} else {
			Log.d(thisact,"no twitter");			
		}
		// Stored keys: favtotal is the number of entries, favobject is the whole list as JSON, and
		// favcount is how many are already shown.
		favtotal = prefs.getInt("favtotal", 0);
		Log.d(thisact,"favorites = "+favtotal+ " "+pref_players);
		
		lv = (ListView) view.findViewById(android.R.id.list);	
		if (footerView!=null){
			// The footer is added before any adapter is set. On older Android versions,
			// addFooterView after setAdapter throws.
			lv.addFooterView(footerView);
		}	
		
		TextView empty = (TextView) view.findViewById(R.id.empty);
		if (favtotal < 1){
			Log.d(thisact,"there are no favorites!!!");	
			if (pref_players.contains("twitter") || pref_players.contains("facebook")){
				empty.setText("No recent activity from your favorite players :(\n\nPlease check back later.!");					
			} else {
				empty.setText("No favorites found :(\n\nPlease click on the Players Menu and add some!");
			}
			Log.d(thisact,"there are no favorites!!!");
		} else {
			empty.setVisibility(View.GONE);	
			// With "YES" or "USED" in splasherfav, the list is built from the cached favobject and
			// marked USED. Any other value, or none, fetches from the server.
			String fromsplash = prefs.getString("splasherfav", null);
			pref_players = prefs.getString("pref_players", "");				
			if ("YES".equals(fromsplash) || "USED".equals(fromsplash)){
				Log.d(thisact,"FIRST TIME, GET IT FROM SPLASH FAV!");
				prefs.edit().putString("splasherfav","USED").commit();
				Log.d(thisact,"loading first 20");	
				load20();				
			} else {				                                                               
				Log.d(thisact,"NOT FROM SPLASH");
				loadFEED();
			}
			// More than 19 entries means more than one page of 20, so the load-more button is
			// wired.
			if (favtotal > 19 ){
				loadButton();
			}
		}		
	}	
    
	/** Loads the next (up to) 20 favorites into the list. **/
	public void load20(){
		Log.d(thisact,"getting splash favorite data");		
		SharedPreferences.Editor editor = prefs.edit();	    	
		String json;
		int ncount=0;
		Log.d(thisact,"loading up to 20 favorites"); 	
		// The first call parses favobject and starts at 0. Later calls continue from the stored
		// favcount.
		if (fullfrontf.size()==0){
			Log.d(thisact,"loading the initial data from storage");				
	        Gson gson = new Gson();
			json = prefs.getString("favobject", null);  
			Log.d(thisact,"here it is "+json);
			fullfrontf = gson.fromJson(json,new TypeToken<ArrayList<EntryItem>>(){}.getType());	
		} else {
			ncount=prefs.getInt("favcount", 0  );	
		}	
		// Each page holds at most 20 entries. For example, with favtotal 45 the pages are 0–19,
		// 20–39 and 40–44.
		int offset=favtotal-ncount;
		if (offset > 19) { offset=20; }
		Log.d(thisact,"well loop from ncount: "+ncount+" to ncount+offset "+(ncount+offset));
		// favcount is saved before the rows are added, so the next call starts after this page.
		editor.putInt("favcount", ncount+offset).commit(); 
		Log.d(thisact,"output splash data "+ncount);	
		for (int i=ncount; i<ncount+offset; i++) {				
			frontdata.add(fullfrontf.get(i));						
		}	
        Log.d(thisact,"setting adapter");
        // frontdata keeps growing across pages. The adapter is rebuilt around all rows shown so
        // far.
        adapter = new EntryAdapter(getActivity(), frontdata);
		setListAdapter(adapter);
		Log.d(thisact,"loaded adapter");
		adapter.notifyDataSetChanged();
		// The list jumps to the last row of the previous page, so the user stays in place after
		// loading more.
		int setpos=ncount-1;
		if (setpos <0) {
			setpos=0;
		}
		lv.setSelection(setpos);
		// The footer is removed when this page reaches the end, which is when ncount + 20 >=
		// favtotal. For example, with favtotal 45 the footer goes when ncount is 40.
		if (ncount > favtotal-21){
			getListView().removeFooterView(footerView);	
		}
	}
	
	/** We reload the favorite player data when they hit refresh. **/
	@Override
	public void processFinish(ArrayList<EntryItem> output,String filetype){
		Log.d(thisact,"back from async reload, clearing data and adding this many favorites: "+output.size());
		// A reload resets the in-memory lists and favcount, so load20 parses the new list again
		// from the beginning.
		fullfrontf.clear();
		frontdata.clear();
		SharedPreferences.Editor editor = prefs.edit();					
		editor.putInt("favcount", 0).commit();
		TextView empty = (TextView) view.findViewById(R.id.empty);
		Gson gson = new Gson();						
		String jsono = gson.toJson(output);
		editor.putString("favobject", jsono);
		favtotal = output.size();
		editor.putInt("favtotal", favtotal);
		// The new favobject and favtotal must be committed before load20 runs, because load20
		// reads them from prefs.
		editor.commit();
		
		if (output.size() < 1){
			if (pref_players.contains("twitter") || pref_players.contains("facebook")){
				empty.setText("No recent activity from your favorite players :(\n\nPlease check back later.!");					
			} else {
				empty.setText("No favorites found :(\n\nPlease click on the Players Menu and add some!");
			}
			Log.d(thisact,"there are no favorites!!!");
			empty.setVisibility(View.VISIBLE);
			if (adapter != null) { adapter.notifyDataSetChanged(); }
			editor.putInt("favtotal", 0).commit();
		} else {
			empty.setVisibility(View.GONE);	
			load20();			
			if (favtotal > 19 ){
				if (footerView!=null && lv.getFooterViewsCount() == 0) {
					// load20 or an earlier last page may have removed the footer, so it is added
					// again, once, when the result is longer than one page.
					lv.addFooterView(footerView);	
				}
				loadButton();				
			}
		}
	}
	
	/** Sends the favorite players to the async loader. **/
	public void loadFEED() { 	
		// The prefs are read again so that favorite players changed elsewhere are sent on refresh.
		prefs = getActivity().getSharedPreferences(pref_file, Context.MODE_PRIVATE);
		pref_players = prefs.getString("pref_players", "");  	
		Log.d(thisact,"Here are the latest player favs: "+pref_players+" for a total of "+prefs.getInt("favtotal", 0));		
    	TalkToServer myAsync = new TalkToServer(getActivity());
    	myAsync.delegate = this;
    	myAsync.execute("favorites",pref_players);
    }	

	/** There is an option at the bottom of this activity to load more favorites.**/
	public void loadButton(){
		Log.d(thisact,"loading button");		
		btnLoadMoreFav = (Button) view.findViewById(R.id.loadMoreF);
		if (btnLoadMoreFav == null){
			Log.d(thisact,"BUTTON IS NULL!!!");
		} else {
			btnLoadMoreFav.setOnClickListener(new View.OnClickListener() {    
				@Override  
				public void onClick(View v) {  
					Log.d(thisact,"load more FAV button");
					load20();
					adapter.notifyDataSetChanged();  			            
				}  
			}); 
		}
	}
	
	/** Handles user clicking top level action listeners. */
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {
	    super.onOptionsItemSelected(item);
	    if (item.getItemId() == R.id.action_refresh ) {
	    	Log.d(thisact,"refresh hit");	         	      
	    	loadFEED();	
	    } else if (item.getItemId() == R.id.action_top ) {
	    	Log.d(thisact,"scroll to top hit");	         	      
	    	getListView().smoothScrollToPosition(0);	    	
	    }
	    return true;
	}
}
