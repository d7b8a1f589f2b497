/*
 * Shows a list of Players as list_check rows, each with the player name, a Facebook icon for
 * non-twitter players, a name that opens the player detail screen when tapped, and a favorite
 * checkbox. Checking or unchecking the box updates the player's cb1 flag in the in-memory list. It
 * also rewrites the space-separated pref_players string in the tsprefs shared preferences, then
 * sets favupdate to YES to mark that favorites changed. The adapter holds the caller's list
 * directly, so its size and order drive getCount, getItem and the position used by every listener.
 */
package com.garvitor.tennissocial.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.models.Players;

import java.util.List;

public class MyPlayerListAdapter extends BaseAdapter {
	
	/**
	 * Log tag used by the checkbox click listener.
	 */
	private static final  String thisact = "MYPLAYERLISTADAPTER";
	
	final String pref_file = "tsprefs";

	private List<Players> mListe;
   private LayoutInflater inflater;
   
   Context mcontext;
   
   public MyPlayerListAdapter(Context context, List<Players> listela) {
      inflater = LayoutInflater.from(context);
      mListe = listela;
      mcontext = context;
   }

   public int getCount() {
      return mListe.size();
   }

   public Object getItem(int position) {
      return mListe.get(position);
   }

   public long getItemId(int position) {
      // Row ids are just positions, so an id changes whenever the list is reordered.
      return position;
   }

   public View getView(final int position, View view, ViewGroup parent) {

      // the row layout is inflated fresh for every position
      view = inflater.inflate(R.layout.list_check, null);

      //load twitter/facebook for first text word prepend
      Drawable timg = view.getContext().getResources().getDrawable(R.drawable.twitter);
      Drawable fimg = view.getContext().getResources().getDrawable(R.drawable.facebook);

      ViewHolder holder = null;

         if (view == null) {
             holder = new ViewHolder();
             view = inflater.inflate(R.layout.list_check, null);
             holder.pname = (TextView) view.findViewById(R.id.pname);
             view.setTag(holder);
         } else {

        	 holder = (ViewHolder)view.getTag();
         }

         // only odd rows get a light gray background. Every row is inflated fresh, so even rows
         // keep the layout's default background.
         if (position % 2 != 0)
         {
             int myColor = Color.LTGRAY;
             RelativeLayout itemRecup = (RelativeLayout) view.findViewById(R.id.item);
             itemRecup.setBackgroundColor(myColor);
         }

         TextView pname = (TextView) view.findViewById(R.id.pname);
         pname.setText(mListe.get(position).getTpname());
        //find out if we need to put a facebook image in first word of the name
         if (!mListe.get(position).getTplatform().equals("twitter")) {
            // Only a platform string exactly equal to lowercase twitter skips this; any other
            // value, including Twitter with a capital, gets the Facebook icon.
            pname.setCompoundDrawablesWithIntrinsicBounds(fimg, null, null, null);
         }
         //setup a click listener on specific player name
         pname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               Log.i("Click","clicked on player "+mListe.get(position).getTsname()+mListe.get(position).getTplatform());
   
               // Opens the detail screen through an implicit action string; the player's sname and
               // platform travel as the thisplayer and thisplatform extras, read from the list at
               // click time through the captured final position.
               Intent i1 = new Intent("com.garvitor.tennissocial.PlayerDetail");
               i1.putExtra("thisplayer", mListe.get(position).getTsname());
               i1.putExtra("thisplatform", mListe.get(position).getTplatform());
               mcontext.startActivity(i1);
            }
         });
             
        final CheckBox cb1Recup = (CheckBox) view.findViewById(R.id.cb1);
		// The checkbox is restored from the model's cb1 flag every time the row is bound, so a
		// check survives scrolling.
		boolean maChoiceRecup = mListe.get(position).getCb1();

         if (maChoiceRecup)
             cb1Recup.setChecked(true);
         else
             cb1Recup.setChecked(false);
        cb1Recup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Log.d(thisact, "CLICKED");
                
               //save this newly clicked player to sharedprefs
               SharedPreferences pprefs = v.getContext().getSharedPreferences(pref_file, Context.MODE_PRIVATE);
               //grab existing player list
               String pdata = pprefs.getString("pref_players", "");
  
                // isChecked already holds the new state when the click listener runs, so checked
                // means the user just added this player.
                if (cb1Recup.isChecked())
                {
                	// The prefname is appended with a trailing space, so pref_players grows as a
                	// space-separated list; for example, starting from an empty string, adding A
                	// and then B yields "A B ".
                	mListe.get(position).setCb1(true);
                  //add this player to the prefs list
                  pprefs.edit().putString("pref_players",pdata+mListe.get(position).getTprefname()+" ").commit();
                  Toast.makeText(v.getContext(), "Adding "+mListe.get(position).getTpname()+" to Favorites", Toast.LENGTH_SHORT).show();

                  
                }
                else
                {
                	// Removal deletes the prefname text with String.replace and leaves its
                	// trailing space behind; for example, removing A from "A B " gives " B ".
                	mListe.get(position).setCb1(false);
                  //remove this player from pref list
                  pprefs.edit().putString("pref_players",pdata.replace(mListe.get(position).getTprefname(), "")).commit();
                  Toast.makeText(v.getContext(), "Removing "+ mListe.get(position).getTpname()+" from Favorites", Toast.LENGTH_SHORT).show();
                }
                //set something so we know those favorites have been updated
                pprefs.edit().putString("favupdate", "YES").commit();
            }
        });
         return view;
   }

   /**
    * Holder for a row's views; getView fills in only pname.
    */
   private class ViewHolder {
      TextView pname;
      TextView texte2;
      ImageView image;
      RelativeLayout item;
   }
}
