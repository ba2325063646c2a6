/*
 * Owns the OPPO native ad state: three NativeIntersModel instances for interstitial, splash and
 * video, plus one NativeBanner. initSDK reads the app and native ids and then initializes
 * MobAdManager. If phone-state and storage permissions are held, this happens after a 3 s delay;
 * otherwise a 5 s polling timer waits for them. Until initDelaySDK runs, the models are null, so
 * show, hide and load calls do nothing and the flag getters return false. The banner is loaded 2 s
 * after initialization.
 */
package com.sollaza.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;

public class AdOppoNativeSDK{
	
	private String appID;
	private NativeIntersModel native_inters;
	private NativeIntersModel native_splash;
	private NativeIntersModel native_video;
	private NativeBanner native_banner;
	private String nativeId = "";
	
	private Handler mHandler = null;
	private AutoRollRunnable mAutoRollRunnable = null;
	/**
	 * These are seconds between polls; the runnable multiplies by 1000 for postDelayed.
	 */
	private int mRollTime = 5;// 循环时间
	
	private int index = 0;
	/**
	 * index rises once per poll, and the timer stops when it passes this cap. At 5 s per poll the
	 * wait lasts at most 13 polls, about 65 s.
	 */
	private int limit = 12;

	private boolean initFlag = false;
	
	private static AdOppoNativeSDK instance = null;

    public static AdOppoNativeSDK getInstance() {
        if (instance == null)
        	instance = new AdOppoNativeSDK();

        return instance;
    }
    
    private void parseSDKParams(SDKParams params){
    	appID = params.getString("OPPO_AD_APPID");
    	nativeId = params.getString("OPPO_AD_NATIVE");
    	Log.d("ASCSDK", "init ad with param === " + appID + " ==== " + nativeId);
    }
    
	public void initSDK(final SDKParams params) {
		Log.d("ASCSDK", "initSDK ================= oppo native");
    	if(hasNecessaryPMSGranted()){
			// new Handler() binds to the calling thread's Looper, so initSDK must run on a thread
			// that has one, such as the main thread.
			Handler oppoInitDelayHandler = new Handler();
			Runnable oppoInitDelayRunnable = new Runnable(){
				@Override
				public void run() {
					// In this branch the ids are read only when the runnable fires, 3000 ms later.
					parseSDKParams(params);
					initDelaySDK();
				}};
			oppoInitDelayHandler.postDelayed(oppoInitDelayRunnable, 3000);
    	}else{
    		// 未授权时定时轮询权限，授权后再初始化
    		parseSDKParams(params);
    		// The ids are read at once here so they are ready whenever a poll calls initDelaySDK.
    		addStartTimer();
			startTimer();
    	}
	}

