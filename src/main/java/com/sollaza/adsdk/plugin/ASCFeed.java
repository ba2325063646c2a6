/*
 * Wraps an IFeed plugin fetched in init, forwarding show-at-position and hide calls. It reports
 * the feed flag only when feed ads are enabled in AdControl.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IFeed;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCFeed {
	private static ASCFeed instance;
	
	private IFeed feedPlugin;
	
	private ASCFeed() {
	}
	
	public static ASCFeed getInstance() {
		if (instance == null) {
			instance = new ASCFeed();
		}
		
		return instance;
	}
	
	public boolean getFeedFlag() {
		Log.d("ASCSDK", "============= getFeedFlag");
		// The && short-circuits: with no plugin, AdControl is not consulted, and with feeds
		// disabled the plugin is not asked and false is returned.
		if (feedPlugin != null && AdControl.getInstance().getFeedEnable()) {
			return feedPlugin.getFeedFlag();
		}
		return false;
    	
	}
    
    public void hideFeed() {
    	Log.d("ASCSDK", "============= hideFeed");
    	
		if (feedPlugin == null)
			return ;
		
		feedPlugin.hideFeed();
    }
	
	public void init() {
		feedPlugin = (IFeed) AdPluginFactory.getInstance().initPlugin(104);
		Log.d("ASCSDK", "==================== IFeed");
	}
	
	public void showFeed(float xFloat, float yFloat) {
		Log.d("ASCSDK", "============= showFeed x : " + xFloat + " y : " + yFloat);
		if (feedPlugin == null)
			return;
		feedPlugin.showFeed(xFloat, yFloat);
	}
	

}
