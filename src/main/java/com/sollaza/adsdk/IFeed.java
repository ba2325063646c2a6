package com.sollaza.adsdk;

/**
 * The feed ad plugin (type 104).
 */
public interface IFeed {

	boolean getFeedFlag();

	/**
	 * In AdOppoFeed, x and y become the ad's left and top margins.
	 */
	void showFeed(float x, float y);

	void hideFeed();
}
