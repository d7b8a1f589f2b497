/*
 * Checks the three home tabs: paging by twenty with a load-more footer, refreshing, and the empty
 * messages of the Favorites tab. Each test starts the app through AppHost, which fetches from the
 * feed server, and then reads or rewrites the cached feeds in the prefs. Every load-more click or
 * refresh is followed by an idle, because the new rows arrive in an AsyncTask reply on the main
 * looper.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The Front, Favorites and Instagram tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@Before
	public void setUp() {
		AppHost.init();
	}

	private MainActivity home(String players) throws Exception {
		// Players are stored before the launch so that Splasher's fetch already uses them. A null
		// stores nothing, which leaves the test with no favourite players.
		if (players != null) {
			AppHost.prefs().edit().putString("pref_players", players).commit();
		}
		return AppHost.home();
	}

	/**
	 * Throws when the page has no adapter, as the Favorites tab does when no players are set, so
	 * that case is checked with assertNull instead.
	 */
	private static int rows(ListFragment page) {
		return page.getListAdapter().getCount();
	}

	private static void loadMore(ListFragment page, int button) {
		page.getView().findViewById(button).performClick();
		AppHost.idle();
	}

	private static String empty(ListFragment page) {
		return ((TextView) page.getView().findViewById(R.id.empty)).getText().toString();
	}

	private static void refresh(MainActivity main, int tab) {
		// Shows the tab before pressing Refresh. Each step is idled so that both the tab change
		// and the fetch's reply are delivered before the checks.
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(tab));
		AppHost.idle();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		AppHost.idle();
	}

	/** The first entries of a cached feed, as the JSON list the prefs hold. */
	private static String firstOf(String key, int count) {
		// subList throws when the cache holds fewer than count entries. For example,
		// firstOf("frontobject", 25) keeps 25 of the 200 that a launch stores.
		ArrayList<EntryItem> all = new Gson().fromJson(AppHost.prefs().getString(key, ""),
				new TypeToken<ArrayList<EntryItem>>(){}.getType());
		return new Gson().toJson(all.subList(0, count));
	}

	@Test
	public void frontPagesByTwentyAndRefreshRefetches() throws Exception {
		MainActivity main = home(null);
		ListFragment front = AppHost.page(main, 0);
		assertEquals(20, rows(front));
		assertEquals("Ana post 1", ((EntryItem) front.getListAdapter().getItem(0)).stext);
		// The Front cache holds 200 entries, so one load-more click grows the list from 20 to 40.
		loadMore(front, R.id.loadMore);
		assertEquals(40, rows(front));

		// The cache is emptied first, so the 20 rows and the large cache after Refresh can only
		// come from a new fetch.
		AppHost.prefs().edit().putString("frontobject", "[]").commit();
		refresh(main, 0);
		assertEquals(20, rows(front));
		assertTrue(AppHost.prefs().getString("frontobject", "").length() > 1000);
		shadowOf(main).clickMenuItem(R.id.action_top);
	}

	@Test
	public void favouritesPageAnOddTotalAndRefresh() throws Exception {
		MainActivity main = home("anatorres_twitter ");
		ListFragment favs = AppHost.page(main, 1);
		ListView list = favs.getListView();
		assertEquals(View.GONE, favs.getView().findViewById(R.id.empty).getVisibility());
		assertEquals(20, rows(favs));
		// One player's 50 entries page as 20, 40 and then 50. The footer stays while more entries
		// remain and is removed once the last 10 are shown.
		loadMore(favs, R.id.loadMoreF);
		assertEquals(40, rows(favs));
		assertEquals(1, list.getFooterViewsCount());
		loadMore(favs, R.id.loadMoreF);
		assertEquals(50, rows(favs));
		assertEquals(0, list.getFooterViewsCount());
		for (int i = 0; i < 50; i++) {
			assertEquals("Ana Torres", ((EntryItem) favs.getListAdapter().getItem(i)).pname);
		}

		// After switching to another player, a refresh replaces the rows with that player's first
		// 20 and brings the footer back. A second refresh still leaves a single footer, not two.
		AppHost.prefs().edit().putString("pref_players", "benokafor_facebook ").commit();
		refresh(main, 1);
		assertEquals(20, rows(favs));
		assertEquals("Ben Okafor", ((EntryItem) favs.getListAdapter().getItem(0)).pname);
		assertEquals(1, list.getFooterViewsCount());
		refresh(main, 1);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void favouritesTellNoPlayersFromNoRecentPosts() throws Exception {
		// With no players the tab has no adapter at all. A player with no posts gets a different
		// message.
		ListFragment none = AppHost.page(home(null), 1);
		assertNull(none.getListAdapter());
		assertTrue(empty(none).startsWith("No favorites found"));

		ListFragment quiet = AppHost.page(home("nobody_twitter "), 1);
		assertTrue(empty(quiet).startsWith("No recent activity from your favorite players"));

		MainActivity main = home("anatorres_twitter ");
		ListFragment emptied = AppHost.page(main, 1);
		// Rows that were present become 0 after a refresh that finds nothing, and the empty view
		// turns visible again.
		AppHost.prefs().edit().putString("pref_players", "nobody_twitter ").commit();
		refresh(main, 1);
		assertEquals(0, rows(emptied));
		assertEquals(View.VISIBLE, emptied.getView().findViewById(R.id.empty).getVisibility());
		assertTrue(empty(emptied).startsWith("No recent activity from your favorite players"));
	}

	@Test
	public void tabsOpenedWithoutTheSplashFetchTheirFeeds() throws Exception {
		// Opens MainActivity without Splasher, so the prefs are empty and each tab has to fetch
		// its own feed.
		MainActivity main = AppHost.main();
		ListFragment front = AppHost.page(main, 0);
		assertEquals(20, rows(front));
		loadMore(front, R.id.loadMore);
		assertEquals(40, rows(front));
		assertTrue(empty(AppHost.page(main, 1)).startsWith("No favorites found"));
		assertEquals(20, rows(AppHost.page(main, 2)));
	}

	@Test
	public void shortFeedsShowTheirLastPartialPage() throws Exception {
		home(null);
		// A first launch fills the caches. They are then cut to 25 entries, and Instagram's total
		// is cut to match.
		AppHost.prefs().edit().putString("frontobject", firstOf("frontobject", 25))
				.putString("instobject", firstOf("instobject", 25)).putInt("insttotal", 25).commit();
		// Opened directly so the tabs start from the shortened caches. Load more then shows the
		// partial last page, 25 rows rather than 40, and Instagram's footer is removed.
		MainActivity main = AppHost.main();
		ListFragment front = AppHost.page(main, 0);
		loadMore(front, R.id.loadMore);
		assertEquals(25, rows(front));
		ListFragment inst = AppHost.page(main, 2);
		loadMore(inst, R.id.loadMoreI);
		assertEquals(25, rows(inst));
		assertEquals(0, inst.getListView().getFooterViewsCount());
	}

	@Test
	public void instagramPagesByTwentyToTheEnd() throws Exception {
		// The Instagram feed holds 40 entries, so two pages of 20 reach the end and the footer
		// goes.
		ListFragment inst = AppHost.page(home(null), 2);
		assertEquals(20, rows(inst));
		assertEquals("Instagram", ((EntryItem) inst.getListAdapter().getItem(0)).platform);
		assertEquals(1, inst.getListView().getFooterViewsCount());
		loadMore(inst, R.id.loadMoreI);
		assertEquals(40, rows(inst));
		assertEquals(0, inst.getListView().getFooterViewsCount());
	}
}
