/*
 * Opens the saved entries, popular tweets and the picture wheel from the tabs' menu and checks
 * what each shows and what a row click or the Top item starts. Saved entries are the myfavs_N keys
 * with a myfavs_size count, written here straight into the prefs.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvitor.tennissocial.main.EntryDetail;
import com.garvitor.tennissocial.main.FavoritesList;
import com.garvitor.tennissocial.main.ImageWheel;
import com.garvitor.tennissocial.main.PopularTweets;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved entries, popular tweets and the picture wheel, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.init();
		main = AppHost.home();
	}

	private Activity fromMenu(int item) throws Exception {
		// The menu click only queues an intent; follow starts it as a new activity.
		shadowOf(main).clickMenuItem(item);
		return AppHost.follow(main);
	}

	private static EntryItem row(android.app.ListActivity list, int i) {
		return (EntryItem) list.getListAdapter().getItem(i);
	}

	@Test
	public void savedEntriesNewestFirstAndOpen() throws Exception {
		FavoritesList none = (FavoritesList) fromMenu(R.id.favorites);
		// Before anything is saved, the list shows its empty message.
		assertTrue(AppHost.text(none, R.id.empty).startsWith("You have no saved entries"));

		Gson gson = new Gson();
		EntryItem[] front = gson.fromJson(AppHost.prefs().getString("frontobject", ""), EntryItem[].class);
		// Copies of the first two Front entries go into slots 1 and 2, and the size is set to 2.
		AppHost.prefs().edit().putString("myfavs_1", gson.toJson(front[0])).putString("myfavs_2", gson.toJson(front[1]))
				.putInt("myfavs_size", 2).commit();
		FavoritesList saved = (FavoritesList) fromMenu(R.id.favorites);
		assertEquals(2, saved.getListAdapter().getCount());
		// The list shows the slots newest first: slot 2 comes first and slot 1 second. A click on
		// row 1 therefore opens the entry from slot 1.
		assertEquals("Ben post 1", row(saved, 0).stext);
		assertEquals("Ana post 1", row(saved, 1).stext);
		saved.getListView().performItemClick(null, 1, 1);
		EntryDetail detail = (EntryDetail) AppHost.follow(saved);
		assertEquals("Ana Torres", AppHost.text(detail, R.id.header));
	}

	@Test
	public void popularTweetsListAndOpen() throws Exception {
		PopularTweets pop = (PopularTweets) fromMenu(R.id.poptweets);
		// The popular feed has four rows, and its last row opens that entry's own player in
		// EntryDetail.
		assertEquals(4, pop.getListAdapter().getCount());
		assertEquals("Ana post 900", row(pop, 0).stext);
		pop.getListView().performItemClick(null, 3, 3);
		EntryDetail detail = (EntryDetail) AppHost.follow(pop);
		assertEquals("Chen Li", AppHost.text(detail, R.id.header));
	}

	@Test
	public void pictureWheelPagesAndTopReloads() throws Exception {
		ImageWheel wheel = (ImageWheel) fromMenu(R.id.imagewheel);
		ViewPager pager = (ViewPager) wheel.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		boolean first = false;
		// Only pages that the pager has laid out exist as child views, so the check scans the
		// children rather than asking for position 0.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.pname);
			TextView text = (TextView) pager.getChildAt(i).findViewById(R.id.stext);
			first |= name.getText().toString().equals("Ana Torres") && text.getText().toString().equals("Practice court");
		}
		assertTrue(first);

		// Top finishes the wheel and starts ImageWheel again by its action, which reloads it.
		shadowOf(wheel).clickMenuItem(R.id.action_top);
		assertTrue(wheel.isFinishing());
		Intent again = shadowOf(wheel).getNextStartedActivity();
		assertEquals("com.garvitor.tennissocial.ImageWheel", again.getAction());
	}
}
