/*
 * Walks the options menu that the home tabs, BaseActivity and BaseListActivity share. About,
 * Feedback, Tell a friend and Rate must behave the same on every screen. The tabs' menu must open
 * each list screen, and the other screens must go home to MainActivity and finish on Up. Each menu
 * click is read back as the next intent the screen asked to start.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garvitor.tennissocial.main.EntryDetail;
import com.garvitor.tennissocial.main.FavoritesList;
import com.garvitor.tennissocial.main.ImageWheel;
import com.garvitor.tennissocial.main.PlayerList;
import com.garvitor.tennissocial.main.PopularTweets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The common menu of the tabs (BaseFragment), BaseActivity and BaseListActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.init();
		main = AppHost.home();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reads only the intent
	 * started by this click.
	 */
	private static Intent sent(Activity from, int item) {
		shadowOf(from).clickMenuItem(item);
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Only for items that start a chooser: the real intent is unwrapped from EXTRA_INTENT. On any
	 * other item it fails on a null intent.
	 */
	private static Intent chosen(Activity from, int item) {
		return sent(from, item).getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** About, Feedback, Tell a friend and Rate, the same from each of the three bases. */
	private static void checkCommonItems(Activity screen) {
		// About opens a dialog, and its closeit view dismisses it.
		shadowOf(screen).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.closeit).performClick();
		assertFalse(about.isShowing());

		// The mail's first recipient is the support address, and its subject is the fsubject
		// string.
		Intent mail = chosen(screen, R.id.feedback);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@tennisapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(screen.getString(R.string.fsubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent friend = chosen(screen, R.id.friend);
		assertEquals(screen.getString(R.string.tsubject), friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(friend.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Tennis Social"));
		// Rate starts a plain ACTION_VIEW, not a chooser, on the store page for the app's package.
		Intent rate = sent(screen, R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.garvitor.tennissocial", rate.getDataString());
	}

	@Test
	public void tabsMenuOpensEveryScreen() throws Exception {
		checkCommonItems(main);
		shadowOf(main).clickMenuItem(R.id.players);
		assertTrue(AppHost.follow(main) instanceof PlayerList);
		shadowOf(main).clickMenuItem(R.id.poptweets);
		assertTrue(AppHost.follow(main) instanceof PopularTweets);
		shadowOf(main).clickMenuItem(R.id.imagewheel);
		assertTrue(AppHost.follow(main) instanceof ImageWheel);
		shadowOf(main).clickMenuItem(R.id.favorites);
		assertTrue(AppHost.follow(main) instanceof FavoritesList);
	}

	@Test
	public void screensGoHomeAndUp() throws Exception {
		shadowOf(main).clickMenuItem(R.id.favorites);
		Activity list = AppHost.follow(main);
		// The entry is opened from the Front tab's first row, so the second screen checked is an
		// EntryDetail.
		AppHost.page(main, 0).getListView().performItemClick(null, 0, 0);
		Activity entry = AppHost.follow(main);
		assertTrue(entry instanceof EntryDetail);
		for (Activity screen : new Activity[] {list, entry}) {
			checkCommonItems(screen);
			shadowOf(screen).clickMenuItem(R.id.players);
			assertTrue(AppHost.follow(screen) instanceof PlayerList);
			// gohome starts MainActivity, while Up (android.R.id.home) only finishes the current
			// screen.
			shadowOf(screen).clickMenuItem(R.id.gohome);
			assertTrue(AppHost.follow(screen) instanceof MainActivity);
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}
}
