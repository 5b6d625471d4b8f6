/*
 * Checks the launcher's home screen: it must be the physics main activity, with an ad view as the
 * first child of its main layout. Its two links must start the cards and quiz activities, and both
 * of those must show Up and name the home activity as their parent.
 */
package com.lorbetia.android.study.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsMainActivity;
import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsQuizActivity;
import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsStudyCardsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@After
	public void close() {
		App.closeAll();
	}

	@Test
	public void launcherOpensHomeWhoseLinksStartThePhysicsScreensBelowAnAd() {
		Activity home = App.start();
		assertTrue(home instanceof PhysicsMainActivity);
		assertTrue(((LinearLayout) home.findViewById(R.id.mainLayout)).getChildAt(0) instanceof AdLayout);

		// The click only records the start under Robolectric; assertStarted reads it back from the
		// queue of started activities without opening it.
		home.findViewById(R.id.studyLink).performClick();
		App.assertStarted(home, PhysicsStudyCardsActivity.class);
		home.findViewById(R.id.quizLink).performClick();
		App.assertStarted(home, PhysicsQuizActivity.class);
	}

	@Test
	public void cardsAndQuizShowUpAndGoUpToTheHomeScreen() {
		Activity home = App.start();
		for (int link : new int[] { R.id.studyLink, R.id.quizLink }) {
			// follow really opens each screen so that its action bar can be read; close destroys
			// both afterwards.
			ActionBarActivity screen = (ActionBarActivity) App.follow(home, home.findViewById(link));
			// Masking checks only the Up flag, whatever other display options are on.
			assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
			// Up is handled through the parent that the manifest names; the system then brings it up.
			assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
			assertEquals(PhysicsMainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
		}
	}
}
