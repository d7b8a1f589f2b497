/*
 * Opens one entry from the Front tab and checks what EntryDetail shows. It also checks how the
 * heart item adds and removes that entry among the saved favourites, what the share item sends,
 * and where a link in the body leads. Every test reaches the entry the same way, through
 * AppHost.home and a click on row ROW, so all of them work on the same entry.
 */
package com.garvitor.tennissocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.tennissocial.main.EntryDetail;
import com.garvitor.tennissocial.main.Webber;
import com.garvitor.tennissocial.models.EntryItem;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An entry opened from the Front, and a link in its text. */
@RunWith(RobolectricTestRunner.class)
public class EntryDetailTest {

	/** Row 16 of the Front is "Ana post 5", whose html has a link and a second line. */
	private static final int ROW = 16;

	@Before
	public void setUp() {
		AppHost.init();
	}

	private EntryDetail open() throws Exception {
		MainActivity main = AppHost.home();
		ListView list = AppHost.page(main, 0).getListView();
		// The click passes ROW as both the position and the id; the click then asks MainActivity
		// to start EntryDetail, which follow picks up.
		list.performItemClick(null, ROW, ROW);
		return (EntryDetail) AppHost.follow(main);
	}

	@Test
	public void showsTheEntryUpToItsFirstBreak() throws Exception {
		EntryDetail detail = open();
		assertEquals("Ana Torres", AppHost.text(detail, R.id.header));
		assertEquals("Twitter", AppHost.text(detail, R.id.pheader));
		// The body holds the entry only up to its first break, so the later line is absent, and
		// the relative date is appended after a dash.
		String body = AppHost.text(detail, R.id.pagetext);
		assertTrue(body, body.startsWith("Ana post 5 news"));
		assertFalse(body.contains("via web"));
		assertTrue(body, body.contains("- " + AppHost.entry(detail).getRelDate()));
	}

	@Test
	public void heartSavesAndRemovesRenumberingTheRest() throws Exception {
		Gson gson = new Gson();
		EntryDetail detail = open();
		// The first Front entry serves as a second saved favourite, so removing the opened entry
		// leaves another one to move down.
		EntryItem other = gson.fromJson(AppHost.prefs().getString("frontobject", ""), EntryItem[].class)[0];
		AppHost.prefs().edit().putString("myfavs_1", gson.toJson(AppHost.entry(detail))).putString("myfavs_2", gson.toJson(other))
				.putInt("myfavs_size", 2).commit();
		// Reopens the entry with its own intent so the new screen starts with both favourites
		// already in the prefs.
		detail = (EntryDetail) AppHost.start(detail.getIntent());

		// The opened entry sits in slot 1, so the heart removes it. The size drops from 2 to 1,
		// the slot 2 entry moves to slot 1, and myfavs_2 is deleted.
		shadowOf(detail).clickMenuItem(R.id.action_favorite);
		assertEquals(1, AppHost.prefs().getInt("myfavs_size", 0));
		assertEquals("Ana post 1", gson.fromJson(AppHost.prefs().getString("myfavs_1", ""), EntryItem.class).stext);
		assertFalse(AppHost.prefs().contains("myfavs_2"));

		// A second press saves the entry again at the end, in slot 2, and the size returns to 2.
		shadowOf(detail).clickMenuItem(R.id.action_favorite);
		assertEquals(2, AppHost.prefs().getInt("myfavs_size", 0));
		assertEquals("Ana post 5", gson.fromJson(AppHost.prefs().getString("myfavs_2", ""), EntryItem.class).stext);
	}

	@Test
	public void shareSendsSubjectAndText() throws Exception {
		EntryDetail detail = open();
		shadowOf(detail).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Share starts a chooser, and the ACTION_SEND intent travels inside it under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Ana Torres Twitter post", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(AppHost.entry(detail).getTshare() + " " + detail.getString(R.string.linkfooter),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linkOpensWebberOnTheHttpAddress() throws Exception {
		EntryDetail detail = open();
		TextView body = (TextView) detail.findViewById(R.id.pagetext);
		// The body's first URLSpan keeps the address with the scheme written in the entry; Webber
		// is expected to load the same address under http.
		URLSpan link = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0];
		assertEquals("myscheme://www.tennisapp.example/news.html", link.getURL());
		link.onClick(body);
		Webber web = (Webber) AppHost.follow(detail);
		WebView view = (WebView) web.findViewById(R.id.weblayout);
		assertEquals("http://www.tennisapp.example/news.html", shadowOf(view).getLastLoadedUrl());
	}
}
