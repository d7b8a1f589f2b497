/*
 * Checks the three home tabs by their titles, the link between the action bar tabs and the
 * ViewPager, and the favourites fetch that runs when MainActivity opens after the players change.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.garvitor.tennissocial.models.EntryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's tabs over the ViewPager. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Before
	public void setUp() {
		AppHost.init();
	}

	@Test
	public void threeTabsKeptInStepWithThePager() throws Exception {
		MainActivity main = AppHost.home();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("Front", bar.getTabAt(0).getText());
		assertEquals("Favorites", bar.getTabAt(1).getText());
		assertEquals("Instagram", bar.getTabAt(2).getText());

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Checked both ways: selecting a tab moves the pager, and moving the pager selects the
		// tab. The idle lets each change be delivered first.
		bar.selectTab(bar.getTabAt(2));
		AppHost.idle();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		AppHost.idle();
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void changedFavouritesAreFetchedBeforeTheTabs() throws Exception {
		// The first launch stores the feeds. The test then changes the players and sets favupdate
		// to YES, as the player screens do.
		AppHost.launch();
		AppHost.prefs().edit().putString("pref_players", "benokafor_facebook ")
				.putString("favupdate", "YES").commit();
		// Opened directly, MainActivity fetches the new favourites first, stores 50 entries and
		// sets the flag back to NO, and the Favorites tab shows the new player.
		MainActivity main = AppHost.main();
		assertEquals("NO", AppHost.prefs().getString("favupdate", null));
		assertEquals(50, AppHost.prefs().getInt("favtotal", 0));
		EntryItem first = (EntryItem) AppHost.page(main, 1).getListAdapter().getItem(0);
		assertEquals("Ben Okafor", first.pname);
	}
}
