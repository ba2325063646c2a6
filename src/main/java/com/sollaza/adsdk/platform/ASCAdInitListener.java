package com.sollaza.adsdk.platform;

/**
 * The game's callback to ASCAdPlatform.initAdSdk; a video result of "1" gives the reward.
 */
public interface ASCAdInitListener {

	void onIntersResult(String result);

	void onBannerResult(String result);

	/**
	 * GameActivity compares with "1".equals, so a null result counts as no reward.
	 */
	void onVideoResult(String result);

	void onSplashResult(String result);
}
