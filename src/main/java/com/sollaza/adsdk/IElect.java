package com.sollaza.adsdk;

/**
 * The promo games plugin (type 102).
 */
public interface IElect {

	/**
	 * In ElectGames, showElect shows nothing until this has built its panel.
	 */
	void initElect();

	void showElect();
}
