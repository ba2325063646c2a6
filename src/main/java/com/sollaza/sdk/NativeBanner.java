/*
 * Loads one native ad through the ad library and shows it as a view added over the ad manager's
 * current activity. wantShown records the game's last show or hide request, so an ad that loads
 * after showNativeBanner appears at once. adView is built once per loaded ad and afterwards only
 * switched between visible and gone. Shows and clicks go to ASCAdManager.setUserAdInfo as kind 5
 * with codes 1 and 2.
 */
package com.sollaza.sdk;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.oppo.mobad.api.ad.NativeAd;
import com.oppo.mobad.api.ad.NativeAdData;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

/**
 * An Oppo native ad shown as a banner: in a bar at the bottom of the activity, or at the position
 * given; counted as kind 5. Its close control hides it until the next one loads.
 */
public class NativeBanner {

	private int style = 0;
	private String posId = "";
	private NativeAdData adData;
	private View adView;
	private boolean wantShown = false;
	/**
	 * While false, the ad is a full-width bar at the bottom; setNativeBannerPos switches it to a
	 * fixed top-left offset.
	 */
	private boolean hasPos = false;
	private float posX;
	private float posY;

	/**
	 * Loads a native ad and shows it once it is loaded.
	 */
	public void init(int style, String posId) {
		loadNativeAd(style, posId);
		showNativeBanner();
	}

	/**
	 * Style and posId are kept so that the reload after a close asks for the same ad.
	 */
	public void loadNativeAd(int style, String posId) {
		this.style = style;
		this.posId = posId;
		new NativeAd(ASCAdManager.getInstance().getContext(), posId, new INativeAdListener() {
			@Override
			public void onAdSuccess(NativeAdData ad) {
				Log.d("ASCSDK", "native banner ================= onAdSuccess");
				adData = ad;
				// A loaded ad is shown only if a show is still wanted; otherwise it waits for the
				// next showNativeBanner.
				if (wantShown) {
					showNativeBanner();
				}
			}

			@Override
			public void onAdFailed(String msg) {
				Log.d("ASCSDK", "native banner ================= onAdFailed " + msg);
			}
		}).loadAd();
	}

	public boolean getNativeFlag() {
		// Becomes true on a successful load and false again only on close; hiding keeps the ad.
		return adData != null;
	}

	public void showNativeBanner() {
		wantShown = true;
		// An existing view is only made visible again and is not counted as another show.
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		} else if (adData != null) {
			adView = NativeIntersModel.buildAdView(ASCAdManager.getInstance().getContext(), adData, style,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ASCAdManager.getInstance().setUserAdInfo(5, 2);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeNativeBanner();
						}
					});
			ASCAdManager.getInstance().getContext().addContentView(adView, layoutParams());
			// A show is counted once per built view, not on each later visibility change.
			ASCAdManager.getInstance().setUserAdInfo(5, 1);
		}
	}

	public void hideNativeBanner() {
		wantShown = false;
		if (adView != null) {
			// Only hides the view; the ad and its view are kept for the next show.
			adView.setVisibility(View.GONE);
		}
	}

	public void setNativeBannerPos(float x, float y) {
		hasPos = true;
		posX = x;
		posY = y;
		if (adView != null) {
			// An attached view takes the new position at once.
			adView.setLayoutParams(layoutParams());
		}
	}

	private FrameLayout.LayoutParams layoutParams() {
		if (!hasPos) {
			return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
		// For example, setNativeBannerPos(40.7f, 300) gives margins of 40 left and 300 top,
		// because the cast truncates.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = (int) posX;
		lp.topMargin = (int) posY;
		return lp;
	}

	/**
	 * The close control removes this ad; the next one is loaded after the banner reload time.
	 */
	private void closeNativeBanner() {
		if (adView.getParent() instanceof FrameLayout) {
			((FrameLayout) adView.getParent()).removeView(adView);
		}
		// Clearing both makes getNativeFlag false and makes showNativeBanner do nothing until the
		// reload arrives. wantShown is left as it was, so the reloaded ad appears if it is still
		// wanted.
		adView = null;
		adData = null;
		// The Handler uses the looper of the calling thread, here the thread running the click
		// listener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNativeAd(style, posId);
			}
		}, AdControl.getInstance().getBannerCloseReloadTime());
	}
}
