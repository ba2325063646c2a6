/*
 * Keeps one lazily created ASCAdNative that forwards native banner, interstitial, splash and video
 * calls to an IAdNative plugin fetched from AdPluginFactory in init. Each forwarding method logs
 * its own name and then returns false or does nothing while no plugin is held, so callers may
 * invoke them before init without a check. Load, show and hide go through as separate calls. This
 * wrapper records nothing about whether a load finished, so any ordering between loading and
 * showing is left to the plugin. isHave lets callers ask whether init found a plugin.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IAdNative;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.sdk.log.Log;

public class ASCAdNative {
    private static ASCAdNative instance;
	private IAdNative adnPlugin;

	/**
	 * Starts false and is set true only by init when the factory returns a plugin; nothing in this
	 * class sets it back to false.
	 */
	private boolean isHave = false;
	
	private ASCAdNative() {
    }

    public static ASCAdNative getInstance() {
        if (instance == null) {
            instance = new ASCAdNative();
        }
            
        return instance;
    }
    
    /**
     * The flag getters return false both when the plugin says no and when there is no plugin at
     * all, so false alone cannot tell the two apart; isHave can.
     */
    public boolean getNativeIntersFlag() {
    	Log.d("ASCSDK_AD", "============= getNativeIntersFlag");
    	if (adnPlugin == null)
    		return false;
    	return adnPlugin.getNativeIntersFlag();
    }
    public boolean getNativeSplashFlag() {
    	Log.d("ASCSDK_AD", "============= getNativeSplashFlag");
    	if (adnPlugin == null)
    		return false;
    	return adnPlugin.getNativeSplashFlag();
    }
    
    public boolean getNativeVideoFlag() {
    	Log.d("ASCSDK_AD", "============= getNativeVideoFlag");
    	if (adnPlugin == null)
    		return false;
    	return adnPlugin.getNativeVideoFlag();
    }
    
    public void hideNativeAdInters() {
    	Log.d("ASCSDK_AD", "============= hideNativeAdInters");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.hideNativeAdInters();
    }
    
    public void hideNativeAdSplash() {
    	Log.d("ASCSDK_AD", "============= hideNativeAdSplash");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.hideNativeAdSplash();
    }
    
    public void hideNativeAdVideo() {
    	Log.d("ASCSDK_AD", "============= hideNativeAdVideo");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.hideNativeAdVideo();
    }
    
    public void hideNativeBanner() {
    	Log.d("ASCSDK_AD", "============= hideNativeBanner");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.hideNativeBanner();
    }
    
    public void init() {
    	// Unlike ASCAd, there is no fallback here. A null result leaves adnPlugin null and every
    	// native call a no-op.
    	adnPlugin = (IAdNative) AdPluginFactory.getInstance().initPlugin(101);
    	if (adnPlugin != null)
    		isHave = true;
    	
    }
    
    public boolean isHave() {
		return isHave;
	}
    
    public void loadNativeAdBanner() {
    	Log.d("ASCSDK_AD", "============= loadNativeAdBanner");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.loadNativeAdBanner();
    }
    
    public void loadNativeAdInters() {
    	Log.d("ASCSDK_AD", "============= loadNativeAdInters");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.loadNativeAdInters();
    }
    
    public void loadNativeAdSplash() {
    	Log.d("ASCSDK_AD", "============= loadNativeAdSplash");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.loadNativeAdSplash();
    }
    
    public void loadNativeAdVideo() {
    	Log.d("ASCSDK_AD", "============= loadNativeAdVideo");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.loadNativeAdVideo();
    }
    
    /**
     * The coordinates reach the plugin unchanged, with whatever unit and origin it expects. This
     * call only positions the banner; showing it is a separate call.
     */
    public void setNativeBannerPos(float x, float y) {
    	Log.d("ASCSDK_AD", "============= setNativeBannerPos");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.setNativeBannerPos(x, y);
    }
    
    public void showNativeAdInters() {
    	Log.d("ASCSDK_AD", "============= showNativeAdInters");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.showNativeAdInters();
    }
    
    public void showNativeAdSplash() {
    	Log.d("ASCSDK_AD", "============= showNativeAdSplash");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.showNativeAdSplash();
    }
    
    public void showNativeAdVideo() {
    	Log.d("ASCSDK_AD", "============= showNativeAdVideo");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.showNativeAdVideo();
    }
    
    public void showNativeBanner() {
    	Log.d("ASCSDK_AD", "============= showNativeBanner");
    	if (adnPlugin == null)
    		return;
    	adnPlugin.showNativeBanner();
    }
}
