/*
 * The quiz's end page, which shows the score. While resumed it subscribes to QuizResults on the
 * bus and rewrites the correct count and percentage on each event. QuizResults is a snapshot of
 * three counts. The links open the cards or the quiz through the classes in CoreStudyMainActivity,
 * and a banner ad sits on top.
 */
package com.lorbetia.android.study.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;
import com.squareup.otto.Subscribe;

public class QuizResultsFragment extends Fragment {

	/**
	 * A score snapshot, built new for each post with the counts at that moment.
	 */
	public static class QuizResults {

		private int numQuestions;
		private int numCorrect;
		private int numAnswered;

		public QuizResults(int numQuestions, int numCorrect, int numAnswered) {
			this.numQuestions = numQuestions;
			this.numCorrect = numCorrect;
			this.numAnswered = numAnswered;
		}

		public int getNumAnswered() {
			return numAnswered;
		}

		public int getNumQuestions() {
			return numQuestions;
		}

		public int getNumCorrect() {
			return numCorrect;
		}

		/**
		 * For example, 7 of 9 gives 0.777…, times 100 is 77.78, which rounds to "78%". With 0
		 * questions the division is NaN and Math.round returns 0, giving "0%".
		 */
		public String getPercent() {
			double percent = (double) numCorrect / numQuestions;
			long rounded = Math.round(percent*100);
			return ""+rounded+"%";
		}

	}

	private View fragmentView;

	private AdLayout adView;

	/**
	 * Uses fragmentView from onCreateView. Registration happens in onResume, after the view
	 * exists, and an active producer delivers the current result when it does.
	 */
	@Subscribe
	public void quizResultsUpdated(QuizResults results) {
		TextView ratio = (TextView) fragmentView.findViewById(R.id.textView2);
		ratio.setText(results.getNumCorrect() + " of "
				+ results.getNumQuestions() + " correct");

		TextView percentView = (TextView) fragmentView
				.findViewById(R.id.textView3);
		percentView.setText(results.getPercent());
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering only while resumed means no updates arrive once the view may be gone.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_quiz_results,
				container, false);
		View studyLink = fragmentView.findViewById(R.id.studyLink);
		studyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP closes any activities above an instance of the target that is already
				// in the task.
				Intent intent = new Intent(getActivity(), CoreStudyMainActivity.studyCardsActivity);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		View quizLink = fragmentView.findViewById(R.id.quizLink);
		quizLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getActivity(), CoreStudyMainActivity.quizActivity);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});




		adView = new AdLayout(getActivity());
		LinearLayout mainLayout = (LinearLayout) fragmentView.findViewById(R.id.mainLayout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index 0 places the ad above the score.
		mainLayout.addView(adView, 0, lp);

		adView.loadAd(new AdTargetingOptions());

		return fragmentView;
	}
}
