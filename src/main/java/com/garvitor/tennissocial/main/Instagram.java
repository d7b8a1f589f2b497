/*
 * Shows the "instagram" feed twenty entries at a time from a JSON copy of the whole feed held in
 * "tsprefs". Creation either pages the cached copy or starts a TalkToServer download, whose result
 * comes back through processFinish. processFinish stores the list, its size and a zero page
 * counter, then pages. load20 and processFinish share the stored keys "instobject", "instcount"
 * and "insttotal", which decide which rows are shown and when the load-more footer is dropped.
 */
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

public class Instagram extends BaseFragment implements AsyncResponse {

	private static final String thisact = "INSTAGRAM";
	private ArrayAdapter<EntryItem> adapter;
	
	final String pref_file       = "tsprefs";
	private View view;
	private Button btnLoadMoreInst;
	private View footerView;
	private SharedPreferences prefs;
	private static final String thefile = "instagram";
	private ListView lv;
	
	private ArrayList<EntryItem> frontdata = new ArrayList<EntryItem>();
	/**
	 * fullfront is the whole decoded feed and frontdata the rows on screen. An empty fullfront
	 * makes load20 reload the feed from storage and restart at row 0.
	 */
	private ArrayList<EntryItem> fullfront = new ArrayList<EntryItem>();
	private int insttotal = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(thisact,"creating view");
		view = inflater.inflate(R.layout.json_list_layout, container, false);
		footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_footer_inst, null, false);
		
		
		return view;
		}
	
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(thisact,"onActivityCreated");
		if (savedInstanceState!=null){
			Log.d(thisact, "saved variable number: " +  savedInstanceState.getInt("number"));
			}
        super.onActivityCreated(savedInstanceState);
	       
		
		// set the listview and button and data
	       lv = (ListView) view.findViewById(android.R.id.list);
	       // The footer is added before load20 sets its adapter, because older platform versions
	       // take footers only before setAdapter.
	       if (footerView != null) {
		        lv.addFooterView(footerView);
		        } 
	       setData(thisact,thefile,false);
	        
	       prefs = getActivity().getSharedPreferences(pref_file, Context.MODE_PRIVATE); 	    
	       insttotal = prefs.getInt("insttotal", 0);
	       String fromsplash = prefs.getString("splasherinst", null);  
	       // "YES" or "USED" pages the cached copy, and anything else, or none, downloads afresh.
	       // Storing "USED" keeps later creations on the cache.
	       if ("YES".equals(fromsplash) || "USED".equals(fromsplash)) { 
	        	Log.d(thisact,"FIRST TIME, GET IT FROM SPLASH!" + insttotal);
	        	prefs.edit().putString("splasherinst", "USED").commit();
	        	load20();
	        } else {
	        	Log.d(thisact,"NOT FROM SPLASH");
	           loadFEED();
	        } 

	       
	       Log.d(thisact,"setting up inst button");
	       btnLoadMoreInst = (Button) view.findViewById(R.id.loadMoreI);


	       // Listening to load more button click event
	       btnLoadMoreInst.setOnClickListener(new View.OnClickListener() {
	 
	                @Override
	                public void onClick(View v) {
	                	Log.d(thisact,"load more button");  
	               
	                	// Each click appends the next twenty rows, and the adapter that load20 has
	                	// just set is the one notified.
	                	load20();
	                	// refresh the list
	                	adapter.notifyDataSetChanged();

	                }
	            });
	      
	       Log.d(thisact,"all LOADED!!!");
	       
	}


	/**
	 * The stored count is raised by 20 before copying, so the next call starts where this page
	 * ends. The first call in a fragment instance finds fullfront empty and starts at 0.
	 */
	public void load20() {
 	   
    	SharedPreferences.Editor editor = prefs.edit();
   	   	
    	Log.d(thisact,"getting splash data size = "+fullfront.size());
    	
    	int ncount = prefs.getInt("instcount", 0);  
    	if (fullfront.size()==0) { 
     		Log.d(thisact,"loading the initial data from storage");
		 	Gson gson = new Gson();
		 	
		   String json = prefs.getString("instobject", ""); 
		   fullfront = gson.fromJson(json, new TypeToken<ArrayList<EntryItem>>(){}.getType());
		   ncount = 0;
		   
    	 }
    	 editor.putInt("instcount", ncount+20);  
    	 editor.commit();
   	  
    	Log.d(thisact,"output splash data " + ncount);
    	for (int i=ncount;i<ncount+20 && i<fullfront.size();i++){
    		// A short last page stops at the end of fullfront.
    		frontdata.add(fullfront.get(i));
    			       	
    	}
    	adapter = new EntryAdapter(getActivity(), frontdata);
           setListAdapter(adapter);
           Log.d(thisact,"adapter set ");    
           
           // Selecting ncount - 1 keeps the previous page's last row in view, clamped to 0 for the
           // first page.
           int setpos = ncount-1;           
           if (setpos<0) {
        	   setpos=0;
           }
           lv.setSelection(setpos);
           // With insttotal 45, pages start at 0 (0 > 24 false), 20 (false) and 40 (true), so the
           // footer goes with the page showing rows 40 to 44.
           if (ncount > insttotal-21) {
        	   lv.removeFooterView(footerView);
           }    
   	
	}
	
	@Override
    public void processFinish(ArrayList<EntryItem> output, String filetype){
       
		Log.d(thisact,"back from async reload, clearing data");        	
	
		// Emptying fullfront makes load20 decode the copy written below and begin again at row 0.
		fullfront.clear();
		frontdata.clear();
				
		// set the counter to zero and load the up to date data
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("instcount", 0);  
		Gson gson = new Gson(); 
		String jsono = gson.toJson(output);
		editor.putString("instobject", jsono);
		// The stored total is the download's own size, which the next creation reads into
		// insttotal.
		editor.putInt("insttotal", output.size());  
		editor.commit();

		load20();

      
    }	
	  public void loadFEED(){		  
			
			
			// Returns at once, and the result arrives through processFinish with this fragment as
			// the delegate.
			TalkToServer myAsync = new TalkToServer(getActivity());
	   		myAsync.delegate = this;
	   		myAsync.execute(thefile);
			Log.d(thisact,"have sent to async, continuing...");
			 
		}
	  
		public boolean onOptionsItemSelected(MenuItem item) {

	        super.onOptionsItemSelected(item);
			
			// Handle refresh
			if(item.getItemId() == R.id.action_refresh){
				Log.d(thisact,"refresh hit");       	
				loadFEED();			
		        }
		              
				else if(item.getItemId() == R.id.action_top){
					
					Log.d(thisact,"scroll to top hit");
					// Scrolls this fragment's own list back to its first row.
					getListView().smoothScrollToPosition(0);
				
					
				}

		    	  return true;
		   }
}
