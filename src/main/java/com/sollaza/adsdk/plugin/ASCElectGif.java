/*
 * Wraps an IElectGif plugin fetched in init, forwarding setup, show-at-position and hide calls.
 * Each call does nothing while no plugin is held.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IElectGif;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCElectGif {
private static ASCElectGif instance;
	
	private IElectGif electPlugin;
	
	private ASCElectGif() {
	}
	
	public static ASCElectGif getInstance() {
		if (instance == null) {
			instance = new ASCElectGif();
		}
		
		return instance;
	}
	
	public boolean getElectFlag() {
		Log.d("ASCSDK", "============= getElectFlag");
		if (electPlugin == null)
			return false;
		
    	// The single & evaluates both AdControl calls every time. The result is true only when the
    	// main flag and the gif flag are both true.
    	boolean flag = AdControl.getInstance().getElectMainFlag() &
    			AdControl.getInstance().getElectGifFlag();
    	Log.d("ASCSDK", "============= getElectFlag : " + flag);
    	return flag;
	}
    
    public void hideElectGif() {
    	Log.d("ASCSDK", "============= hideElectGif");
    	
		if (electPlugin != null) {
			electPlugin.hideElectGif();
		}
    }
	
	public void init() {
		electPlugin = (IElectGif) AdPluginFactory.getInstance().initPlugin(103);
		Log.d("ASCSDK", "==================== IElectGif");
	}
	
	public void initView() {
		Log.d("ASCSDK", "============= initView");
		
		if (electPlugin != null) {
			electPlugin.initElect();
		}
	}

	public void showElectGif(float xFloat, float yFloat) {
		Log.d("ASCSDK", "============= showElect x : " + xFloat + " y : " + yFloat);
		if (electPlugin == null)
			return;
		// x and y reach the plugin unchanged; no range check is made here.
		electPlugin.showElectGif(xFloat, yFloat);
	}
	
}
