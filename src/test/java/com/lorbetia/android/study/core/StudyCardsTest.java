/*
 * Opens the study cards from the home link and checks the card pager: 24 formula pages plus a done
 * page, and a seek bar that both follows and drives the page. It also checks that the done page's
 * links return to the first card or start the quiz with CLEAR_TOP.
 */
package com.lorbetia.android.study.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsQuizActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyCardsTest {

	private static final int FORMULAS = 24;

	@After
	public void close() {
		App.closeAll();
	}

	private CoreStudyCardsActivity openCards() {
		Activity home = App.start();
		final CoreStudyCardsActivity cards = (CoreStudyCardsActivity) App.follow(home, home.findViewById(R.id.studyLink));
		// The pager is empty until the formulas have loaded.
		App.waitFor(() -> cards.viewPager.getAdapter().getCount() > 0);
		return cards;
	}

	private static View page(ViewPager pager, int position) {
		// instantiateItem gives back the fragment the pager already holds at that position, so its
		// existing view is read.
		return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	@Test
	public void cardsShowEachFormulaAndTheBarsFollowThePage() {
		CoreStudyCardsActivity cards = openCards();
		assertEquals(View.GONE, cards.findViewById(R.id.loadingBar).getVisibility());
		assertEquals(View.VISIBLE, cards.pageBar.getVisibility());
		// The bar's maximum equals the formula count, so its range 0 to 24 covers every card plus
		// the done page.
		assertEquals(FORMULAS, cards.pageBar.getMax());
		assertEquals(FORMULAS + 1, cards.viewPager.getAdapter().getCount());

		View first = page(cards.viewPager, 0);
		assertEquals("Newton's second law", ((TextView) first.findViewById(R.id.card_title)).getText().toString());
		assertEquals("F = m\u00b7a", ((TextView) first.findViewById(R.id.card_body)).getText().toString());

		cards.viewPager.setCurrentItem(3);
		assertEquals(3, cards.pageBar.getProgress());
		// Firing the listener as a user change to 24 shows that the bar moves the pager, here onto
		// the done page.
		shadowOf(cards.pageBar).getOnSeekBarChangeListener().onProgressChanged(cards.pageBar, FORMULAS, true);
		assertEquals(FORMULAS, cards.viewPager.getCurrentItem());
		assertNotNull(page(cards.viewPager, FORMULAS).findViewById(R.id.quizLink));
	}

	@Test
	public void donePageGoesBackToTheFirstCardOrOpensTheQuiz() {
		CoreStudyCardsActivity cards = openCards();
		cards.viewPager.setCurrentItem(FORMULAS);
		View done = page(cards.viewPager, FORMULAS);

		done.findViewById(R.id.studyLink).performClick();
		// The done page's study link stays in this activity and rewinds the pager instead of
		// starting anything.
		assertEquals(0, cards.viewPager.getCurrentItem());

		cards.viewPager.setCurrentItem(FORMULAS);
		page(cards.viewPager, FORMULAS).findViewById(R.id.quizLink).performClick();
		Intent quiz = App.assertStarted(cards, PhysicsQuizActivity.class);
		assertTrue((quiz.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
