/*
 * Lists the native ad calls by kind. Banner, interstitial, splash and video each have a load, a
 * show and a hide. Interstitial, splash and video also have a readiness flag; the banner takes a
 * position instead.
 */
package com.sollaza.adsdk;

/**
 * A native ad plugin (type 101): native banner, interstitial, splash and video.
 */
public interface IAdNative {

	boolean isSupportMethod(String methodName);

	void loadNativeAdBanner();

	void showNativeBanner();

	void hideNativeBanner();

	void setNativeBannerPos(float x, float y);

	void loadNativeAdInters();

	void showNativeAdInters();

	void hideNativeAdInters();

	boolean getNativeIntersFlag();

	void loadNativeAdSplash();

	void showNativeAdSplash();

	void hideNativeAdSplash();

	boolean getNativeSplashFlag();

	void loadNativeAdVideo();

	void showNativeAdVideo();

	void hideNativeAdVideo();

	boolean getNativeVideoFlag();
}