	public void addStartTimer() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (mAutoRollRunnable == null) {
			mAutoRollRunnable = new AutoRollRunnable();
		}
	}

	public void startTimer() {
		if (mAutoRollRunnable != null) {
			mAutoRollRunnable.start();
		}
	}

	public void stopTimer() {
		if (mAutoRollRunnable != null) {
			mAutoRollRunnable.stop();
		}
	}

	private class AutoRollRunnable implements Runnable {
		boolean isRunning = false;

		public void run() {
			if(isRunning){
				if (hasNecessaryPMSGranted()) {
					// Once both permissions are granted, the SDK is initialized and polling stops.
					// The postDelayed below still queues one more run, which finds isRunning false
					// and does nothing.
					initDelaySDK();
					stopTimer();
				}
				index++;
				if(index > limit){
					stopTimer();
				}
				mHandler.postDelayed(this, mRollTime * 1000);
			}
		}
		
		public void start() {
			if (!isRunning) {
				isRunning = true;
				// Any queued copy is removed before posting, so starting never leaves two polls
				// pending.
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, mRollTime * 1000);
			}
		}

		public void stop() {
			if (isRunning) {
				mHandler.removeCallbacks(this);
				isRunning = false;
			}
		}
	}
    
	private boolean hasNecessaryPMSGranted() {
        // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must both be granted; if either is missing,
        // initSDK takes the polling path.
        return ActivityCompat.checkSelfPermission(ASCAdManager.getInstance().getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ASCAdManager.getInstance().getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

	public void initDelaySDK(){
	    InitParams initParams = new InitParams.Builder()
		 	.setDebug(false)
	        .build();
	    MobAdManager.getInstance().init(ASCAdManager.getInstance().getContext(), appID, initParams);
		native_inters = new NativeIntersModel();
		native_banner = new NativeBanner();
		// initFlag is set before the models load, and the flag getters test it along with their
		// null checks.
		initFlag = true;
		int tag = AdControl.getInstance().getNativeIntersIndex();
		native_inters.initNativeAd(tag, nativeId);
		// Splash and video use the two-argument constructor with their own number and name, while
		// the interstitial uses the default one.
		native_splash = new NativeIntersModel(7, "ad_splash_native");
		native_splash.initNativeAd(AdControl.getInstance().getNativeSplashIndex(), nativeId);
		native_video = new NativeIntersModel(8, "ad_video_native");
		native_video.initNativeAd(AdControl.getInstance().getNativeVideoIndex(), nativeId);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadNativeAdBanner();
			}
		}, 2000);
	}
	public void loadNativeAdBanner() {
		int tag = AdControl.getInstance().getNativeBannerIndex();
		// The banner is built only when AdControl enables native banners and has not marked the
		// banner hidden; otherwise this call does nothing.
		if(native_banner!=null && AdControl.getInstance().getNativeBannerEnable() && !AdControl.getInstance().isBannerHide()){
			native_banner.init(tag, nativeId);
		}
	}
	public void showNativeBanner() {
		if(native_banner!=null){
			native_banner.showNativeBanner();
		}
	}
	public void hideNativeBanner() {
		if(native_banner!=null){
			native_banner.hideNativeBanner();
		}
	}
	public void setNativeBannerPos(float x, float y) {
		if(native_banner!=null){
			native_banner.setNativeBannerPos(x, y);
		}
	}
	
	public void loadNativeAdInters(){
		if(native_inters!=null){
			native_inters.loadNativeAd(nativeId);
		}
	}
	public void showNativeAdInters(){
		if(native_inters!=null){
			native_inters.showNativeAd();
		}
	}
	public void hideNativeAdInters(){
		if(native_inters!=null){
			native_inters.hideNativeAd();
		}
	}
	public boolean getNativeIntersFlag(){
		boolean flag = false;
		if(initFlag && native_inters!=null )
		{
			if(!native_inters.getNativeFlag()){
				ASCAdManager.getInstance().getContext().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						loadNativeAdInters();	
					}
				});
			}
			flag = native_inters.getNativeFlag();
		}
		return flag;
	}
	public void loadNativeAdSplash() {
		if(native_splash!=null){
			native_splash.loadNativeAd(nativeId);
		}
	}
	public void showNativeAdSplash() {
		if(native_splash!=null){
			native_splash.showNativeAd();
		}
	}
	public void hideNativeAdSplash() {
		if(native_splash!=null){
			native_splash.hideNativeAd();
		}
	}
	public boolean getNativeSplashFlag() {
		return getModelFlag(native_splash);
	}
	public void loadNativeAdVideo() {
		if(native_video!=null){
			native_video.loadNativeAd(nativeId);
		}
	}
	public void showNativeAdVideo() {
		if(native_video!=null){
			native_video.showNativeAd();
		}
	}
	public void hideNativeAdVideo() {
		if(native_video!=null){
			native_video.hideNativeAd();
		}
	}
	public boolean getNativeVideoFlag() {
		return getModelFlag(native_video);
	}
	// As getNativeIntersFlag: whether the model holds a loaded ad, asking for one when it doesn't.
	private boolean getModelFlag(final NativeIntersModel model) {
		boolean flag = false;
		if(initFlag && model!=null)
		{
			if(!model.getNativeFlag()){
				ASCAdManager.getInstance().getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						model.loadNativeAd(nativeId);
					}
				});
			}
			flag = model.getNativeFlag();
		}
		return flag;
	}
}
