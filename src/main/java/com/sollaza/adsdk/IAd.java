package com.sollaza.adsdk;

/**
 * An ad plugin (type 100): banner, interstitial, splash and rewarded video.
 */
public interface IAd {

	/**
	 * SimpleDefaultAd answers false here and for every flag.
	 */
	boolean isSupportMethod(String methodName);

	void showBanner();

	void hideBanner();

	void showInters();

	boolean getIntersFlag();

	void showSplash();

	boolean getSplashFlag();

	void showVideo();

	boolean getVideoFlag();
}
