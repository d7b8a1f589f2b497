/*
 * Checks Splasher, the launcher activity. With a network it fetches the Front, favourites and
 * Instagram feeds, stores each list with its total in the prefs, and then starts MainActivity.
 * Without a network it shows a dialog and stores nothing.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splasher, the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		AppHost.init();
	}

	@Test
	public void fetchesBothFeedsStoresThemAndOpensMain() throws Exception {
		// A favourite stored in another case still matches.
		AppHost.prefs().edit().putString("pref_players", "ANATORRES_Twitter ").commit();
		Activity splasher = AppHost.launch();
		assertTrue(splasher instanceof Splasher);
		// Splasher finishes itself once it has stored the feeds and asked for MainActivity.
		assertTrue(splasher.isFinishing());

		SharedPreferences prefs = AppHost.prefs();
		Gson gson = new Gson();
		// Expected sizes from the feed server: 200 Front entries, 50 for the one favourite and 40
		// from Instagram. Each list is stored beside its own total.
		assertEquals(200, gson.fromJson(prefs.getString("frontobject", ""), EntryItem[].class).length);
		assertEquals(200, prefs.getInt("fronttotal", 0));
		EntryItem[] favs = gson.fromJson(prefs.getString("favobject", ""), EntryItem[].class);
		assertEquals(50, favs.length);
		assertEquals(50, prefs.getInt("favtotal", 0));
		for (EntryItem e : favs) {
			assertEquals("anatorres", e.sname);
		}
		assertEquals(40, gson.fromJson(prefs.getString("instobject", ""), EntryItem[].class).length);
		assertEquals(40, prefs.getInt("insttotal", 0));
		assertEquals("NO", prefs.getString("favupdate", null));

		assertTrue(AppHost.follow(splasher) instanceof MainActivity);
	}

	@Test
	public void withNoPlayersStoresNoFavourites() throws Exception {
		AppHost.launch();
		// Launching writes an empty players string and a zero total. The defaults null and -1
		// would show if the keys had not been written.
		assertEquals("", AppHost.prefs().getString("pref_players", null));
		assertEquals(0, AppHost.prefs().getInt("favtotal", -1));
	}

	@Test
	public void withNoNetworkTheDialogShowsAndOkClosesTheApp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Splasher shows the dialog instead of fetching.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splasher = AppHost.launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
		// The empty prefs show that nothing was fetched or stored.
		assertTrue(AppHost.prefs().getAll().isEmpty());
		// The dialog's only button is the neutral one, and pressing it finishes Splasher.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertTrue(splasher.isFinishing());
	}
}
