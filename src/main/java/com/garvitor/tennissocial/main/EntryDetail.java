/*
 * Shows one entry, passed in the intent extra "thisobject", as a detail page: the author's name,
 * the platform with its icon, the entry's HTML text cut at its first line break with a relative
 * date added, the profile picture and, when present, a large media image. Favorites live in the
 * "tsprefs" shared preferences as JSON strings under myfavs_1 to myfavs_N, with N kept in
 * myfavs_size. checkFav sets the remove flag when the page is built. The options menu reads that
 * flag to pick the favorite icon, and a favorite tap either adds the entry or removes it.
 */
package com.garvitor.tennissocial.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.bases.BaseActivity;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * This is the detail of the entry the user clicked on.  This detail page
 * shows the photo and the content of the entry.  If present, it also shows
 * the entry's media image.
 * 
 * Top items: Share, Favorite
 * 
 * @see BaseActivity
 * @see ImageLoader
 * 
 */
public class EntryDetail  extends BaseActivity {	
	
	/** This is the name of this activity. **/
	private static final String thisact = "ENTRY DETAIL";
	
	/** Name of the shared preferences file. **/
	private static final String pref_file = "tsprefs";

	/** This is the SIngle Entry Item (pitem) which holds all the details. **/
	EntryItem pitem;
	
	/** This is the html text shown for the entry. **/
	private String fullentry;
	
	/** This loader will speed up the processing of images. **/		
	private ImageLoader imgLoader;

	/** The options menu, kept so the favorite icon can be switched. **/
	Menu mymenu;
	
	String [] thefavs;
	
	/** True if the entry is already a favorite, so the next hit removes it. **/
	boolean remove=false;

