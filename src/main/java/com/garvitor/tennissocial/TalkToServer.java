/*
 * Fetches a JSON feed in the background and turns it into a list of EntryItem objects, while a
 * progress dialog that cannot be cancelled is shown. The first argument names the feed. favorites
 * fetches the front feed but keeps only the entries whose screen name and platform appear in the
 * second argument, and single takes its address from the second argument. On the UI thread the
 * finished list and the original request type go to the delegate, which must be set before
 * execute.
 */
package com.garvitor.tennissocial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.garvitor.tennissocial.models.EntryItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkToServer extends AsyncTask<String, Integer, ArrayList<EntryItem>> {

	private static final String thisact="ASYNC";
	ProgressDialog pd;
	Activity act;
	/**
	 * Keeps the original request type, so a favorites fetch reports favorites even though it loads
	 * the front feed.
	 */
	private String typefile = "";
	
	public AsyncResponse delegate = null;
	
	public TalkToServer (Activity curAct){
		act = curAct;
	}
	@Override
    protected void onPreExecute() {
        pd = null;
        super.onPreExecute();
        Log.d(thisact, "LOADING");
        pd = new ProgressDialog(act);
        pd.setTitle("Loading...");
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();
    }
	@Override
	protected ArrayList<EntryItem> doInBackground(String... params) {
		boolean isfav = false;

		String prefs="sajfdaoj";
		Log.d(thisact, "loading parser JSON for "+params[0] +" and the typfile is "+typefile);
		typefile = params[0];
		ArrayList<EntryItem> newsList = new ArrayList<EntryItem>();  
		
		if(typefile.equals("favorites")){ //this is a favorites call
			isfav=true;
			// Rewrites the feed name so that the front feed is fetched, while typefile still holds
			// favorites.
			params[0]="newifront";
		}
		Log.d(thisact, "and the typfile is "+typefile +" and the file to load is "+params[0]);
		if(isfav){ //fav only
			 
			prefs = params[1];
			Log.d(thisact, "FAVS "+prefs);
		}
		JSONParser jParser = new JSONParser();
		String URL =  "http://www.tennisfeed.example/appts/json/"+params[0]+".json";
		if(params[0].equals("single")){
			URL =  params[1]; //this has the URL for single
		}

		JSONArray json = jParser.getJSONFromUrl(URL);
		Log.d(thisact, "getting "+params[0] );

		try{
	        for(int i=0;i<json.length();i++){
	        JSONObject c = json.getJSONObject(i);
			String jsname = c.getString("screenname");
			String jplatform = c.getString("platform");
			String tname = jsname+"_"+jplatform;
			// Non-favorite calls add every entry; favorite calls use the same case-insensitive
			// name_platform substring rule as the splash screen.
			if(prefs.toLowerCase().contains(tname.toLowerCase()) || !isfav){ 
				
				newsList.add(new EntryItem(c.getString("playername"), jplatform, c.getString("text"), c.getString("created_at"), c.getString("profileurl"), c.getString("media"), jsname, c.getString("htmltext")));	
			}
		}
		
	    
			  
		}catch( JSONException e){
			// A malformed entry stops the loop, but the entries parsed before it are still
			// returned.
			Log.d(thisact, "ERROR"+e);
			e.printStackTrace();	          
		
		}
		
		return newsList;
	}
	
	
	@Override
	 protected void onPostExecute(ArrayList<EntryItem> newsList) {
	  	super.onPostExecute(newsList);				
	    // The dialog is dismissed before the delegate runs, because the delegate may start another
	    // task with its own dialog or leave the activity.
	    pd.dismiss();
	    Log.d(thisact,"WORK DONE for "+typefile+", SEND  HOME!!");
	    delegate.processFinish(newsList,typefile);
	    if(typefile.equals("instagram")){
	    	Log.d(thisact,"WE JUST DID INSTAGRAM!");
	    }
	}
	
	
}
