/*
 * Keeps one lazily created ASCAd that forwards banner, interstitial, splash and video ad calls to
 * an IAd plugin that init stores. Until a plugin is held, every method here returns false or does
 * nothing. So calls made before init, or when neither the factory nor the fallback yields a
 * plugin, fail silently. The flag getters report whatever the plugin answers; this class keeps no
 * ad state of its own.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAd;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.impl.SimpleDefaultAd;
import com.sollaza.sdk.log.Log;

public class ASCAd {
	private static ASCAd instance;
	private IAd adPlugin;
	
	private ASCAd() {
	}
	
	public static ASCAd getInstance() {
		if (instance == null) {
			instance = new ASCAd();
		}
		return instance;
	}
	public boolean getIntersFlag() {
		Log.d("ASCSDK_AD", "getIntersFlag ===================== ");
		if (adPlugin == null)
			return false;
		
		return adPlugin.getIntersFlag();
	}
	public boolean getSplashFlag() {
		Log.d("ASCSDK_AD", "getSplashFlag ===================== ");
		if (adPlugin == null)
			return false;
		
		return adPlugin.getSplashFlag();
	}
	public boolean getVideoFlag() {
		Log.d("ASCSDK_AD", "getVideoFlag ===================== ");
		if (adPlugin == null)
			return false;
		
		return adPlugin.getVideoFlag();
	}
	public void hideBanner() {
		Log.d("ASCSDK_AD", "hideBanner ===================== ");
		if (adPlugin == null)
			return;
		
		adPlugin.hideBanner();
	}
	public void init() {
		// A null from the factory passes the cast unchanged and leads to the fallback check below.
		// Calling init again replaces whatever plugin was held before.
		adPlugin = (IAd) AdPluginFactory.getInstance().initPlugin(100);
		Log.d("ASCSDK_AD", "ad ===================== plugin");
		// fall back to the default ad when no plugin is present but ads are enabled
		if (adPlugin == null && ASCAdManager.getInstance().isAdOpenFlag()) {
			adPlugin = new SimpleDefaultAd();
		}
	}
	
	/**
	 * Unlike the other forwarders, this one does not log. The identifier goes to the plugin
	 * unchanged, and false comes back while no plugin is held.
	 */
	public boolean isSupport(String identifier) {
		if (adPlugin == null)
			return false;
		return adPlugin.isSupportMethod(identifier);
	}
	
	public void showBanner() {
		Log.d("ASCSDK_AD", "showBanner ===================== ");
		if (adPlugin == null)
			return;
		
		adPlugin.showBanner();
	}
	public void showInters() {
		Log.d("ASCSDK_AD", "showInters ===================== ");
		if (adPlugin == null)
			return;
		
		adPlugin.showInters();
	}
	public void showSplash() {
		Log.d("ASCSDK_AD", "showSplash ===================== ");
		if (adPlugin == null)
			return;
		
		adPlugin.showSplash();
	}
	public void showVideo() {
		Log.d("ASCSDK_AD", "showVideo ===================== ");
		if (adPlugin == null)
			return;
		
		adPlugin.showVideo();
	}
}
