// Stand-in for the Amazon Mobile Ads SDK's AdLayout: an ad service is not rebuilt here. It is an
// empty view that loads and shows no ad, so that the screens that hold it run.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, unlike the SDK's AdLayout, which renders loaded ads.
 */
public class AdLayout extends View {

	public AdLayout(Context context) {
		super(context);
	}

	/** Loads nothing: there is no ad service behind this stand-in. */
	public void loadAd(AdTargetingOptions options) {
	}

	public void destroy() {
	}
}
