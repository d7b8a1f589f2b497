/*
 * Supplies the main screen's pager with three fragments, creating Front, Favorites or Instagram
 * for positions 0, 1 and 2. These positions must match the order in which MainActivity adds its
 * tabs.
 */
package com.garvitor.tennissocial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.garvitor.tennissocial.bases.BaseFragment;
import com.garvitor.tennissocial.main.Favorites;
import com.garvitor.tennissocial.main.Front;
import com.garvitor.tennissocial.main.Instagram;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * This has to equal the number of cases in getItem.
	 */
	final int PAGE_COUNT = 3;
	/** Constructor of the class */
	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	/** This method will be invoked when a page is requested to create */
	@Override
	public Fragment getItem(int position) {
		// It stays null and is returned only for a position outside 0 to 2, which the pager does
		// not request because getCount reports three.
		BaseFragment fragment = null;
		
	    switch(position){
	       
	    case 0:
	             Front fragmenttab1 = new Front();
	   			 Log.d("viewpager", "loading FRONT");

	       return fragmenttab1;
	       
	    case 1:
	        Favorites fragmenttab2 = new Favorites();
	        Log.d("viewpager", "loading FAVORITES");
	       return fragmenttab2;
	          
	    case 2:
	        Instagram fragmenttab3 = new Instagram();
	  		Log.d("viewpager", "loading INSTAGRAM");
	  		return fragmenttab3;
	    }
	    return fragment;
	}

	/** Returns the number of pages */
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
