/*
 * Downloads a JSON list of player pictures on a background task and shows them as swipeable pages,
 * each with one image plus a name and text. onCreate only starts DownloadData. Its onPostExecute,
 * back on the UI thread, sets up the action bar and gives the parsed list to an ImageAdapter on
 * the ViewPager. The pages load their images through the Universal Image Loader singleton.
 */
package com.garvitor.tennissocial.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.JSONParser;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.bases.BaseActivity;
import com.garvitor.tennissocial.models.PlayerPics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWheel extends BaseActivity {
	
	private static final String thisact = "IMAGE WHEEL";

	ActionBar mActionBar;
	DisplayImageOptions options;
	ViewPager pager;
	
	ArrayList<PlayerPics> rpurls = new ArrayList<PlayerPics>();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.player_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature must come before setContentView. The platform bar is hidden so that only
		// the support bar appears, and that bar is shown once the data arrives.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			getActionBar().hide();
		}
		 
		setContentView(R.layout.wheel_layout);
		
		// load the json data first, the pager is set up once it arrives
	     new DownloadData().execute();

	}
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  
	        super.onOptionsItemSelected(item);
	        
		  // This item reloads the screen by finishing it and starting the same intent again, which
		  // runs the download anew.
		  if(item.getItemId() == R.id.action_top){
				
			    Log.d(thisact,"scroll to top hit");
			    final Intent intent = getIntent();
			    finish(); // finishing activity
			    startActivity(intent); // restarting activity
				
				
			}
		  
		  return true;
	  }
	  
	  private class DownloadData extends AsyncTask<Void, Integer, ArrayList<PlayerPics>> {
			
	 		 /**
	 		  * The dialog is created and shown on the UI thread before the download and dismissed
	 		  * in onPostExecute. setCancelable(false) keeps it up until the task finishes.
	 		  */
	 		 ProgressDialog pd = null;
	 		 
	 	 @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            pd = new ProgressDialog(ImageWheel.this);
	            pd.setTitle("Loading...");
	            pd.setMessage("Please wait...");
	            pd.setCancelable(false);
	            pd.show();

	        }
			@Override
			protected ArrayList<PlayerPics> doInBackground(Void... params) {
				

		    	// Runs off the UI thread, where the network request belongs. Each array element
		    	// becomes a PlayerPics built from its playername, text, platform and media
		    	// strings, with false as the last argument.
		    	ArrayList<PlayerPics> purls = new ArrayList<PlayerPics>();
		    	
		    	// Get JSON values from URL
		    	JSONParser jParser = new JSONParser();
		    	Log.d(thisact,"loading parser");
		    	
		    	JSONArray json = jParser.getJSONFromUrl("http://www.tennisapp.example/appts/json/picfile.json");
		    	Log.d(thisact,"got some json");
		           
		    	// A JSONException ends the loop, but the entries parsed before it are still
		    	// returned; a bad element at index 5 leaves pages 0 to 4.
		    	try {
		    		Log.d(thisact,"about to loop with length: "+json.length());
		    		for (int i = 0; i < json.length(); i++) {
		    			JSONObject c = json.getJSONObject(i);
		    			// Retrieve JSON Objects
				    	
				    	purls.add(new PlayerPics( 
				    			c.getString("playername"), c.getString("text"),
				    			c.getString("platform"),c.getString("media"),false));
		    			// One entry is added per pass, so index i names the item just added.
		    			Log.d(thisact,purls.get(i).getTpic());
				    	
		    		}
		    		
		    	}catch(JSONException e) {    
		    		Log.e(thisact,"ERROR: "+e);
		    		e.printStackTrace();
		    		
		    	}
				return purls;
				
		}	 
			@Override
			protected void onPostExecute(final ArrayList<PlayerPics> purls) {
				super.onPostExecute(purls);
				pd.dismiss();
				   
				      // now load the pager
				     int pagerPosition = 0;
					 
						// Set up action bar.
						  mActionBar = getSupportActionBar();
							getSupportActionBar().show();
							mActionBar.setDisplayShowHomeEnabled(false);
							mActionBar.setTitle(" Twitter Pictures");
							mActionBar.setDisplayHomeAsUpEnabled(true);
						
						Log.d(thisact,"loading pager");
					 ViewPager pager =(ViewPager) findViewById(R.id.pager);

				        pager.setAdapter(new ImageAdapter(ImageWheel.this,purls));

				        pager.setCurrentItem(pagerPosition);

			}
	 	    
	 }



	public class ImageAdapter extends PagerAdapter {

		Context context;
        private ArrayList<PlayerPics> picList;
		private LayoutInflater inflater;
		ImageLoader imageLoader;

		/**
		 * Pages are inflated with the activity's own inflater. The context argument only feeds the
		 * default loader configuration.
		 */
		ImageAdapter(Context context, ArrayList<PlayerPics> picList) {
			
        	Log.d(thisact,"inside adpater "+ "size: "+picList.size());
			
			this.picList = picList;			
			inflater = ImageWheel.this.getLayoutInflater();
			
			imageLoader = ImageLoader.getInstance();
		    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		    
		}
		

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a page matches its key
			// only when both are the same view.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			Log.d(thisact,"creating image "+position);
			// Each page is inflated fresh with no parent and filled from picList at this position:
			// the image URL comes from getTpic, and the name and text go into the two TextViews.
			View imageLayout = inflater.inflate(R.layout.im_layout, null);
			ImageView imageView = (ImageView)imageLayout.findViewById(R.id.pwheel);
			
			imageLoader.displayImage(picList.get(position).getTpic(), imageView);
			
			TextView ptext = (TextView)imageLayout.findViewById(R.id.pname);
			ptext.setText(picList.get(position).getTpname());
			
			TextView ttext = (TextView)imageLayout.findViewById(R.id.stext);
			ttext.setText(picList.get(position).getTstext());

			
			view.addView(imageLayout,0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, since the key passed back here is that
			// view.
			container.removeView((View) object);
		}

		
	}
}
