// Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions: an ad service is not rebuilt here,
// so there is nothing to target.
package com.amazon.device.ads;

/**
 * Has no setters, unlike the SDK's class.
 */
public class AdTargetingOptions {
}
