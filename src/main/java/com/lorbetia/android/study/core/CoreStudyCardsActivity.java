/*
 * Shows flash cards. A loader reads term, definition and extra for each row, and a pager shows one
 * CardFragment per row with StudyDoneFragment as its end page. A SeekBar and the pager drive each
 * other: selecting a page moves the bar, and dragging the bar selects a page. A loading spinner
 * shows until a cursor arrives and comes back when the loader resets. The done page can go back to
 * the first card or open the quiz class held in CoreStudyMainActivity.quizActivity.
 */
package com.lorbetia.android.study.core;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.lorbetia.android.study.core.db.StudyContentProvider;

public class CoreStudyCardsActivity extends ActionBarActivity 
	implements LoaderManager.LoaderCallbacks<Cursor> {


    private static final int CARD_CURSOR_LOADER = 1;
	ViewPager viewPager;
	SeekBar pageBar;
	private ProgressBar loadingBar;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
	private CursorPagerAdapter<CardFragment> cardPagerAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is set before any card page creates and loads an ad view.
		AdRegistration.setAppKey(getResources().getString(R.string.amazon_application_id));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_core_study_cards);

		// CardFragment reads "term" and "definition" from its arguments, so these names must match
		// it and the separate projection in onCreateLoader.
		String[] projection = new String[] {
				"term",
				"definition",
				"extra"
		};
		cardPagerAdapter = new CursorPagerAdapter<CardFragment>(getSupportFragmentManager(), CardFragment.class, projection, null);
		cardPagerAdapter.setEndFragment(new StudyDoneFragment());

		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(cardPagerAdapter);

        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);

        pageBar = (SeekBar)findViewById(R.id.pageBar);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// A change made in code arrives at the listener with fromUser false, so this does
				// not loop back into setCurrentItem.
				pageBar.setProgress(page);
			}
		});
        onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the pager; the page listener above keeps the bar in
                // step for every other change.
                if (fromUser)
                    viewPager.setCurrentItem(progress);
            }
        };
        pageBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        getSupportLoaderManager().initLoader(CARD_CURSOR_LOADER, null, this);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] {
                "term",
                "definition",
                "extra"
        };
        // No selection and no sort order, so cards come in the order the provider returns them.
        return new CursorLoader(this, StudyContentProvider.DEFINITIONS_URI(getPackageName()), projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        cardPagerAdapter.swapCursor(cursor);
        // The maximum equals the row count. With 20 cards the bar runs from 0 to 20: indexes 0 to
        // 19 are the cards, and dragging to 20 asks the pager for the page after the last card.
        if (cursor!= null) {
            loadingBar.setVisibility(View.GONE);
            pageBar.setVisibility(View.VISIBLE);
            pageBar.setMax(cursor.getCount());}
        // This runs even when the cursor is null, so the bar always returns to the first card.
        pageBar.setProgress(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        cardPagerAdapter.swapCursor(null);
        // The spinner replaces the seek bar until a new cursor is delivered.
        loadingBar.setVisibility(View.VISIBLE);
        pageBar.setVisibility(View.GONE);
    }


    /**
     * One card page. Its arguments carry the term and definition as HTML, and a banner ad sits
     * above the card.
     */
    public static class CardFragment extends Fragment {

		AdLayout adView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View layout = inflater.inflate(R.layout.fragment_study_card, container, false);
			
			Bundle args = getArguments();

			TextView title = (TextView)layout.findViewById(R.id.card_title);
			// fromHtml keeps markup such as sub- and superscripts in the term and definition.
			title.setText(Html.fromHtml(args.getString("term")));

			TextView body = (TextView)layout.findViewById(R.id.card_body);
			body.setText(Html.fromHtml(args.getString("definition")));






			LinearLayout mainLayout = (LinearLayout) layout.findViewById(R.id.mainLayout);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

			adView = new AdLayout(getActivity());

            // Index 0 places the ad before the layout's existing children.
            mainLayout.addView(adView, 0, lp);



            AdTargetingOptions adOptions = new AdTargetingOptions();

            adView.loadAd(adOptions);
			return layout;
		}


		@Override
		public void onDestroy() {
			// adView is set in onCreateView, and the ad is destroyed before the fragment itself
			// goes.
			adView.destroy();
			super.onDestroy();
		}
	}
	
	/**
	 * End page of the pager, with links to study the cards again or to take the quiz.
	 */
	public static class StudyDoneFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View layout = inflater.inflate(R.layout.fragment_study_done, container, false);
			View studyLink = layout.findViewById(R.id.studyLink);
	        // The host is cast to CoreStudyCardsActivity to reach its pager, so this page works
	        // only in that activity or a subclass.
	        studyLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CoreStudyCardsActivity)getActivity()).viewPager.setCurrentItem(0);
				}
			});
	        View quizLink = layout.findViewById(R.id.quizLink);
	        quizLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The class comes from the static field, so a subclass's choice of quiz
					// activity applies. CLEAR_TOP closes any activities above an instance of it
					// that is already in the task.
					Intent intent = new Intent(getActivity(), CoreStudyMainActivity.quizActivity);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			return layout;
		}
	}
}
