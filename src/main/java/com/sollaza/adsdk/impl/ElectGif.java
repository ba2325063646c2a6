package com.sollaza.adsdk.impl;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IElectGif;
import com.sollaza.adsdk.control.AdControl;

import org.json.JSONArray;

/**
 * The promo icon (plugin 103): one of the server's promo icon games at a time, as a small
 * floating icon at the position the game gives; a tap opens its link.
 */
public class ElectGif implements IElectGif {

	private JSONArray games = new JSONArray();
	/**
	 * Index of the next game, used round-robin over the list.
	 */
	private int next = 0;
	private View iconView;

	@Override
	public void initElect() {
		games = ElectGames.games(AdControl.getInstance().getElectGameGifData(), AdControl.getInstance().getGameGifTotal());
	}

	@Override
	public void showElectGif(float x, float y) {
		// The previous icon goes first, so at most one is on screen, even when nothing new is
		// shown.
		hideElectGif();
		if (games.length() == 0 || !AdControl.getInstance().getElectGifFlag()
				|| !AdControl.getInstance().isElectCanShowForGifRatio()) {
			return;
		}
		// With 3 games, successive calls show games 0, 1, 2, 0, and so on.
		iconView = ElectGames.gameView(ASCAdManager.getInstance().getContext(), games.optJSONObject(next++ % games.length()), 96);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = (int) x;
		lp.topMargin = (int) y;
		ASCAdManager.getInstance().getContext().addContentView(iconView, lp);
	}

	@Override
	public void hideElectGif() {
		if (iconView != null && iconView.getParent() != null) {
			((ViewGroup) iconView.getParent()).removeView(iconView);
		}
		iconView = null;
	}
}
