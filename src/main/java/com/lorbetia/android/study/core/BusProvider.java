/*
 * Hands out one static Otto Bus, so every caller posts to and subscribes on the same instance.
 */
package com.lorbetia.android.study.core;

import com.squareup.otto.Bus;

/**
 * The one process-wide bus that carries the quiz score to the results page.
 */
public final class BusProvider {

	private static final Bus BUS = new Bus();

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
