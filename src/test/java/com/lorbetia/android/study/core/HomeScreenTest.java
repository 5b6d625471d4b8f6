package com.lorbetia.android.study.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

		home.findViewById(R.id.studyLink).performClick();
		assertEquals(PhysicsStudyCardsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.quizLink).performClick();
		assertEquals(PhysicsQuizActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
