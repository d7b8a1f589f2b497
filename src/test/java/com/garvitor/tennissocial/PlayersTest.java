/*
 * Checks PlayerList, PlayerDetail and ActivityDetail. Favourite players live in the pref_players
 * string as screenname_platform tokens, and the list's check boxes and the profile's favourite
 * button both edit that string and set favupdate to YES. The profile is started by its action with
 * the player's screen name and platform as extras.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvitor.tennissocial.main.ActivityDetail;
import com.garvitor.tennissocial.main.EntryDetail;
import com.garvitor.tennissocial.main.PlayerDetail;
import com.garvitor.tennissocial.main.PlayerList;
import com.garvitor.tennissocial.models.EntryItem;
import com.garvitor.tennissocial.models.Players;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player list, a player's profile and a player's activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	@Before
	public void setUp() {
		AppHost.init();
	}

	private static String players() {
		return AppHost.prefs().getString("pref_players", null);
	}

	private PlayerList playerList(String players) throws Exception {
		MainActivity main = AppHost.home();
		// Written after home() so it overrides what the launch stored, and before the list opens
		// so the list reads it.
		AppHost.prefs().edit().putString("pref_players", players).commit();
		shadowOf(main).clickMenuItem(R.id.players);
		return (PlayerList) AppHost.follow(main);
	}

	private static Activity profile(String screenname, String platform) throws Exception {
		return AppHost.start(new Intent("com.garvitor.tennissocial.PlayerDetail")
				.putExtra("thisplayer", screenname).putExtra("thisplatform", platform));
	}

	@Test
	public void listTicksFavouritesAndOpensProfiles() throws Exception {
		PlayerList list = playerList("benokafor_facebook ");
		ListView lv = list.getListView();
		ListAdapter rows = list.getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("Ana Torres", ((Players) rows.getItem(0)).getTpname());
		// Each row is built through getView, so its check box and name view can be clicked
		// directly.
		View ana = rows.getView(0, null, lv);
		CheckBox box = (CheckBox) ana.findViewById(R.id.cb1);
		assertFalse(box.isChecked());
		// Of the two players, only the one in pref_players starts ticked.
		assertTrue(((CheckBox) rows.getView(1, null, lv).findViewById(R.id.cb1)).isChecked());

		// Ticking appends the player's token and a space to the end of the string and flags
		// favupdate. Unticking removes that token and keeps the other one.
		box.performClick();
		assertEquals("benokafor_facebook anatorres_twitter ", players());
		assertEquals("YES", AppHost.prefs().getString("favupdate", null));
		box.performClick();
		assertFalse(players().contains("anatorres_twitter"));
		assertTrue(players().contains("benokafor_facebook"));

		// Clicking the name opens the profile with the screen name and the platform in lower case
		// as extras.
		ana.findViewById(R.id.pname).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("anatorres", open.getStringExtra("thisplayer"));
		assertEquals("twitter", open.getStringExtra("thisplatform"));
		assertTrue(AppHost.start(open) instanceof PlayerDetail);
	}

	@Test
	public void twitterProfileTogglesFavouriteAndOpensActivity() throws Exception {
		AppHost.launch();
		// The launch stored players; removing them makes the profile start as not yet a favourite.
		AppHost.prefs().edit().remove("pref_players").commit();
		Activity detail = profile("anatorres", "twitter");
		assertEquals("Ana Torres (@anatorres)", AppHost.text(detail, R.id.pname));
		assertEquals("Professional tennis player.", AppHost.text(detail, R.id.biodesc));
		// Counts are shown with grouping commas, and the join date as month, day and year.
		assertEquals("1,234,567", AppHost.text(detail, R.id.followers));
		assertEquals("321", AppHost.text(detail, R.id.friends));
		assertEquals("4,567", AppHost.text(detail, R.id.totaltweets));
		assertEquals("Mar 10, 2009", AppHost.text(detail, R.id.begantweeting));

		detail.findViewById(R.id.favbutton).performClick();
		assertEquals("FAVORITED", AppHost.text(detail, R.id.favbutton));
		// The profile writes its token followed by " | ", not the list's single space. The checks
		// below look only for the token itself.
		assertEquals("anatorres_twitter | ", players());
		assertEquals("YES", AppHost.prefs().getString("favupdate", null));
		detail.findViewById(R.id.favbutton).performClick();
		assertEquals("FAVORITE", AppHost.text(detail, R.id.favbutton));
		assertFalse(players().contains("anatorres_twitter"));

		detail.findViewById(R.id.actbutton).performClick();
		// The Activity button opens ActivityDetail with the player's display name, not the screen
		// name, as thisplayer.
		ActivityDetail activity = (ActivityDetail) AppHost.follow(detail);
		assertEquals("Ana Torres", activity.getIntent().getStringExtra("thisplayer"));
		assertEquals(3, activity.getListAdapter().getCount());
		assertEquals("Ana post 500", ((EntryItem) activity.getListAdapter().getItem(0)).stext);

		// Refresh fetches again and replaces the rows: the list still holds 3 rows, not 6.
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		AppHost.idle();
		assertEquals(3, activity.getListAdapter().getCount());
		activity.getListView().performItemClick(null, 1, 1);
		EntryDetail entry = (EntryDetail) AppHost.follow(activity);
		assertEquals("Ana post 501", AppHost.entry(entry).stext);
	}

	@Test
	public void facebookProfileShowsItsLayoutAndKnownFavourite() throws Exception {
		AppHost.launch();
		AppHost.prefs().edit().putString("pref_players", "benokafor_facebook ").commit();
		Activity detail = profile("benokafor", "facebook");
		assertEquals("Ben Okafor (Facebook)", AppHost.text(detail, R.id.pname));
		// A Facebook profile puts its URL on a second line of the bio and has no Activity button.
		// It shows FAVORITED at once because its token is already stored.
		assertEquals("Doubles specialist.\nURL: http://www.tennisapp.example/ben.html", AppHost.text(detail, R.id.biodesc));
		assertEquals("98,765", AppHost.text(detail, R.id.followers));
		assertEquals(null, detail.findViewById(R.id.actbutton));
		assertEquals("FAVORITED", AppHost.text(detail, R.id.favbutton));
	}
}
