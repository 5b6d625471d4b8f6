/*
 * Runs the quiz screen, reached from the home link. The pager holds ten question pages plus a
 * results page, and each question lists its right answer with two wrong ones. A tap is scored with
 * a toast and a move to the next page. Helpers wait for the loaders before reading a page, and
 * they reach pages through the adapter's instantiateItem, which returns the fragment the pager
 * already holds or makes one. The last test reruns the quiz through a new intent to the same
 * activity.
 */
package com.lorbetia.android.study.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsQuizActivity;
import com.welrodex.android.physicsformulasyouneedtoknow.PhysicsStudyCardsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * The quiz query yields ten questions, so the results page sits at index 10.
	 */
	private static final int QUESTIONS = 10;

	@After
	public void close() {
		App.closeAll();
	}

	private static CoreQuizActivity openQuiz() {
		Activity home = App.start();
		CoreQuizActivity quiz = (CoreQuizActivity) App.follow(home, home.findViewById(R.id.quizLink));
		// The pager has no pages until the quiz's loader delivers its cursor.
		App.waitFor(() -> pager(quiz).getAdapter().getCount() > 0);
		return quiz;
	}

	private static ViewPager pager(Activity quiz) {
		return (ViewPager) quiz.findViewById(R.id.pager);
	}

	private static Object page(Activity quiz, int position) {
		return pager(quiz).getAdapter().instantiateItem(pager(quiz), position);
	}

	/** The question on the current page, once its answers have loaded. */
	private static QuestionFragment question(Activity quiz) {
		QuestionFragment question = (QuestionFragment) page(quiz, pager(quiz).getCurrentItem());
		// Waiting for more than one row lets the wrong answers arrive before the list is read.
		App.waitFor(() -> question.getListAdapter().getCount() > 1);
		return question;
	}

	/** Taps the right answer, or a wrong one, and gives back the right answer as shown. */
	private static String tap(QuestionFragment question, boolean right) {
		// The stored answer is HTML, so it is rendered to plain text to match the list rows.
		String answer = Html.fromHtml(question.getArguments().getString("answer")).toString();
		ListView list = question.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Picks the first row whose text equals the answer when right is true, or the first
			// that differs when it is false.
			if (((Map<?, ?>) list.getItemAtPosition(i)).get("answer").toString().equals(answer) == right) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return answer;
			}
		}
		throw new AssertionError("no such answer");
	}

	private static String results(Activity quiz, int id) {
		// Selecting the results page first makes sure its fragment and view exist before the text
		// is read.
		pager(quiz).setCurrentItem(QUESTIONS);
		return ((TextView) ((QuizResultsFragment) page(quiz, QUESTIONS)).getView().findViewById(id)).getText().toString();
	}

	@Test
	public void questionListsItsAnswerAmongTwoWrongOnesAndARightTapIsCounted() {
		CoreQuizActivity quiz = openQuiz();
		ProgressBar pageBar = (ProgressBar) quiz.findViewById(R.id.pageBar);
		assertEquals(QUESTIONS + 1, pager(quiz).getAdapter().getCount());
		assertFalse(pageBar.isIndeterminate());

		QuestionFragment question = question(quiz);
		ListView list = question.getListView();
		assertEquals(3, list.getCount());
		assertEquals(Html.fromHtml(question.getArguments().getString("question")).toString(),
				((TextView) question.getView().findViewById(R.id.question)).getText().toString());

		tap(question, true);
		assertEquals("Correct!", ShadowToast.getTextOfLatestToast().toString());
		assertFalse(list.isEnabled());
		// A right answer moves on at once; a wrong one waits a second.
		assertEquals(1, pager(quiz).getCurrentItem());
		assertEquals(1, pageBar.getProgress());
		// Paged far enough away that the pager drops it, the answered question comes back locked.
		pager(quiz).setCurrentItem(3, false);
		pager(quiz).setCurrentItem(0, false);
		// A new fragment whose list is still disabled shows that the locked state is kept outside
		// the fragment.
		assertNotSame(question, question(quiz));
		assertFalse(question(quiz).getListView().isEnabled());

		assertEquals("1 of " + QUESTIONS + " correct", results(quiz, R.id.textView2));
		// One right out of ten gives 1 * 100 / 10 = 10 percent.
		assertEquals("10%", results(quiz, R.id.textView3));
	}

	@Test
	public void wrongTapToastsTheAnswerAndMovesOnASecondLater() {
		CoreQuizActivity quiz = openQuiz();
		String answer = tap(question(quiz), false);
		assertEquals("Wrong! The answer is " + answer, ShadowToast.getTextOfLatestToast().toString());
		assertEquals(0, pager(quiz).getCurrentItem());
		// Advancing the looper one second runs the delayed page change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager(quiz).getCurrentItem());
		assertEquals("0 of " + QUESTIONS + " correct", results(quiz, R.id.textView2));
	}

	@Test
	public void resultsPageOpensTheCardsOrANewQuizWithTheScoreZeroed() throws Exception {
		CoreQuizActivity quiz = openQuiz();
		QuestionFragment first = question(quiz);
		tap(first, true);
		assertEquals("1 of " + QUESTIONS + " correct", results(quiz, R.id.textView2));

		View results = ((QuizResultsFragment) page(quiz, QUESTIONS)).getView();
		results.findViewById(R.id.studyLink).performClick();
		App.assertStarted(quiz, PhysicsStudyCardsActivity.class);
		results.findViewById(R.id.quizLink).performClick();
		Intent again = App.assertStarted(quiz, PhysicsQuizActivity.class);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP on a singleTop activity hands the intent to the running quiz.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, quiz.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
		App.controller(quiz).newIntent(again);
		// Straight after the new intent the score reads 0 of 0, because the old questions are
		// dropped before the new ones load.
		assertEquals("0 of 0 correct", ((TextView) quiz.findViewById(R.id.textView2)).getText().toString());

		// The count reaching ten again shows that the new questions have loaded.
		App.waitFor(() -> quiz.numQuestions == QUESTIONS);
		assertEquals(0, pager(quiz).getCurrentItem());
		// A different fragment on page 0 shows the pages were rebuilt rather than kept.
		assertNotSame(first, question(quiz));
		assertEquals("0 of " + QUESTIONS + " correct", results(quiz, R.id.textView2));
	}
}
