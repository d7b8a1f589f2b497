/*
 * Shared base activity that supplies options-menu behavior on top of ActionBarSherlock.
 * onOptionsItemSelected maps each menu id to an action: an About dialog, a feedback email, a
 * share-with-a-friend message, opening the rating URL, starting other screens by their action
 * strings, or going back when the action-bar home button is pressed. A subclass inherits this menu
 * handling without repeating it.
 */
package com.garvitor.tennissocial.bases;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.R;

/**
 * Most common branding across all activities
 */

public class BaseActivity extends SherlockActivity {

	String thescreenname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		

	}

	//respond to specific menu item click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored and true is returned at the end, so every menu item,
		// matched or not, is reported as handled here.
		super.onOptionsItemSelected(item);

		// Handle item selection
		
		if (item.getItemId() == R.id.about) {

			final Dialog dialog = new Dialog(this,R.style.ResultDialogStyle);

			dialog.setCancelable(true);
			
			dialog.setTitle("About This App");
			// closeit can only be found after setContentView because it lives in about_dialog;
			// setCancelable also lets the back key close the dialog.
			dialog.setContentView(R.layout.about_dialog);
			dialog.show();

			Button closeButton = (Button) dialog.findViewById(R.id.closeit);
			// if button is clicked, close the custom dialog
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else if (item.getItemId() == R.id.feedback) {
			// ACTION_SEND wrapped in a chooser lets the user pick any app that accepts text/html,
			// with the recipient, the fsubject subject and an empty body pre-filled.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fsubject));
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@tennisapp.example" });  
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Email Options:"));
		} else if (item.getItemId() == R.id.friend) {
			// Add support for sharing link via sms, email, facebook, twitter, etc.
			Intent friendIntent = new Intent(android.content.Intent.ACTION_SEND);
			friendIntent.setType("text/html");
			friendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tsubject));
			// The taf string resource is parsed as HTML, so any markup it contains becomes styled
			// text in the shared message.
			friendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.taf)));
			startActivity(Intent.createChooser(friendIntent, "Email Options:"));
			
		} else if (item.getItemId() == R.id.rate) {
			// Add ability to rate and review this mobile app
			
			Intent intentm = new Intent(Intent.ACTION_VIEW);
			  intentm.setData(Uri.parse(getString(R.string.rateurl)));
			  startActivity(intentm);
			
			
	    } else if (item.getItemId() == R.id.players) {
	        
         // Screens are started by implicit action strings, so each string must match an intent
         // filter declared for its target activity.
         Intent i = new Intent("com.garvitor.tennissocial.PlayerList");
         startActivity(i);
	        
	    } else if (item.getItemId() == R.id.poptweets) {
         
	    	Intent i = new Intent("com.garvitor.tennissocial.PopTweets");
	    	startActivity(i);
         
	    } else if (item.getItemId() == R.id.imagewheel) {
   
         Intent i = new Intent("com.garvitor.tennissocial.ImageWheel");
         startActivity(i);
         
	    } else if (item.getItemId() == R.id.favorites) {
	        
         Intent i = new Intent("com.garvitor.tennissocial.FavoritesList");
         startActivity(i);
	    }
	    else if (item.getItemId() == R.id.gohome) {
	    
          Intent i = new Intent("com.garvitor.tennissocial.MainActivity");
          startActivity(i);
       
       }
	    
	    else if (item.getItemId() == android.R.id.home) {
         
         // The action-bar home button acts like the back key; starting MainActivity afresh is left
         // to gohome.
         onBackPressed();
         
	    }

		return true;

	}

	//extra add in case we need to pass something to this from downstream
	public void setScreenname(String data) {
		thescreenname = data;
	}
}
