/*
 * Shows the "newifront" feed twenty entries at a time, backed by a JSON copy of the whole feed
 * kept in the "tsprefs" preferences. On creation it either pages that cached copy straight away or
 * asks TalkToServer for fresh data. The download comes back through processFinish, which rewrites
 * the cache and resets the page counter before paging. load20 and processFinish share three stored
 * values: "frontobject" holds the full list, "frontcount" the start of the next page, and
 * "fronttotal" the count that decides when the load-more footer goes away.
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

public class Front extends BaseFragment implements AsyncResponse {
	
		private static final String thisact = "FRONT";
		private ArrayAdapter<EntryItem> adapter;
		
		final String pref_file       = "tsprefs";
		private View view;
		private SharedPreferences prefs;
	   private Button btnLoadMore;
	   private View footerView;
		private static final String thefile = "newifront";

		/**
		 * frontdata holds the rows shown so far, and fullfront holds the whole decoded feed. An
		 * empty fullfront tells load20 to decode the feed again from storage.
		 */
		private ArrayList<EntryItem> frontdata = new ArrayList<EntryItem>();
		private ArrayList<EntryItem> fullfront = new ArrayList<EntryItem>();
		private ListView lv;
		private int fronttotal = 0;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(thisact,"creating view");
		
		view = inflater.inflate(R.layout.json_list_layout, container, false); 
		   
		footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		                .inflate(R.layout.list_footer, null, false);
				  
		return view;

	}
	
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		
		Log.d(thisact,"onActivityCreated");
		if (savedInstanceState!=null){
			Log.d(thisact, "saved variable number: " +  savedInstanceState.getInt("number"));
			}
        super.onActivityCreated(savedInstanceState);
	       

	       lv = (ListView) view.findViewById(android.R.id.list);
			// The footer with the load-more button is added before load20 sets its adapter,
			// because older platform versions accept footers only before setAdapter.
			if (footerView != null) {
		        lv.addFooterView(footerView);
		        }

	       setData(thisact,thefile,false);
	          
	       prefs = getActivity().getSharedPreferences(pref_file, Context.MODE_PRIVATE); 
	       fronttotal = prefs.getInt("fronttotal", 0);
	       String fromsplash = prefs.getString("splasherfront", null); 
	       // "YES" or "USED" means the feed is paged from the cached copy. Any other value, or none,
	       // fetches from the server, and processFinish pages the result. Storing "USED" makes later
	       // creations read the cache as well.
	       if ("YES".equals(fromsplash) || "USED".equals(fromsplash)) { 
	        	Log.d(thisact,"FIRST TIME, GET IT FROM SPLASH!" + fronttotal);
	        	prefs.edit().putString("splasherfront", "USED").commit();
	        	load20();
	        } else {
	        	Log.d(thisact,"NOT FROM SPLASH");
	           loadFEED();
	        }

	       
	       // set the button to show more entries
	       btnLoadMore = (Button) view.findViewById(R.id.loadMore);
	       // A missing button is only logged, and the footer is left without a click handler.
	       if (btnLoadMore == null) {
	           Log.d(thisact,"BUTTON IS NULL!!!");
	       } else {	   
	       // Listening to load more button click event
	       btnLoadMore.setOnClickListener(new View.OnClickListener() {
	 
	                @Override
	                public void onClick(View v) {
	                	Log.d(thisact,"load more button"); 
	       
	                	load20();
	                	// refresh the list
	                	adapter.notifyDataSetChanged();

	                }
	            });
	      }

	}
	
	  @Override
	    public void processFinish(ArrayList<EntryItem> output, String filetype){
	       
			Log.d(thisact,"back from async reload, clearing data");        	
			
			// Both lists are emptied so that load20 decodes the new copy and starts at row 0
			// instead of adding to the old rows.
			fullfront.clear();
			
			frontdata.clear();
	    	
			// set the counter to zero and load the up to date data
		    SharedPreferences.Editor editor = prefs.edit();

		    editor.putInt("frontcount", 0);  
			Gson gson = new Gson(); 
			String jsono = gson.toJson(output);
			editor.putString("frontobject", jsono);
		    // The total is fixed at 200 rather than taken from output. With that total, the footer
		    // is removed on the page that starts at row 180.
		    fronttotal = 200;
		    editor.putInt("fronttotal", fronttotal);  
		    editor.commit();

			load20();
	    }		
	
    /**
     * The first call in each fragment instance finds fullfront empty and starts at 0, whatever
     * frontcount holds. Later calls continue from the stored count, which is raised by 20 before
     * the rows are copied.
     */
    private void load20() {
    	
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	Log.d(thisact,"getting splash data size = "+fullfront.size());
    	
    		int ncount = prefs.getInt("frontcount", 0);  
    		
    		if (fullfront.size()==0) { 
    		Log.d(thisact,"loading the initial data from storage");
		 	Gson gson = new Gson();
		 	
		   String json = prefs.getString("frontobject", ""); 
		   fullfront = gson.fromJson(json, new TypeToken<ArrayList<EntryItem>>(){}.getType());
		   ncount = 0;
    	   }
    	   editor.putInt("frontcount", ncount+20);  
    	   editor.commit();
    	  
    		Log.d(thisact,"output splash data " + ncount);
    		for (int i=ncount;i<ncount+20 && i<fullfront.size();i++){
    			// A short last page stops at the end of fullfront.
    			frontdata.add(fullfront.get(i));
    			       	
    		}
    	adapter = new EntryAdapter(getActivity(), frontdata);
           setListAdapter(adapter);

           // Selecting row ncount - 1 keeps the last row of the previous page in view. For the
           // first page, ncount 0 gives -1, which is clamped to 0.
           int setpos = ncount-1;
           if (setpos<0) {
        	   setpos=0;
           }
           lv.setSelection(setpos);
           // With fronttotal 200 the test first holds at 180 > 179, on the page showing rows 180
           // to 199, so no load-more button follows the last page.
           if (ncount > fronttotal-21) {
        	   lv.removeFooterView(footerView);
           }
    	
   	}
   
		 
	 public void loadFEED(){		  
					
		
		// The call returns at once, and results arrive later through processFinish because this
		// fragment is set as the task's delegate.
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
					final ListView lv = (ListView) getActivity().findViewById(android.R.id.list);
					lv.smoothScrollToPosition(0);
				
					
				}
		    	  return true;
		   }
	
}