	/** Loads menu. **/
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(thisact,"loading the options menu");
		getSupportMenuInflater().inflate(R.menu.entry_detail_menu, menu);
		// The menu is kept so that a favorite tap can clear and rebuild it with the right icon.
		mymenu = menu;		  
		return super.onCreateOptionsMenu(menu);
	}	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // On Honeycomb and later the native action bar feature must be requested before
        // setContentView. It is then hidden so that only the Sherlock action bar set up below is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    		this.getActionBar().hide();
    	}   
        setContentView(R.layout.entry_layout);
        imgLoader = ImageLoader.getInstance();   
        
        // These are the settings for loading images/avis/etc.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)            
            .resetViewBeforeLoading(false)
        	.showStubImage(R.drawable.picloading)
            .showImageForEmptyUri(R.drawable.picerror)
            .showImageOnFail(R.drawable.picerror)
        .build();        
        // These display options become the loader's defaults, so the profile picture call below,
        // which passes no options, still gets caching and the stub and error images.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
            .defaultDisplayImageOptions(displayOptions)
        .build();
        imgLoader.init(config);      
        Intent receivedI = getIntent();
        pitem = (EntryItem) receivedI.getSerializableExtra("thisobject");
        
        // Only the text before the first "<br" is kept. For example, "Great win<br/>Next: Paris"
        // becomes "Great win"; text with no "<br" is kept whole.
        String[] htmlstring = pitem.htmltext.split("<br");
        fullentry = htmlstring[0] + "<br><br>- <i><small>" + pitem.getRelDate()+ "</small></i><br>";
        // Only links written exactly as a href="http: are rewritten to the myscheme: scheme. Links
        // using https or any other spacing are left as they are.
        fullentry  = fullentry.replace("a href=\"http:","a href=\"myscheme:");
        
        TextView h1 = (TextView) findViewById(R.id.header);
        h1.setText(Html.fromHtml("<b>"+pitem.pname+"</b>"));
        TextView p1 = (TextView) findViewById(R.id.pheader);
        p1.setText(pitem.platform);
        TextView t1 = (TextView) findViewById(R.id.pagetext);

        Log.d(thisact,"outputting: "+fullentry);
        t1.setText(Html.fromHtml(fullentry));

        ImageView imagev = (ImageView) findViewById(R.id.pimage);  
        
        if (imagev != null) {        	
        	imgLoader.displayImage(pitem.profilepic, imagev);
        }        
        
        Drawable timg = getResources().getDrawable(R.drawable.twitter);
        Drawable fimg = getResources().getDrawable(R.drawable.facebook);
        Drawable iimg = getResources().getDrawable(R.drawable.instagram);
        
        // The match is case-sensitive, and a platform other than these three gets no icon.
        if ( pitem.platform.equals("Twitter") ) {
            p1.setCompoundDrawablesWithIntrinsicBounds(timg, null,null, null);
        } else if (pitem.platform.equals("Facebook")){
            p1.setCompoundDrawablesWithIntrinsicBounds(fimg, null,null, null);
        } else  if ( pitem.platform.equals("Instagram") ) {
            p1.setCompoundDrawablesWithIntrinsicBounds(iimg, null,null, null);
        } 
        
        // A media string of five characters or fewer, such as an empty one, counts as no media,
        // and the mimage view keeps its layout content.
        if (pitem.smedia.length() > 5) {
            ImageView mimagev = (ImageView) findViewById(R.id.mimage);            
            String iurl = pitem.getTbigpic();
            imgLoader.displayImage(iurl, mimagev,displayOptions);
        }        
        ActionBar ab = getSupportActionBar();
        getSupportActionBar().show();        	
        ab.setTitle(" " + pitem.pname);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setIcon(R.drawable.hbutton_home);
        ab.setDisplayHomeAsUpEnabled(true);
        
        //check if it is one of the favorites
        if (checkFav()){
        	Log.d(thisact,"this entry is already favorited");
        	remove=true;
        } else {
        	Log.d(thisact,"entry is NOT favorited");
        }
		Log.d(thisact,"done with setup");        
        // LinkMovementMethod is what makes links in the HTML text tappable. The click listener
        // only logs whether the tap was on a link or on plain text.
        t1.setMovementMethod(LinkMovementMethod.getInstance());
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check to see if the user selected a link or text
                // condition indicates that the user selected text, not a link
                if (t1.getSelectionStart() == -1 && t1.getSelectionEnd() == -1) {
                	Log.d(thisact,"you clicked text, no link");                	
                } else {
                	Log.d(thisact,"you clicked a hyper link");
                }
            }
        });                         
    }	
    
    /** If the user has toggled favorite, we update it. **/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {    	
    	// Runs before the menu is shown and switches the icon to match remove: red when the entry
    	// is already a favorite, white when it is not.
    	MenuItem switchButton = menu.findItem(R.id.action_favorite);
    	Log.d(thisact,"resetting menu");	         	      	
    	if (remove){
    		switchButton.setIcon(R.drawable.ic_action_favorite_red);
    		Log.d(thisact,"making it red");	         	      	
    	} else {
    		switchButton.setIcon(R.drawable.ic_action_favorite);
    		Log.d(thisact,"making it white");	         	      	
    	}    	
    	return super.onPrepareOptionsMenu(menu);
    }	
    
    /** Action Handler. **/
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);	        
	    if (item.getItemId() == R.id.action_favorite ) {
	    	Log.d(thisact,"favorite hit");
	    	
	    	// To remove, every stored favorite is read and its key deleted. Entries whose
	    	// created+sname+stext differs from this entry are kept, then written back from 1 up,
	    	// so the keys stay gap-free. For example, with size 3 and a match at 2, the old items
	    	// 1 and 3 become myfavs_1 and myfavs_2, and size becomes 2. Every stored copy that
	    	// matches is dropped.
	    	if (remove){        	       
	    		ArrayList<EntryItem> favdata = new ArrayList<EntryItem>();	    		
	    		Toast toast = Toast.makeText(getBaseContext(), "Entry Removed", Toast.LENGTH_SHORT);
	    		toast.show();	    		
	    		remove=false;           
	            
	            //get the prefs and the total
				String thisitem = pitem.created+pitem.sname+pitem.stext;
	    		SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);
	    		SharedPreferences.Editor editor = prefs.edit();
	    		int size = prefs.getInt("myfavs_size", 0);    
	    		Gson gson = new Gson();	
	    		int z=0;
	    		for(int i=1;i<size+1;i++)
	    		{	    	    		
	    			String json = prefs.getString("myfavs_" + i, "");
	    			EntryItem fd = gson.fromJson(json, new TypeToken<EntryItem>(){}.getType());	
	    			String cstring = fd.created+fd.sname +fd.stext;	    			    			
	    			if (!thisitem.equals(cstring)){
	    				favdata.add(fd);
	    				z=z+1;
	    			}	    			
	    			editor.remove("myfavs_"+i).commit();	    		    
	    		}  
	    		for(int i=0;i<z;i++)
	    		{
	    			String json = gson.toJson(favdata.get(i));
	    			editor.putString("myfavs_" + (i+1), json).commit();	    			
	    		}  	    		    		
	    		editor.putInt("myfavs_size", z).commit();
	    		Log.d(thisact,"Let's remove this");	         	    		
	    	} else {
	    	
		    	//grab the size here and store the json
		    	Gson gson = new Gson();
				String json = gson.toJson(pitem);    			
				SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);	    		
	    		int size = prefs.getInt("myfavs_size", 0);    
	    		SharedPreferences.Editor editor = prefs.edit();	    		
	    		// Adding appends the entry at the next number, size+1, and writes the key and the
	    		// new count in one commit. It does not look for duplicates; the remove flag is
	    		// what routes a second tap to the removal branch.
	    		size=size+1;
	    		editor.putString("myfavs_" + size, json);
	    		editor.putInt("myfavs_size", size);
	    		Log.d(thisact,"favorite hit...stored..size: "+size+" json: "+json);    			
	    		editor.commit();

	    		Toast toast = Toast.makeText(getBaseContext(), "Saving Entry", Toast.LENGTH_SHORT);
	    		toast.show();	    		
				remove=true;
	    	}
	    	// The menu is cleared and inflated again so that the icon changes right away.
	    	// Inflating it sets mymenu to this same menu again.
	    	mymenu.clear();
			onCreateOptionsMenu(mymenu);	    	
	    	MenuItem switchButton = mymenu.findItem(R.id.action_favorite);
	    	if (remove){        		    		
	    		switchButton.setIcon(R.drawable.ic_action_favorite_red);
	    	} else {
	    		switchButton.setIcon(R.drawable.ic_action_favorite);
	    	}    
	    }
	    // The share text is the entry's getTshare value followed by the app's linkfooter string,
	    // offered through a chooser of apps that handle ACTION_SEND for plain text.
	    if (item.getItemId() == R.id.action_share ) {
	    	Log.d(thisact,"share hit");	         	      
			Intent friendIntent = new Intent();
			friendIntent.setAction(Intent.ACTION_SEND);
			friendIntent.setType("text/plain");
			friendIntent.putExtra(Intent.EXTRA_SUBJECT, pitem.pname +" "+ pitem.platform + " post");
			friendIntent.putExtra(Intent.EXTRA_TEXT, pitem.getTshare() + " " + getString(R.string.linkfooter));
			startActivity(Intent.createChooser(friendIntent, "Tennis Social Sharing Options:"));	    	
	    }	    
	    // Returns true for every item, including items that match neither favorite nor share, so
	    // each selection counts as handled here.
	    return true;
    }
    
    /** Checks to see if this entry has been favorited. **/
    public boolean checkFav(){
    	// Compares the same created+sname+stext key against every stored favorite. The loop does
    	// not stop at the first match, and the result is true if any stored favorite matches.
    	boolean thisremove=false;
		String thisitem = pitem.created+pitem.sname+pitem.stext;
		SharedPreferences prefs = getSharedPreferences(pref_file, MODE_PRIVATE);
		int size = prefs.getInt("myfavs_size", 0);    
		Gson gson = new Gson();
		for(int i=1;i<size+1;i++)
		{
			String json = prefs.getString("myfavs_" + i, "");
			EntryItem fd = gson.fromJson(json, new TypeToken<EntryItem>(){}.getType());	
			String cstring = fd.created+fd.sname +fd.stext;	
			if (thisitem.equals(cstring)){
				thisremove=true;
				Log.d(thisact,"already saved!");
			}
		}
    	return thisremove;
    }
}
