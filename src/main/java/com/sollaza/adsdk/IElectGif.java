package com.sollaza.adsdk;

/**
 * The promo icon plugin (type 103).
 */
public interface IElectGif {

	void initElect();

	/**
	 * In ElectGif, x and y are the left and top margins, and each call replaces the shown icon.
	 */
	void showElectGif(float x, float y);

	void hideElectGif();
}
