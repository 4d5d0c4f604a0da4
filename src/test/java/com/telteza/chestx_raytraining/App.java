package com.telteza.chestx_raytraining;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: background tasks run once the main thread has nothing left to
 * do, as on a device where loading takes longer than drawing, and an activity that the app starts
 * is built from the intent it sent.
 */
class App {
	static final List<Runnable> pending = new ArrayList<Runnable>();

	/**
	 * Call this before the activity under test starts. AsyncTasks then queue in pending instead of
	 * running, so a test can run them one at a time.
	 */
	static void deferTasks() {
		pending.clear();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				pending.add(task);
			}
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// A task can post to the main thread or queue another task, so the main looper is idled
		// after each one until both are empty.
		while (!pending.isEmpty()) {
			pending.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Takes the next started intent and fails if it targets another class. With none started, the
	 * intent is null and the call throws.
	 */
	static Intent started(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create through resume; the idle then runs the deferred loading, so the screen
		// is complete.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	/** The action bar's menu, as the user sees and taps it. */
	static Menu menu(Activity activity) {
		// Menu building may be posted to the main thread, so the looper is idled before the menu
		// is read.
		idle();
		return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
	}

	/** The intent that the share item hands to the app the user picks. */
	static Intent shared(Activity activity) throws Exception {
		// Reflection reaches the support library's chooser model, which holds the intent the
		// ShareActionProvider was given.
		Method get = Class.forName("android.support.v7.widget.ActivityChooserModel")
				.getMethod("get", android.content.Context.class, String.class);
		get.setAccessible(true);
		Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method getIntent = model.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		return (Intent) getIntent.invoke(model);
	}
}
