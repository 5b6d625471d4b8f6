// Stand-in for the Amazon Mobile Ads SDK's AdRegistration: an ad service is not rebuilt here, so
// the key is taken and used for nothing.
package com.amazon.device.ads;

/**
 * setAppKey ignores the key; the SDK registers it.
 */
public final class AdRegistration {

	private AdRegistration() {
	}

	public static void setAppKey(String appKey) {
	}
}
