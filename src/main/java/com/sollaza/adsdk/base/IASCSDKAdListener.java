package com.sollaza.adsdk.base;

/**
 * The ad results ASCAdManager hands to its listeners.
 */
public interface IASCSDKAdListener {

	void onIntersResult(String result);

	void onBannerResult(String result);

	/**
	 * GameActivity's listener treats only a video result of "1" as a reward.
	 */
	void onVideoResult(String result);

	void onSplashResult(String result);
}
