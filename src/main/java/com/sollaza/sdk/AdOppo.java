/*
 * Exposes the OPPO ad SDK through the IAd interface by forwarding every call to the AdOppoSDK
 * singleton. Each construction calls initSDK on that singleton with ASCAdManager's SDK parameters.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAd;
import com.sollaza.sdk.utils.Arrays;

public class AdOppo implements IAd{

	/**
	 * isSupportMethod answers only from this list, so a method left out of it is reported as
	 * unsupported even if it is implemented below.
	 */
	private String[] supportedMethods = 
		{"showBanner","hideBanner","showInters", "getIntersFlag","showSplash", "getSplashFlag",
			"showVideo", "getVideoFlag" };
	
	public AdOppo(Activity activity) {
		//sdk初始化
		AdOppoSDK.getInstance().initSDK(ASCAdManager.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void showBanner() {
		AdOppoSDK.getInstance().showBanner();
	}

	@Override
	public void hideBanner() {
		AdOppoSDK.getInstance().hideBanner();
	}

	@Override
	public void showInters() {
		AdOppoSDK.getInstance().showInters();
	}

	@Override
	public boolean getIntersFlag() {
		return AdOppoSDK.getInstance().getIntersFlag();
	}

	@Override
	public void showSplash() {
		AdOppoSDK.getInstance().showSplash();
	}

	@Override
	public boolean getSplashFlag() {
		return AdOppoSDK.getInstance().getSplashFlag();
	}

	@Override
	public void showVideo() {
		AdOppoSDK.getInstance().showVideo();
	}

	@Override
	public boolean getVideoFlag() {
		return AdOppoSDK.getInstance().getVideoFlag();
	}

}
