package com.sollaza.adsdk.impl;

import com.sollaza.adsdk.IAd;
import com.sollaza.sdk.log.Log;

/**
 * The ad used when no ad plugin loads but ads are on: it has no ads, so every flag is false and
 * nothing is shown.
 */
public class SimpleDefaultAd implements IAd {

	/**
	 * Every method here only logs under ASCSDK_AD: nothing is shown and no listener is called.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		Log.d("ASCSDK_AD", "SimpleDefaultAd isSupportMethod " + methodName);
		// False for every method name.
		return false;
	}

	@Override
	public void showBanner() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd showBanner");
	}

	@Override
	public void hideBanner() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd hideBanner");
	}

	@Override
	public void showInters() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd showInters");
	}

	@Override
	public boolean getIntersFlag() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd getIntersFlag");
		// Every flag here is false.
		return false;
	}

	@Override
	public void showSplash() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd showSplash");
	}

	@Override
	public boolean getSplashFlag() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd getSplashFlag");
		return false;
	}

	@Override
	public void showVideo() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd showVideo");
	}

	@Override
	public boolean getVideoFlag() {
		Log.d("ASCSDK_AD", "SimpleDefaultAd getVideoFlag");
		return false;
	}
}
