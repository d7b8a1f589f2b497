package com.garvitor.tennissocial.bases;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.models.EntryItem;

/**
 * List fragment that shares the common menu and opens entry details on tap. setData supplies the
 * log tag, the file name and the favourite flag.
 */
public class BaseFragment extends SherlockListFragment {

   String thisact;
   
   //preprogram default values for inputs, can change
   String mfile = "front";
   boolean isfav = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   
      // thisact is null until setData runs.
      Log.d(thisact, "loading in base");

      // Without this, the menu items never reach this fragment's onOptionsItemSelected.
      setHasOptionsMenu(true);
   
   }


   //this is how a fragment gets and sets up data
   public void setData(String act, String pmfile, boolean pisfav) {
   
      thisact = act;
      mfile = pmfile;
   
      isfav = pisfav;
   
   }

   //this is base piece that always goes in each page
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Returns true for every id, even unlisted ones. This fragment has no branches for gohome or
      // android.R.id.home.
      super.onOptionsItemSelected(item);
   
      // Handle item selection
   
      if (item.getItemId() == R.id.about) {
      
         // getActivity() and getString() need the fragment to be attached to an activity.
         final Dialog dialog = new Dialog(getActivity(), R.style.ResultDialogStyle);
      
         dialog.setCancelable(true);
      
         dialog.setTitle("About This App");
         dialog.setContentView(R.layout.about_dialog);
         dialog.show();
      
         Button closeButton = (Button)dialog.findViewById(R.id.closeit);
         // if button is clicked, close the custom dialog
         closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               dialog.dismiss();
            }
         });
      
      } else if (item.getItemId() == R.id.feedback) {
         Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
         emailIntent.setType("text/html");
         emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fsubject));
         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@tennisapp.example"});
         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
         startActivity(Intent.createChooser(emailIntent, "Email Options:"));
      
      } else if (item.getItemId() == R.id.friend) {
         // Add support for sharing link via sms, email, facebook, twitter, etc.
         Intent friendIntent = new Intent(android.content.Intent.ACTION_SEND);
         friendIntent.setType("text/html");
         friendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tsubject));
         friendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.taf)));
         startActivity(Intent.createChooser(friendIntent, "Email Options:"));
      
      } else if (item.getItemId() == R.id.rate) {
         // Add ability to rate and review this mobile app
      
         Intent intentm = new Intent(Intent.ACTION_VIEW);
         intentm.setData(Uri.parse(getString(R.string.rateurl)));
         startActivity(intentm);
      
      } else if (item.getItemId() == R.id.players) {
      
         // Action strings are resolved through manifest intent filters, so each must match a
         // declared action.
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

      return true;
   
   }
   

   //if user touches an entry, gets sent to details page on that cell post
   @Override
   public void onListItemClick(ListView l, View v, int position, long id) {
   
      //the entry is the actual object taken from the listview above
      EntryItem passitem = (EntryItem)l.getItemAtPosition(position);
   
      // The cast above requires every adapter item to be an EntryItem. sname must not be null,
      // because Log.d rejects a null message.
      Log.d(thisact, passitem.sname);
   
      Intent i1 = new Intent("com.garvitor.tennissocial.EntryDetail");
      // EntryItem travels as an Intent extra, so it must stay Serializable or Parcelable.
      i1.putExtra("thisobject", passitem);
      startActivity(i1);
   
   }

}
