/*
 * Binds a list of EntryItem posts to json_cell rows. Each row shows the poster name with a
 * platform icon on its left and, when the post has media, a picture marker on its right. Below
 * that come the post text with a small italic relative date, the profile picture and, for
 * Instagram posts only, a larger thumbnail. The constructor prepares the shared ImageLoader and
 * display options once, and getView hands both image URLs to that loader.
 * LoadImageFromWebOperations is a separate static helper that fetches a Drawable synchronously.
 */
package com.garvitor.tennissocial.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.tennissocial.R;
import com.garvitor.tennissocial.models.EntryItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * USED BY THE LISTVIEW OF THE JSON DATA
 */
public class EntryAdapter extends ArrayAdapter<EntryItem> {

      private ArrayList<EntryItem> items;
      private LayoutInflater vi;
      
      private Context mContext;

      ImageLoader imgLoader;
      DisplayImageOptions displayOptions;

      // Constructor
      public EntryAdapter(Context context, ArrayList<EntryItem> items) {
            // Resource id 0 is passed because getView inflates json_cell itself and never uses
            // ArrayAdapter's default view creation; items is kept so getView can index it
            // directly.
            super(context, 0, items);
            this.items = items;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mContext = context;

            imgLoader = ImageLoader.getInstance();

            // resetViewBeforeLoading(false) leaves whatever a recycled ImageView already shows
            // until the new image arrives; these options are passed explicitly in getView and also
            // set as the loader default below.
            displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(false)
                .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).
                defaultDisplayImageOptions(displayOptions).build();

            imgLoader.init(config);

      }
      
      // loads a drawable from the given url, null on any failure
      public static Drawable LoadImageFromWebOperations(String url) {
         Drawable d = null;
         try {
            // Any failure, such as a malformed URL, a network error or undecodable data, ends in
            // the empty catch, so callers must handle a null return.
            InputStream is = (InputStream) new URL(url).getContent();
            d = Drawable.createFromStream(is, "src name");
            is.close();
         }catch (Exception e) {}
         return d;
      }
      

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            
            //get platform icons and the picture marker loaded to show around the name
            Drawable timg = getContext().getResources().getDrawable(R.drawable.twitter);
            Drawable fimg = getContext().getResources().getDrawable(R.drawable.facebook);
            Drawable iimg = getContext().getResources().getDrawable(R.drawable.instagram);
            Drawable pimg = getContext().getResources().getDrawable(R.drawable.dark_pictures);

            EntryItem ei = items.get(position);

            if (v == null) {
                  v = vi.inflate(R.layout.json_cell, null);
            }

            TextView tv = (TextView) v.findViewById(R.id.sname);
            
            // A smedia string shorter than three characters counts as no media, so the right-hand
            // marker is dropped; for example, an empty string has length 0 and the row shows only
            // the platform icon.
            if (ei.smedia.length() < 3) { pimg = null; }
            
            // Platform matching is exact and case-sensitive; for any value other than these three
            // names, no compound drawables are set in this call.
            if (ei.platform.equals("Twitter")) {
               tv.setCompoundDrawablesWithIntrinsicBounds(timg, null, pimg, null);                     
            } else if (ei.platform.equals("Facebook")) {
               tv.setCompoundDrawablesWithIntrinsicBounds(fimg, null, pimg, null);                     
            } else if (ei.platform.equals("Instagram")) {
               tv.setCompoundDrawablesWithIntrinsicBounds(iimg, null, pimg, null);                     
            }

            TextView textv = (TextView) v.findViewById(R.id.stext);
           
            ImageView imagev = (ImageView) v.findViewById(R.id.pimage);

            if (tv != null) {
          	  tv.setText(ei.pname);
            }

            // The date is wrapped in HTML so that Html.fromHtml renders it small and italic on its
            // own line after the post text, which the br tag below separates from it.
            String idate = "-<i><small>" + ei.getRelDate() + "</small></i>";

            if (textv != null) {
              textv.setText(Html.fromHtml(ei.stext + "<br>" + idate));
                                               
             }

            if (imagev != null) {
                  imgLoader.displayImage(ei.profilepic, imagev, displayOptions);
            }
           
           //this is the larger picture that occasionally shows up on the right part of the screen
            ImageView imagem = (ImageView) v.findViewById(R.id.mimage);
           
            // The larger image is loaded only for Instagram posts; other rows clear it so a
            // recycled view does not keep the previous row's picture.
            if (ei.platform.equals("Instagram")) {
               imgLoader.displayImage(ei.getTsmallpic(), imagem);                           
            } else {
               imagem.setImageDrawable(null);
            }

            return v;
            
      }

}
