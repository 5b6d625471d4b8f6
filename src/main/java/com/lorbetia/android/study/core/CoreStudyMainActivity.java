/*
 * The home screen. It has two links and a banner ad. One link opens the study-card activity and
 * the other the quiz; both classes come from static fields that a subclass can replace. The ad
 * view is created in onCreate and destroyed in onDestroy.
 */
package com.lorbetia.android.study.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

public class CoreStudyMainActivity extends Activity  {

	/**
	 * Static and writable so that a subclass's static initializer can point these links, and the
	 * links on the done and results pages, at its own activities.
	 */
	public static Class<? extends CoreStudyCardsActivity> studyCardsActivity = CoreStudyCardsActivity.class;
	public static Class<? extends CoreQuizActivity> quizActivity = CoreQuizActivity.class;

	private AdLayout adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content; afterwards the
		// request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_core_study_main);
        View studyLink = findViewById(R.id.studyLink);
        studyLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a value set by a subclass is used.
				Intent intent = new Intent(CoreStudyMainActivity.this, studyCardsActivity);
				startActivity(intent);
			}
		});
        View quizLink = findViewById(R.id.quizLink);
        quizLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoreStudyMainActivity.this, quizActivity);
				startActivity(intent);
			}
		});


		// The key is set before the ad below is loaded.
		AdRegistration.setAppKey(getResources().getString(R.string.amazon_application_id));
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		adView = new AdLayout(this);

		mainLayout.addView(adView, 0, lp);



		AdTargetingOptions adOptions = new AdTargetingOptions();
	
		adView.loadAd(adOptions);
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
