package com.garvitor.tennissocial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.TextView;

import com.garvitor.tennissocial.models.EntryItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part for the start runner and the tests: starts activities as Android does,
 * through the manifest's intent filters, and runs the app's AsyncTasks, whose replies come on the
 * main looper.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Background work runs inside execute(); idle() then delivers onPostExecute. */
	public static void init() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return app().getSharedPreferences("tsprefs", Context.MODE_PRIVATE);
	}

	/** Resolves the intent through the manifest and starts the activity it names. */
	public static Activity start(Intent intent) throws Exception {
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			throw new IllegalStateException("no activity takes " + intent);
		}
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName()));
	}

	/** Starts MainActivity by its action, as Splasher does, without the launch before it. */
	public static MainActivity main() throws Exception {
		return (MainActivity) start(new Intent("com.garvitor.tennissocial.MainActivity"));
	}

	/** Launches the app and follows Splasher into MainActivity, the home tabs. */
	public static MainActivity home() throws Exception {
		return (MainActivity) follow(launch());
	}

	/** The text a screen shows in the view with this id. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The entry an EntryDetail was opened with. */
	public static EntryItem entry(Activity detail) {
		return (EntryItem) detail.getIntent().getSerializableExtra("thisobject");
	}

	/** The ViewPager page at this position, by the tag FragmentPagerAdapter gives it. */
	public static ListFragment page(FragmentActivity main, int position) {
		return (ListFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
		}
		return start(next);
	}
}
