/*
 * Exposes the OPPO native ad SDK through the IAdNative interface. Each method forwards to the
 * AdOppoNativeSDK singleton, which holds all banner, interstitial, splash and video state. The
 * constructor starts that singleton's initialization with ASCAdManager's parameters.
 * Initialization is delayed or waits for permissions, so calls made soon after construction reach
 * models that are still null, and the singleton then does nothing or answers false.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAdNative;
import com.sollaza.sdk.utils.Arrays;

public class AdOppoNative implements IAdNative{

	/**
	 * isSupportMethod checks names against this list only. The load methods and setNativeBannerPos
	 * are not in it, so a name-based check reports them as unsupported.
	 */
	private String[] supportedMethods = { "showNativeBanner",
			"hideNativeBanner", "getNativeBannerEnable", "showNativeAdInters",
			"hideNativeAdInters", "getNativeIntersFlag", "showNativeAdSplash",
			"hideNativeAdSplash", "getNativeSplashFlag", "showNativeAdVideo",
			"hideNativeAdVideo", "getNativeVideoFlag" };

	public AdOppoNative(Activity activity) {
		// sdk初始化
		AdOppoNativeSDK.getInstance().initSDK(
				ASCAdManager.getInstance().getSDKParams());
	}

	@Override
	public void loadNativeAdBanner() {
		AdOppoNativeSDK.getInstance().loadNativeAdBanner();
	}

	@Override
	public void showNativeBanner() {
		AdOppoNativeSDK.getInstance().showNativeBanner();
	}

	@Override
	public void hideNativeBanner() {
		AdOppoNativeSDK.getInstance().hideNativeBanner();
	}

	@Override
	public void setNativeBannerPos(float x, float y) {
		AdOppoNativeSDK.getInstance().setNativeBannerPos(x, y);
	}

	@Override
	public void loadNativeAdInters() {
		AdOppoNativeSDK.getInstance().loadNativeAdInters();
	}

	@Override
	public void showNativeAdInters() {
		AdOppoNativeSDK.getInstance().showNativeAdInters();
	}

	@Override
	public void hideNativeAdInters() {
		AdOppoNativeSDK.getInstance().hideNativeAdInters();
	}

	@Override
	public boolean getNativeIntersFlag() {
		return AdOppoNativeSDK.getInstance().getNativeIntersFlag();
	}

	@Override
	public void loadNativeAdSplash() {
		AdOppoNativeSDK.getInstance().loadNativeAdSplash();
	}

	@Override
	public void showNativeAdSplash(){
		AdOppoNativeSDK.getInstance().showNativeAdSplash();
	}

	@Override
	public void hideNativeAdSplash(){
		AdOppoNativeSDK.getInstance().hideNativeAdSplash();
	}

	@Override
	public boolean getNativeSplashFlag() {
		return AdOppoNativeSDK.getInstance().getNativeSplashFlag();
	}

	@Override
	public void loadNativeAdVideo(){
		AdOppoNativeSDK.getInstance().loadNativeAdVideo();
	}

	@Override
	public void showNativeAdVideo(){
		AdOppoNativeSDK.getInstance().showNativeAdVideo();
	}

	@Override
	public void hideNativeAdVideo(){
		AdOppoNativeSDK.getInstance().hideNativeAdVideo();
	}

	@Override
	public boolean getNativeVideoFlag() {
		return AdOppoNativeSDK.getInstance().getNativeVideoFlag();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
