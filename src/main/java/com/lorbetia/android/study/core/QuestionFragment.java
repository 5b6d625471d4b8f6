/*
 * Shows one quiz page. The question comes from the arguments. The choices are the correct answer
 * from the "answer" argument plus the wrong answers loaded for this question id, shuffled
 * together. A tap locks the list and reports to the host activity through AnswerListener. A
 * correct pick moves to the next page at once; a wrong one moves after one second. The locked
 * state is saved, so a page that is created again stays locked.
 */
package com.lorbetia.android.study.core;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;
import com.lorbetia.android.study.core.db.StudyContentProvider;
import com.lorbetia.android.study.core.db.WrongAnswersTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Scoped to this fragment's own loader manager.
	 */
	private static final int ANSWERS_LOADER = 2;

    private static final String STATE = "state";

	private SimpleAdapter answersAdapter;

	/**
	 * The adapter was given this list, so it is cleared and refilled in place. Each entry maps
	 * "answer" to a Spanned and "state" to a State.
	 */
	private List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();

	private Handler handler = new Handler();

	private String questionId;

	private boolean answered;

	private AdLayout adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_question_card,
				container, false);

		Bundle args = getArguments();

		// Must be set before initLoader, because onCreateLoader builds the answers URI from it.
		questionId = args.getString("question_id");

		TextView question = (TextView) layout.findViewById(R.id.question);
		question.setText(Html.fromHtml(args.getString("question")));

		getLoaderManager().initLoader(ANSWERS_LOADER, null, this);

		String[] from = { "answer" };
		int[] to = { android.R.id.text1 };
		answersAdapter = new SimpleAdapter(getActivity(), answers,
				R.layout.item_answer, from, to);
		// Binds Spanned answers as CharSequence so the HTML styling is kept
		answersAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				// Returning false lets SimpleAdapter apply its default binding.
				if (tv == null) {
					return false;
				}
				// Spanned is a CharSequence, so setText keeps the styling; any other value falls
				// back to its plain text form.
				if (data instanceof CharSequence) {
					tv.setText((CharSequence) data);
				} else {
					tv.setText(textRepresentation);
				}
				return true;
			}
		});
		setListAdapter(answersAdapter);
		// A page that the pager made anew keeps the lock of the question answered on it.
		if (savedInstanceState != null) {
			answered = savedInstanceState.getBoolean(STATE);
		}
		// A disabled list takes no taps, so a question that is already answered cannot be reported
		// again.
		layout.findViewById(android.R.id.list).setEnabled(!answered);




		adView = new AdLayout(getActivity());
		LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.mainLayout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(adView, 0, lp);

		adView.loadAd(new AdTargetingOptions());


		return layout;
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE, answered);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The list is disabled before reporting, so a quick second tap cannot count twice.
		getListView().setEnabled(false);
		answered = true;
		FragmentActivity activity = getActivity();
		if (activity instanceof AnswerListener) {
			final AnswerListener listener = (AnswerListener) activity;
			// The position indexes the shuffled list, in the same order the adapter shows it.
			State state = (State) answers.get(position).get("state");
			// The correct answer's text comes from the arguments, not from the tapped row, so a
			// wrong pick can show it.
			listener.answerSelected(questionId, state.correct, getArguments().getString("answer"));
			if (state.correct) {
				listener.nextQuestion();
			} else {
				// A wrong pick waits 1000 ms before moving on; the listener is final so the
				// Runnable can capture it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listener.nextQuestion();
					}
				}, 1000);
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		Uri uri = StudyContentProvider.buildAnswersUri(getActivity()
				.getPackageName(), questionId);
		return new CursorLoader(getActivity(), uri,
				WrongAnswersTable.DEFAULT_PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// These two calls leave the cursor before its first row, so the loop's moveToNext visits
		// every row. With no rows the loop runs zero times and only the correct answer is listed.
		cursor.moveToFirst();
		cursor.moveToPrevious();

		answers.clear();
		// Every load rebuilds the full set: with 3 wrong rows there are 4 choices.
		answers.add(buildAnswer(getArguments().getString("answer"), true));

		while (cursor.moveToNext()) {
			String answer = cursor
					.getString(cursor
							.getColumnIndexOrThrow("answer"));
			answers.add(buildAnswer(answer, false));
		}

		// The list is shuffled on each load, so the order can change if the loader delivers again.
		Collections.shuffle(answers);

		answersAdapter.notifyDataSetChanged();
	}

	/**
	 * The answer text is parsed as HTML once here; the binder then shows it with its styling.
	 */
	private Map<String, Object> buildAnswer(String answer, boolean correct) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("answer", Html.fromHtml(answer));
		item.put("state", new State(correct));
		return item;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		answers.clear();
		answersAdapter.notifyDataSetChanged();
	}

	/**
	 * Implemented by the host activity. A host that does not implement it gets no callbacks, but
	 * the list still locks.
	 */
	public interface AnswerListener {
		public void answerSelected(String questionId, boolean isCorrect,
				String correctAnswer);

		public void nextQuestion();
	}

	/**
	 * Holds whether a choice is the correct answer; onListItemClick reads correct.
	 */
	static class State {
        boolean selected = false;
        boolean correct = false;

		State(boolean isCorrect) {
			correct = isCorrect;
		}
	}
}
