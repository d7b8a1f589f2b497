/*
 * Splash screen that preloads the feeds into the tsprefs preferences before opening the main
 * screen. Without an active connection it shows an error dialog that closes the activity.
 * Otherwise it chains two background fetches through processFinish. The front feed result is
 * stored, filtered into favorites using the saved player list, and then starts the Instagram
 * fetch. The Instagram result is stored and launches MainActivity, finishing this activity.
 */
package com.garvitor.tennissocial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Splasher extends Activity implements AsyncResponse{
	private static final String thisact="SPLASHER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		Log.d(thisact, "loading the app!");
		// Only the front feed is requested here; the Instagram fetch is started from processFinish
		// once this one returns.
		if(isNetworkAvailable()){
			TalkToServer myAsync = new TalkToServer(this);
			myAsync.delegate = this;
			myAsync.execute("newifront");
		} else { //we dont have netconnect!
			Log.d(thisact, "no internet connect!!");
			makeAndShowDialogBox(); //see below
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void processFinish(ArrayList<EntryItem> output, String filetype) {
		
		// Collects entries whose screen name and platform appear in the saved player list; it
		// stays empty on the Instagram pass.
		ArrayList<EntryItem> outputfav = new ArrayList<EntryItem>();
		
		boolean sendtomain = false;
		SharedPreferences prefs = getSharedPreferences("tsprefs",MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Log.d(thisact, "files loaded, now processing!");
		Gson gson = new Gson();
		// The whole result is serialized once and stored under the key for whichever feed this
		// call handles.
		String json = gson.toJson(output);
		// filetype is the first argument given to the task, so it is instagram on the second pass
		// and newifront on the first, which takes the else branch.
		if(filetype.equals("instagram")){
			Log.d(thisact, "now process instagram");
			editor.putString("splasherinst", "YES");
			editor.putString("instobject", json);
			editor.putInt("instcount",0);
			editor.putInt("insttotal",output.size());
			Log.d(thisact, "adding this many instagram: "+output.size());
			editor.commit();
			sendtomain = true;
		} else { //process all the favs

				editor.putString("splasherfront", "YES");
				editor.putString("splasherfav", "YES");			
			
				// The favorites are worked out from the fresh front feed below, so MainActivity
				// does not need to fetch them again.
				editor.putString("favupdate", "NO");//no change needed
				
				editor.putString("frontobject", json); //now it is a string!
				editor.putInt("frontcount",0);
				editor.putInt("favcount",0);
				int favs =0;

				
				// With no saved list, an empty string is stored and no favorites are selected,
				// which leaves favtotal at 0.
				String pref_players = prefs.getString("pref_players",null);
			
			//now get player prefs and collect the favorite players' entries
				if(pref_players==null){
					Log.d(thisact, "player prefs is empty!");
					editor.putString("pref_players", "");
				}else{
					for(int j=0;j<output.size();j++){	
						// Matching is a case-insensitive substring search: an entry with sname
						// Rafa and platform twitter forms rafa_twitter, which matches a saved list
						// such as rafa_twitter,serena_instagram.
						String tname = output.get(j).sname+"_"+output.get(j).platform;
		     			if(pref_players.toLowerCase().contains(tname.toLowerCase())){
		     			   		outputfav.add(output.get(j));
		     			   		favs++;
		     			}
					}
					
				}
				//set new fave and front counts
				editor.putInt("fronttotal",200);				
				editor.putInt("favtotal",favs);
				String jsonfav = gson.toJson(outputfav);
				editor.putString("favobject", jsonfav);
				Log.d(thisact, "adding this many favs: "+favs);
				//got to now do instagram

				Log.d(thisact, "now let's to instagram");
				// The second fetch reuses this activity as its delegate, so its result comes back
				// into processFinish with filetype instagram.
				TalkToServer myAsync = new TalkToServer(this);
				myAsync.delegate = this;
				myAsync.execute("instagram");	
		}
		
		
		// On the first pass this commits the front and favorites values; on the Instagram pass
		// they were already committed above.
		editor.commit();
		
		if(sendtomain){
			//send to home page
			Intent sIntent = new Intent("com.garvitor.tennissocial.MainActivity");
			startActivity(sIntent);
			// finish removes the splash screen so that Back from the main screen does not return
			// to it.
			finish();
		}
		
	}
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // A null active network means there is no connection at all, and isConnected also rules
	    // out a network that is still connecting.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	private AlertDialog makeAndShowDialogBox() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(Splasher.this);
        builder.setTitle("Network Error")
               .setMessage("Sorry, Tennis Social requires an internet connection. Please verify your settings and try again.")
               .setNeutralButton("OK", new DialogInterface.OnClickListener() {           
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                       // Dismissing the dialog also closes the splash screen, since nothing can
                       // load offline.
                       Splasher.this.finish();
                   }
               });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;      
	}
}
