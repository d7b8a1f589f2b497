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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3 to 5: the Front, Favorites and Instagram tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@Before
	public void setUp() {
		AppHost.init();
	}

	private MainActivity home(String players) throws Exception {
		if (players != null) {
			AppHost.prefs().edit().putString("pref_players", players).commit();
		}
		return AppHost.home();
	}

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

	@Test
	public void frontPagesByTwentyAndRefreshRefetches() throws Exception {
		MainActivity main = home(null);
		ListFragment front = AppHost.page(main, 0);
		assertEquals(20, rows(front));
		assertEquals("Ana post 1", ((EntryItem) front.getListAdapter().getItem(0)).stext);
		loadMore(front, R.id.loadMore);
		assertEquals(40, rows(front));

		AppHost.prefs().edit().putString("frontobject", "[]").commit();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		AppHost.idle();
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
		loadMore(favs, R.id.loadMoreF);
		assertEquals(40, rows(favs));
		assertEquals(1, list.getFooterViewsCount());
		loadMore(favs, R.id.loadMoreF);
		assertEquals(50, rows(favs));
		assertEquals(0, list.getFooterViewsCount());
		for (int i = 0; i < 50; i++) {
			assertEquals("Ana Torres", ((EntryItem) favs.getListAdapter().getItem(i)).pname);
		}

		AppHost.prefs().edit().putString("pref_players", "benokafor_facebook ").commit();
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		AppHost.idle();
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		AppHost.idle();
		assertEquals(20, rows(favs));
		assertEquals("Ben Okafor", ((EntryItem) favs.getListAdapter().getItem(0)).pname);
	}

	@Test
	public void favouritesTellNoPlayersFromNoRecentPosts() throws Exception {
		ListFragment none = AppHost.page(home(null), 1);
		assertNull(none.getListAdapter());
		assertTrue(empty(none).startsWith("No favorites found"));

		ListFragment quiet = AppHost.page(home("nobody_twitter "), 1);
		assertTrue(empty(quiet).startsWith("No recent activity from your favorite players"));
	}

	@Test
	public void instagramPagesByTwentyToTheEnd() throws Exception {
		ListFragment inst = AppHost.page(home(null), 2);
		assertEquals(20, rows(inst));
		assertEquals("Instagram", ((EntryItem) inst.getListAdapter().getItem(0)).platform);
		assertEquals(1, inst.getListView().getFooterViewsCount());
		loadMore(inst, R.id.loadMoreI);
		assertEquals(40, rows(inst));
		assertEquals(0, inst.getListView().getFooterViewsCount());
	}
}
