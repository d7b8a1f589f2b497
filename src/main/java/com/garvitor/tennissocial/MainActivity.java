/*
 * Hosts the three-page tabbed screen of front, favorites and Instagram feeds, with an
 * ActionBarSherlock tab bar kept in step with a swipeable pager. On creation it checks the shared
 * tsprefs store. When the favorites flag asks for it, a background fetch rebuilds the favorites
 * list, and the pages and tabs are built only after processFinish has saved that result. Otherwise
 * they are built at once.
 */
package com.garvitor.tennissocial;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity implements AsyncResponse {
	private static final String thisact="MAIN ACTIVITY";
	
	ViewPager mPager;
	
	ActionBar mActionBar;
	ActionBar.Tab tab;



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	    // On Honeycomb and later the platform action bar is requested and hidden, so only the
	    // Sherlock bar set up below is shown; requestFeature has to run before setContentView, or
	    // the platform throws.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	        getActionBar().hide();
    	}     
		setContentView(R.layout.activity_main);

		
		 Log.d(thisact, "Loading "+thisact);
		 mActionBar = getSupportActionBar();
		 getSupportActionBar().show();
		 // Tab navigation mode has to be set on this bar before setUpFrags adds its tabs.
		 mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		 mActionBar.setTitle("TENNIS SOCIAL");
		 
		// Builds the pages either now or after the favorites fetch completes, so setUpFrags runs
		// once on either path.
		checkPU();

	}
	public void setUpFrags(){		
		 Log.d(thisact, "Loading tabs");

       mPager = (ViewPager) findViewById(R.id.pager);
       // With three pages, a limit of 3 keeps every fragment alive, so swiping never recreates a
       // feed page.
       mPager.setOffscreenPageLimit(3);
       FragmentManager fm = getSupportFragmentManager();
       //ViewPager Listener is to monitor swipes for the ActionBar
       ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
               @Override
               public void onPageSelected(int position) {
                       super.onPageSelected(position);
                       // Keeps the selected tab matching a swiped page; the positions line up
                       // because the tabs are added in the adapter's page order.
                       mActionBar.setSelectedNavigationItem(position);
               }
       };
       mPager.setOnPageChangeListener(ViewPagerListener);
       //Adapter
       ViewPagerAdapter viewpageradapter = new ViewPagerAdapter(fm);
       // The adapter is attached before any tab is added, since selecting a tab moves the pager to
       // that tab's position.
       mPager.setAdapter(viewpageradapter);

       //Tab Listener
       ActionBar.TabListener tabListener = new ActionBar.TabListener(){                       
               @Override
               public void onTabReselected(ActionBar.Tab tab,
                               FragmentTransaction ft) {
               }                               
               @Override
               public void onTabSelected(ActionBar.Tab tab,
                	FragmentTransaction ft) {
               			mPager.setCurrentItem(tab.getPosition());                            
               }                                       
               @Override
               public void onTabUnselected(ActionBar.Tab tab,
                               FragmentTransaction ft) {
               }
       };
       //Adding Tabs       

		tab = mActionBar
				.newTab()
				.setText("Front")
				.setTabListener(tabListener);
		// Tab order here must match ViewPagerAdapter.getItem: Front is 0, Favorites is 1 and
		// Instagram is 2.
		mActionBar.addTab(tab);		

		tab = mActionBar
			.newTab()
			.setText("Favorites")
			.setTabListener(tabListener);
		mActionBar.addTab(tab);

		tab = mActionBar
			.newTab()
			.setText("Instagram")
			.setTabListener(tabListener);
		mActionBar.addTab(tab);
		
	}
	
	/**
	 * Refetches favorites only when favupdate is exactly "YES". Any other value, or none, skips the
	 * network and builds the tabs directly.
	 */
	public void checkPU(){

		SharedPreferences prefs = getSharedPreferences("tsprefs",MODE_PRIVATE);
		
		String pref_players = prefs.getString("pref_players",null);
		String favup = prefs.getString("favupdate",null);
		
			if("YES".equals(favup)){
					Log.d(thisact, "fav players changed, so we need to update");
			
					// The result comes back through processFinish, which saves it and then builds
					// the pages; pref_players is the list the task matches entries against.
					TalkToServer myAsync = new TalkToServer(this);
					myAsync.delegate = this;
					myAsync.execute("favorites",pref_players);		
			}
			else{
					Log.d(thisact, "No favorite change, just load");
					setUpFrags();

			}

	}

	@Override
	public void processFinish(ArrayList<EntryItem> output, String filetype) {
			
		SharedPreferences prefs = getSharedPreferences("tsprefs",MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Log.d(thisact, "done updating favorites, so continue with "+ output.size());		

			//reset fav totals and update
		editor.putString("favupdate", "NO");
		// Resetting favupdate to NO lets the next checkPU load straight from storage; the entries
		// are stored as a Gson JSON string along with their count, so 4 matching entries give
		// favtotal 4.
		editor.putInt("favtotal", output.size());
		Gson gson = new Gson();
		String jsonfav = gson.toJson(output);
		editor.putString("favobject", jsonfav);
		// commit writes synchronously, so the stored favorites are in place before setUpFrags
		// creates the pages.
		editor.commit();				
		
		setUpFrags();
	}

}
