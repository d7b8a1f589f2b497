/*
 * Checks the fields EntryItem derives from its constructor arguments. The media string
 * "small|large" is split into two picture names. Share text appends a link to the large picture
 * only when media is non-empty. A GMT creation time becomes a relative phrase, while a bare date
 * comes back unchanged.
 */
package com.garvitor.tennissocial.models;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the feeds and the entry detail rest on: pictures, share text and relative dates. */
@RunWith(RobolectricTestRunner.class)
public class EntryItemTest {

	/**
	 * Fixes every other constructor argument, so each test varies only platform, media and
	 * creation time.
	 */
	private static EntryItem entry(String platform, String media, String created) {
		return new EntryItem("Ana Torres", platform, "Nice win", created, "p.png", media, "anatorres", "Nice win");
	}

	@Test
	public void mediaSplitsIntoSmallAndLarge() {
		EntryItem both = entry("Instagram", "s.png|l.png", "");
		assertEquals("s.png", both.getTsmallpic());
		assertEquals("l.png", both.getTbigpic());
		EntryItem one = entry("Twitter", "x.png", "");
		assertEquals("x.png", one.getTsmallpic());
		assertEquals("x.png", one.getTbigpic());
		// A trailing bar with nothing after it gives an empty large picture, whereas media without
		// a bar reuses the one name for both sizes.
		EntryItem noLarge = entry("Instagram", "s.png|", "");
		assertEquals("s.png", noLarge.getTsmallpic());
		assertEquals("", noLarge.getTbigpic());
	}

	@Test
	public void shareTextLinksThePictureWhenThereIsOne() {
		assertEquals("A Twitter post from Ana Torres you might like:\n\nNice win\n\n", entry("Twitter", "", "").getTshare());
		assertEquals("A Twitter post from Ana Torres you might like:\n\nNice win\n\nclick to see image: x.png\n\n",
				entry("Twitter", "x.png", "").getTshare());
		assertEquals("A Instagram post from Ana Torres you might like:\n\nNice win\n\nclick to see image: l.png\n\n",
				entry("Instagram", "s.png|l.png", "").getTshare());
	}

	@Test
	public void relativeDateReadsTheTimeAsGmt() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// New York differs from GMT by hours, so "3 hours ago" only comes out if the time is
			// read as GMT rather than local time.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			// The extra minute keeps the elapsed time just past three hours (3h 1m), clear of the
			// boundary.
			String created = gmt.format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L - 60000));
			assertEquals("3 hours ago", entry("Twitter", "", created).getRelDate());
			assertEquals("2014-03-10", entry("Twitter", "", "2014-03-10").getRelDate());
		} finally {
			// Restores the original zone so later tests see the normal default.
			TimeZone.setDefault(zone);
		}
	}
}
