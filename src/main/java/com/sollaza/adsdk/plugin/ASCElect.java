/*
 * Wraps an IElect plugin fetched in init and decides when its view is shown. Some event types
 * always show it, and the rest pass through a ratio check in AdControl.
 */
package com.sollaza.adsdk.plugin;

import android.os.Handler;

import com.sollaza.adsdk.IElect;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCElect {
	private static ASCElect instance;
	private IElect electPlugin;
	
	private ASCElect() {
	}
	
	public static ASCElect getInstance() {
		if (instance == null) {
			instance = new ASCElect();
		}
		
		return instance;
	}
	
	public boolean getElectFlag() {
		Log.d("ASCSDK", "============= getElectFlag");
		if (electPlugin == null)
			return false;
		
    	// The plugin only gates the answer; the value itself comes from AdControl's main flag.
    	return AdControl.getInstance().getElectMainFlag();
	}
	
	public void init() {
		electPlugin = (IElect) AdPluginFactory.getInstance().initPlugin(102);
		Log.d("ASCSDK", "==================== IElect");
	}
	
	public void initView() {
		Log.d("ASCSDK", "============= initView");
		
		if (electPlugin != null) {
			electPlugin.initElect();
		}
	}

	public void showElect(String type) {
		Log.d("ASCSDK", "============= showElect type : " + type);
		if (electPlugin == null)
			return;
		
		// "finished" and "click" always show; other types depend on the configured ratio
		if (type.equals("finished") || type.equals("click")) {
			electPlugin.showElect();
		} else if (AdControl.getInstance().isElectCanShowForRatio()) {
			electPlugin.showElect();
		}
	}
	
	public void testDelayToShow() {
		// A Handler built with no arguments binds to the calling thread's Looper, so this must run
		// on a thread that has one. After 5000 ms it shows with type finished, which skips the
		// ratio check.
		Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	showElect("finished");
            }
        }, 5000);
	}
}
