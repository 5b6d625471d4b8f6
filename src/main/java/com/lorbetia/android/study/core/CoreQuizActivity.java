/*
 * Runs a multiple-choice quiz. A loader reads the questions and hands the cursor to a pager, which
 * shows one QuestionFragment per row and has a QuizResultsFragment as its end page.
 * QuestionFragment reports each pick through answerSelected, which updates the counters and posts
 * a new QuizResults on the shared bus. EventHelper's producer gives the same snapshot to any
 * subscriber that registers later, and it is registered only between onResume and onPause.
 * onNewIntent zeroes the counters and restarts the loader, so a new quiz starts over.
 */
package com.lorbetia.android.study.core;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Produce;
import com.lorbetia.android.study.core.db.QuestionsTable;
import com.lorbetia.android.study.core.db.StudyContentProvider;

public class CoreQuizActivity extends ActionBarActivity 
	implements LoaderManager.LoaderCallbacks<Cursor>, QuestionFragment.AnswerListener {

	/**
	 * Also passed to restartLoader in onNewIntent, so that call replaces this loader instead of
	 * adding a second one.
	 */
	private static final int QUESTIONS_LOADER = 1;
    
	private CursorPagerAdapter<QuestionFragment> cardPagerAdapter;
	private ViewPager viewPager;

	ProgressBar pageBar;
	
	
	Handler handler = new Handler();

	/**
	 * Counters read by getQuizResults: picks made, correct picks, and rows in the last loaded
	 * cursor.
	 */
	int numAnswered;
	int numCorrect;
	int numQuestions;
	
	EventHelper eventHelper = new EventHelper();

	// Produces the current results for new bus subscribers
	public class EventHelper {
		@Produce
		public QuizResultsFragment.QuizResults produceQuizResults() {
			return getQuizResults();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering a producer makes the bus hand its current result to subscribers that are
		// already registered for QuizResults.
		BusProvider.getInstance().register(eventHelper);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(eventHelper);
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_core_study_quiz);
		// The adapter starts with no cursor; it has question pages only after onLoadFinished swaps
		// one in.
		cardPagerAdapter = new CursorPagerAdapter<QuestionFragment>(getSupportFragmentManager(), QuestionFragment.class, QuestionsTable.DEFAULT_PROJECTION, null);
		cardPagerAdapter.setEndFragment(new QuizResultsFragment());

		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(cardPagerAdapter);

		pageBar = (ProgressBar)findViewById(R.id.pageBar);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Progress follows the page index, and onLoadFinished sets the maximum.
				pageBar.setProgress(page);
			}});

		// initLoader reuses a loader that already exists with this id, so a configuration change
		// does not query again.
		getSupportLoaderManager().initLoader(QUESTIONS_LOADER, null, this);

	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, StudyContentProvider.QUIZ_URI(getPackageName()), QuestionsTable.DEFAULT_PROJECTION, null, null, null);
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		cardPagerAdapter.swapCursor(cursor);
		// A new quiz (onNewIntent) starts again from its first question, as the bar does.
		viewPager.setCurrentItem(0, false);
		// With 10 questions the maximum is 9, so pages 0 to 9 take the bar from empty to full; a
		// later page index is clamped to the maximum.
		pageBar.setMax(cursor.getCount()-1);
		pageBar.setProgress(0);
		pageBar.setIndeterminate(false);

		numQuestions = cursor.getCount();
		numCorrect = 0;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor is about to become invalid, so the adapter must drop it here.
		cardPagerAdapter.swapCursor(null);
	}


	@Override
	public void answerSelected(String questionId, boolean correct, String correctAnswer) {
		numAnswered++;
		if (correct) numCorrect++;
		
		if (correct) {
			Toast.makeText(this, "Correct!", Toast.LENGTH_SHORT).show();
		} else {
			// The correct answer may hold HTML markup, so it goes through fromHtml and its styling
			// shows in the toast.
			Spanned answer = Html.fromHtml("Wrong! The answer is " + correctAnswer);
			Toast.makeText(this, answer, Toast.LENGTH_LONG).show();
		}
		
		// Both counters are already updated, so a results page that is subscribed shows the new
		// score straight away.
		BusProvider.getInstance().post(getQuizResults());
	}
	

	@Override
	public void nextQuestion() {
		// A smooth scroll to the following page; after the last question this is the page that
		// comes after it.
		viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
	}
	
	public QuizResultsFragment.QuizResults getQuizResults() {
		return new QuizResultsFragment.QuizResults(numQuestions, numCorrect, numAnswered);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The counters are reset before the post, so the results page shows zero at once; the new
		// load then sets numQuestions again.
		numAnswered = 0;
		numCorrect = 0;
		numQuestions = 0;
		
		BusProvider.getInstance().post(getQuizResults());
		getSupportLoaderManager().restartLoader(QUESTIONS_LOADER, null, this);
	}


}
