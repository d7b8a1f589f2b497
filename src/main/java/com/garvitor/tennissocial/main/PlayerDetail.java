/*
 * Shows one player's social profile, chosen by the "thisplayer" and "thisplatform" intent extras,
 * and lets the user mark that player as a favorite. onCreate picks the Facebook or Twitter layout,
 * sets up the image loader and action bar, runs checkFav against stored preferences, then starts
 * DownloadPDdata. That task fetches the player's bio JSON off the UI thread and, back on the UI
 * thread, fills the views with platform-specific fields and wires the favorite button. Favorites
 * live in the "pref_players" string that PlayerList also reads, and each toggle also sets a
 * "favupdate" flag in the same preferences file.
 */
package com.garvitor.tennissocial.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.bases.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class PlayerDetail extends BaseActivity {
	private String ttitle;
	private String entry;
	private String created;
	private String fullentry;
	
	private String sname; // SCREEN NAME
	private String osname; // original SCREEN NAME
	/**
	 * Raw favorites string read by checkFav: entries are sname + "_" + platform, each followed by
	 * " | ", as in "abc_twitter | xyz_facebook | ".
	 */
	private String pref_players;
	private String platform;

	/**
	 * PlayerList reads the same "tsprefs" file, so the two names must stay equal for favorite
	 * marks to match.
	 */
	final String pref_file = "tsprefs";
	
    private static final String thisact = "PLAYER DETAIL";
    
    // json tags
    private String jname;
    /**
     * Holds the display name before any suffix is appended; it is used in toasts and passed to
     * ActivityDetail, so it must be set before jname is decorated.
     */
    private String oname;
    private String jsname;
    private String jdesc;
    private String jpic;
    private String jlocation;
    private String jfollowers;
    private String jfriends;
    private String jbegantweeting;
    private String jtotaltweets;

    /**
     * Set by checkFav and flipped by each favorite-button click; it decides whether the next click
     * adds or removes the player.
     */
    boolean fav = false;
    
    // Universal Image Loader settings
    private ImageLoader imgLoader;

	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.base_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// requestFeature must run before setContentView, which is why this comes first; the native
		// action bar is then hidden so only the ActionBarSherlock bar set up below is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			getActionBar().hide();
		}		
				
	    Intent receivedI = getIntent();
	    // An absent extra leaves the field null, and platform is dereferenced right after, so
	    // callers must supply "thisplatform".
	    if (receivedI.hasExtra("thisplayer"))
	    	sname = receivedI.getStringExtra("thisplayer");
	    if (receivedI.hasExtra("thisplatform"))
	    	platform = receivedI.getStringExtra("thisplatform");

	    // Any platform value other than "facebook" gets the Twitter layout.
	    if (platform.equals("facebook")) {
	    	setContentView(R.layout.player_detail_layout_facebook);
	    } else {
	    	setContentView(R.layout.player_detail_layout_twitter);
	    }

	    // build the full entry text
	    fullentry = "<b>" + ttitle + " (" + platform + "):</b><br><br>" + entry + "<br><br>- <i>" + created + "</i>";

		// universal image loader config
		imgLoader = ImageLoader.getInstance();
		// Profile images are cached in memory and on disk; picloading shows while fetching and
		// picerror when jpic is empty or the download fails.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.showStubImage(R.drawable.picloading)
				.showImageForEmptyUri(R.drawable.picerror)
				.showImageOnFail(R.drawable.picerror)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader.init(config);
	    
		ActionBar ab = getSupportActionBar();
        getSupportActionBar().show();
        if (platform.equals("twitter"))
        	ab.setTitle(" Twitter Profile");
        else
        	ab.setTitle(" Facebook Profile");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setIcon(R.drawable.hbutton_home);
        ab.setDisplayHomeAsUpEnabled(true);

        Log.d(thisact, "loading " + sname + "-" + platform);

		// checkFav looks up the favorite button, so it must follow setContentView; the download
		// then runs asynchronously and onCreate returns without waiting.
		checkFav();
        
        // go and load all the Player Detail data
        new DownloadPDdata().execute();

    }

	/**
	 * Sets fav when the stored string contains sname + "_" + platform as a substring, for example
	 * "abc_twitter" inside "xyz_facebook | abc_twitter | ". With no stored string fav stays false
	 * and the button keeps its layout label.
	 */
	public void checkFav() {
	    SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);
	    pref_players = prefs.getString("pref_players", null);
	    
	    String cname = sname + "_" + platform;
	    
	    if (pref_players != null) {
	    	if (pref_players.contains(cname))
	    		fav = true;

	    	if (fav) {
				Button favbutton = (Button) findViewById(R.id.favbutton);
				favbutton.setText("FAVORITED");
				Log.d(thisact, "FAVORITED!");
			} else {
				Log.d(thisact, "NOT favorited");
			}
	    }
	}

	/**
	 * Downloads the bio JSON in the background; a non-cancelable progress dialog covers the screen
	 * from onPreExecute until onPostExecute dismisses it.
	 */
	private class DownloadPDdata extends AsyncTask<Void, Integer, JSONObject> {
		ProgressDialog pd = null;
        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(PlayerDetail.this);
			pd.setTitle("Loading...");
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}
        
		@Override
		protected JSONObject doInBackground(Void... params) {

			// Stays null if the request, read or parse fails; onPostExecute then throws on its
			// first getString and jumps to its catch, but the favorite button is still wired.
			JSONObject c = null;

			// define post work
			DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
			// The remote file is named sname + "-" + platform, so the same two extras that key the
			// favorite also choose the file.
			HttpPost httppost = new HttpPost("http://www.appserver.example/appts/json/bios/" + sname + "-" + platform + ".json");
			httppost.setHeader("Content-type", "application/json");

			InputStream inputStream = null;

			try {
				HttpResponse response = httpclient.execute(httppost);           
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();

				String line = null;

				// The whole body is gathered into one string before parsing; the newlines appended
				// are plain JSON whitespace.
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}

				c = new JSONObject(sb.toString());

			} catch(Exception e) {
				Log.d(thisact, "ERROR in JSON file get: " + e);
			} finally {
				// Closing in finally releases the stream whether parsing succeeded or threw;
				// errors from close itself are ignored.
				try{if(inputStream != null)inputStream.close();}catch(Exception squish){}
			}

			return c;
		}

		// back to the UI thread
		@Override
		protected void onPostExecute(JSONObject c) {
			super.onPostExecute(c);
			pd.dismiss();

			Log.d("PLAYER DETAIL", "here " + c);

			try {
				// Twitter and Facebook bios use different keys; a missing key throws JSONException
				// and leaves the remaining views unfilled.
				if (platform.equals("twitter")) {
					jname = c.getString("name");
					oname = jname;
					jsname = c.getString("screen_name");
					jlocation = c.getString("location");
					jdesc = c.getString("description");
					jpic = c.getString("profile_image_url");
					jfollowers = c.getString("followers_count");
					jfriends = c.getString("friends_count");
					jbegantweeting = c.getString("created_at");
					jtotaltweets = c.getString("statuses_count");
					// For example, name "Ann" with screen_name "ann99" displays as "Ann (@ann99)".
					jname = jname + " (@"+jsname+")";
				} else {
					jname = c.getString("playername");
					oname = jname;
					jsname = c.getString("screenname");
					jdesc = c.getString("bio");
					// A bio that arrives as the text "null" is blanked, so only the URL line
					// shows.
					if (jdesc.equals("null"))
						jdesc = "";
					jdesc = jdesc + "\nURL: " + c.getString("link");
					jpic = c.getString("profileurl");
					jfollowers = c.getString("likes");
		    		jname = c.getString("playername") + " (Facebook)";
				}

	    		// Groups thousands: a count of 1234567 shows as "1,234,567". Integer.parseInt
	    		// throws on non-integer text, which ends the try before the later views are set.
	    		DecimalFormat formatter = new DecimalFormat("#,###");
				
				// grab the TextView from the layout
	    		TextView playername_view = (TextView) findViewById(R.id.pname);
	    		playername_view.setText(jname);
	    		TextView biodesc_view = (TextView) findViewById(R.id.biodesc);
	    		biodesc_view.setText(jdesc);
	    		TextView followers_view = (TextView) findViewById(R.id.followers);
	    		followers_view.setText(formatter.format(Integer.parseInt(jfollowers)));

	    		// Only the Twitter layout has friends, tweet-count and start-date views.
	    		if (platform.equals("twitter")) {
		    		TextView friends_view = (TextView) findViewById(R.id.friends);
		    		friends_view.setText(formatter.format(Integer.parseInt(jfriends)));
		    		TextView totaltweets_view = (TextView) findViewById(R.id.totaltweets);
		    		totaltweets_view.setText(formatter.format(Integer.parseInt(jtotaltweets)));
		    		TextView begantweeting_view = (TextView) findViewById(R.id.begantweeting);
		    		begantweeting_view.setText(jbegantweeting);
		    		// Parses Twitter's created_at form with a US locale so English day and month
		    		// names parse on any device; the raw string stays shown unless parsing
		    		// succeeds and replaces it with "MMM d, yyyy" output.
		    		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
		    		try {
						Date result = sdf.parse(jbegantweeting);
			    		SimpleDateFormat sdfout = new SimpleDateFormat("MMM d, yyyy");
			    		TextView newbegantweeting_view = (TextView) findViewById(R.id.begantweeting);
			    		newbegantweeting_view.setText(sdfout.format(result));					
					} catch (ParseException e) {
						e.printStackTrace();
					}
	    		}
				
				// grab the profile image view
				ImageView imagev = (ImageView) findViewById(R.id.pimage);
				
				// use universal image loader
				if (imagev != null)
		    		imgLoader.displayImage(jpic, imagev);
				
				// onClick for the ACTIVITY
				if (platform.equals("twitter")) {
					// Only the Twitter layout gets a listener on this button; it opens
					// ActivityDetail with the undecorated name.
					Button actbutton = (Button) findViewById(R.id.actbutton);
					actbutton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

				    		Intent i = new Intent("com.garvitor.tennissocial.ActivityDetail");

				    		i.putExtra("thisplayer", oname);
							startActivity(i);
						}
					});
				}
				
			} catch (Exception e) {
				Log.d(thisact, "ERROR below: "+e);
			}

			// favorite button click
			final Button favbutton = (Button) findViewById(R.id.favbutton);
			// Registered outside the try, so the button works even when loading or parsing failed.
			favbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					Log.d(thisact, "CLICKED");
					
					SharedPreferences pprefs = v.getContext().getSharedPreferences(pref_file, MODE_PRIVATE);
				    // Defaults to "" here so the first add can append to it.
				    String pdata = pprefs.getString("pref_players", "");
		    		
		    		String cname = sname + "_" + platform;

		    		if (!fav) {
						// Appends the key followed by the " | " separator.
						pprefs.edit().putString("pref_players", pdata + cname + " | ").commit();
						Toast.makeText(v.getContext(), "Adding " + oname, Toast.LENGTH_SHORT).show();
						fav = true;
						favbutton.setText("FAVORITED");
					} else {
			    		// Removes the key text wherever it occurs in the stored string.
			    		pprefs.edit().putString("pref_players", pdata.replace(cname, "")).commit();
						Toast.makeText(v.getContext(), "Removing " + oname, Toast.LENGTH_SHORT).show();
						fav = false;
						favbutton.setText("FAVORITE");
					}
		    		
		    		// Set after every add or remove, marking in the shared file that favorites
		    		// have changed.
		    		pprefs.edit().putString("favupdate", "YES").commit();
				}
			});

		}
    }
}
