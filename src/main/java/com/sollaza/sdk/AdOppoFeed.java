package com.sollaza.sdk;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IFeed;
import com.sollaza.adsdk.control.AdControl;

/**
 * The feed ad (plugin 104): an Oppo native ad shown at the position the game gives, loaded and
 * drawn as the native banner is, and counted as it is.
 */
public class AdOppoFeed implements IFeed {

	/**
	 * A NativeBanner of its own, separate from the native banner ad, though it takes the native
	 * banner's index as its style.
	 */
	private NativeBanner feed = new NativeBanner();

	private void loadFeed() {
		feed.loadNativeAd(AdControl.getInstance().getNativeBannerIndex(),
				ASCAdManager.getInstance().getSDKParams().getString("OPPO_AD_NATIVE"));
	}

	@Override
	public boolean getFeedFlag() {
		if (!feed.getNativeFlag()) {
			loadFeed();
		}
		return feed.getNativeFlag();
	}

	@Override
	public void showFeed(float x, float y) {
		// The position is set before any load, so the drawn ad goes at x, y instead of the bottom
		// bar.
		feed.setNativeBannerPos(x, y);
		if (!feed.getNativeFlag()) {
			loadFeed();
		}
		feed.showNativeBanner();
	}

	@Override
	public void hideFeed() {
		feed.hideNativeBanner();
	}
}
