/*
 * Starts the feed server as a child process and waits until it accepts connections. Then it
 * launches the app through AppHost and follows Splasher's intent into MainActivity. For each home
 * tab it prints either the tab's empty message or its first three rows, so the output shows what
 * the screen holds after a normal start.
 */
package com.garvitor.tennissocial;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.garvitor.tennissocial.models.EntryItem;

import java.io.File;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, under Robolectric as its host, against the feed stand-in:
 * the launcher activity (Splasher) fetches the feeds, then the intent it sends opens MainActivity,
 * and what the screen shows is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server's log is written into this folder, so it has to exist before the process
		// starts.
		new File("stubs/target").mkdirs();
		// Runs FeedServer.java with the same Java install as the tests and passes it the
		// stubs/feeds folder; its output and errors both go to one log file.
		Process feeds = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/FeedServer.java", "stubs/feeds").redirectErrorStream(true)
				.redirectOutput(new File("stubs/target/feedserver.log")).start();
		try {
			waitForFeeds();
			AppHost.init();
			Activity splasher = AppHost.launch();
			System.out.println("Launched " + splasher.getClass().getSimpleName());
			SherlockFragmentActivity main = (SherlockFragmentActivity) AppHost.follow(splasher);
			ActionBar bar = main.getSupportActionBar();
			System.out.println("Opened " + main.getClass().getSimpleName() + ": " + bar.getTitle());
			for (int t = 0; t < bar.getTabCount(); t++) {
				System.out.println("Tab " + bar.getTabAt(t).getText() + ":");
				ListFragment page = AppHost.page(main, t);
				ListAdapter rows = page.getListAdapter();
				// A tab with no adapter or no rows shows its empty view instead. That text's blank
				// lines are folded into spaces so it prints as one line.
				if (rows == null || rows.getCount() == 0) {
					TextView empty = (TextView) page.getView().findViewById(R.id.empty);
					System.out.println("  " + empty.getText().toString().replace("\n\n", " "));
				}
				for (int r = 0; rows != null && r < Math.min(3, rows.getCount()); r++) {
					EntryItem e = (EntryItem) rows.getItem(r);
					System.out.println("  " + e.pname + " (" + e.platform + "): " + e.stext + " -" + e.getRelDate());
				}
			}
		} finally {
			// Runs even when a step above throws, so the server process never outlives the run.
			feeds.destroy();
		}
	}

	/**
	 * Tries port 443 on loopback up to 300 times, 100 ms apart, about 30 seconds in all, and
	 * returns at the first connection that opens.
	 */
	private static void waitForFeeds() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", 443)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the feed stand-in did not start");
	}
}
