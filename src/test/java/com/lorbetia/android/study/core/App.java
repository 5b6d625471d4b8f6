/*
 * Drives activities for the Robolectric tests. start resolves the launcher intent, follow clicks a
 * view and opens whatever it started, and open builds and sets up each activity while keeping its
 * controller in a static list. controller finds that controller again for later lifecycle calls,
 * and waitFor polls a condition while advancing the main looper. The list outlives a single test,
 * so closeAll must run after each one.
 */
package com.lorbetia.android.study.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does (the launcher activity named in the manifest), follows its links
 * and closes what it opened; the start and the tests share it.
 */
final class App {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	static Activity start() {
		Context context = RuntimeEnvironment.getApplication();
		// If the manifest names no launcher, getLaunchIntentForPackage gives null and open fails
		// with a NullPointerException.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Clicks a link and opens the activity that it started. */
	static Activity follow(Activity from, android.view.View link) {
		link.performClick();
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Checks that the last thing started from an activity is the expected activity, and gives its intent. */
	static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) {
		try {
			// The intent must name an explicit component, because the activity class is loaded by
			// that component's class name.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start and resume and makes it visible
			// before it is returned.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			opened.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static ActivityController<?> controller(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) return controller;
		}
		throw new AssertionError(activity + " was not opened here");
	}

	/** Runs the main looper until the loaders' background work has arrived. */
	static void waitFor(BooleanSupplier done) {
		// The loop runs at most 500 rounds, each advancing looper time 10 ms and sleeping 10 ms of
		// real time so background threads can progress. That is about 5 seconds before the final
		// assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** Pauses and destroys what was opened, so that no quiz stays registered on the bus. */
	static void closeAll() {
		// Copying and then clearing first leaves the list empty for the next test, even if a
		// destroy throws.
		List<ActivityController<?>> open = new ArrayList<>(opened);
		opened.clear();
		for (ActivityController<?> controller : open) {
			controller.pause().stop().destroy();
		}
	}
}
