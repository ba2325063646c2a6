/*
 * Coordinates the ad SDK for one host activity, reached through the shared instance from
 * getInstance. init records the activity, starts the session clock, loads plugin info, then asks
 * AdControl for control info and initializes each plugin singleton. Configuration comes from
 * SDKParams and is turned into server URLs, IDs and flags, with defaults when a key is absent. The
 * lifecycle callback registered in the constructor reads the ad-shown and banner-click flags to
 * decide whether to show an in/out ad on return to the foreground, and it measures foreground time
 * for ASCUserInfo. Ad results reach registered listeners through numeric type codes.
 */
package com.sollaza.adsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sollaza.adsdk.base.AdActivityCallbackAdapter;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.base.IASCSDKAdListener;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.plugin.ASCFeed;
import com.sollaza.adsdk.plugin.ASCUserInfo;
import com.sollaza.adsdk.utils.NotificationsUtils;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.SDKParams;
import com.sollaza.sdk.base.IActivityCallback;
import com.sollaza.sdk.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ASCAdManager {

	/**
	 * Passed to ASCSDK by setASCSDKADVersion during init and logged there.
	 */
	private static final String ASCSDK_ADTOOL_VERSION = "2.0.0";
	private static ASCAdManager instance = null;
	/**
	 * Set by init or setContext and used for dialogs, runOnUiThread and the process check; null
	 * until one of those is called.
	 */
	private Activity context;
	/**
	 * Starts true, so the first onStart after launch shows no in/out ad; onStop sets it from
	 * isRunningForeground.
	 */
	private boolean isCurrentRunningForeground = true;
	/**
	 * Seconds since the epoch at which the current foreground stretch began; elapsed time is now
	 * minus this, e.g. timeStart 1000 and onStop at 1125 gives "125".
	 */
	private long timeStart = 0;
	/**
	 * Set by setUserAdInfo for non-banner keys and cleared by setCallbackForAdClose.
	 */
	private boolean isAdShow = false;       //广告展示标志
	/**
	 * Set when a banner click is reported, reset in onResume; while true, onStart skips the in/out
	 * ad.
	 */
	private boolean isBannerAdClick = false;

	/**
	 * Maps each known key to its AdControl enable getter; any other key leaves the result false.
	 */
	public boolean getAdInfoMsg(String key){
		boolean isBack = false;

		Log.d("ASCSDK_AD", "=================================== getAdInfoMsg key = " + key);

		switch (key){
			case "ad_banner":
				isBack = AdControl.getInstance().getBannerEnable();
				break;
			case "ad_splash":
				isBack = AdControl.getInstance().getSplashEnable();
				break;
			case "ad_video":
				isBack = AdControl.getInstance().getVideoEnable();
				break;
			case "ad_video_native":
				isBack = AdControl.getInstance().getNativeVideoEnable();
				break;
			case "ad_banner_native":
				isBack = AdControl.getInstance().getNativeBannerEnable();
				break;
			case "ad_inters":
				isBack = AdControl.getInstance().getIntersEnable();
				break;
			case "ad_splash_native":
				isBack = AdControl.getInstance().getNativeSplashEnable();
				break;
			case "ad_inters_native":
				isBack = AdControl.getInstance().getNativeIntersEnable();
				break;
		}

		Log.d("ASCSDK_AD", "=================================== getAdInfoMsg isBack = " + isBack);
		return isBack;
	}

	/**
	 * The per-key flag is consulted only when AdControl's service flag is true; otherwise
	 * defaultValue is returned unchanged.
	 */
	public boolean getAdInfoMsg(String key,boolean defaultValue)
	{
		boolean isBack = defaultValue;
		if(!AdControl.getInstance().getServiceFlag())
		{
			isBack = defaultValue;
		}
		else
		{
			isBack = getAdInfoMsg(key);
		}

		return isBack;
	}

	/**
	 * Null when params or the server base URL are missing; otherwise the base plus the configure
	 * path.
	 */
	public String getAdInfoURL(){
		if (getSDKParams() == null) {
			return null;
		}
		String ASCServerURL = getASCServerURL();
		if (ASCServerURL == null) {
			return null;
		}
		return ASCServerURL + "/advert/downAdConfigure";
	}

    /**
     * Absent, null or blank ASCSERVER_URL gives null. Otherwise all trailing slashes are removed
     * before the suffix is added, so a value ending in "//" still yields a single slash before
     * "ascpubserver".
     */
    public String getASCServerURL(){
		String ASCServerURL = null;
		if (getSDKParams() == null  || !getSDKParams().contains("ASCSERVER_URL")) {
			return null;
		} else {
			ASCServerURL = getSDKParams().getString("ASCSERVER_URL");
			if (ASCServerURL == null || ASCServerURL.trim().length() == 0) {
				return null;
			}
			while (ASCServerURL.endsWith("/")) {
				ASCServerURL = ASCServerURL.substring(0, ASCServerURL.length() - 1);
			}
			ASCServerURL = ASCServerURL + "/ascpubserver";
		}
		return ASCServerURL;
	}

	/**
	 * Returns 0 when params or the key are absent.
	 */
	public int getAppId() {
		if (getSDKParams() == null  || !getSDKParams().contains("ASC_APPID")) {
			return 0;
		} else  {
			return getSDKParams().getInt("ASC_APPID");
		}
	}

	/**
	 * Returns an empty string, not null, when the key is absent.
	 */
	public String getAppKey() {
		if (getSDKParams() == null  || !getSDKParams().contains("ASC_APPKEY")) {
			return "";
		} else  {
			return getSDKParams().getString("ASC_APPKEY");
		}
	}

	public Application getApplication() {
		return ASCSDK.getInstance().getApplication();
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Channel defaults to 0 when not configured.
	 */
	public int getCurrChannel() {
		if (getSDKParams() == null  || !getSDKParams().contains("ASC_Channel")) {
			return 0;
		}
		return getSDKParams().getInt("ASC_Channel");
	}

	/**
	 * Same null rules as getAdInfoURL, with the promo-games path.
	 */
	public String getElectInfoURL() {
		if (getSDKParams() == null) {
			return null;
		}
		String ASCServerURL = getASCServerURL();
		if (ASCServerURL == null) {
			return null;
		}
		return ASCServerURL + "/advert/downPromoGames";
	}

	public int getGameVerId() {
		return ASCSDK.getInstance().getGameVerId();
	}

	public int getMasterId() {
		return ASCSDK.getInstance().getMasterId();
	}

	public SDKParams getSDKParams() {
		return ASCSDK.getInstance().getSDKParams();
	}

	public String getUserId() {
		return ASCSDK.getInstance().getUserId();
	}

	/**
	 * context must be non-null, since getApplicationContext is called on it. Plugin info loads
	 * outside the try, so its exceptions reach the caller. Inside the try, a failure stops the
	 * remaining plugin inits but is only printed.
	 */
	public void init(Activity context) {
		Log.e("ASCSDK", "ASCSDK_ADTOOL_VERSION ==================== " + ASCAdManager.ASCSDK_ADTOOL_VERSION);

		// Starts the session clock used by onStop and onExit.
		timeStart = System.currentTimeMillis()/1000;

		setASCSDKADVersion();
		this.context = context;

        AdPluginFactory.getInstance().loadPluginInfo(context.getApplicationContext());

		try {
			//广告控制信息获取
			AdControl.getInstance().reqAdControlInfo();
			ASCUserInfo.getInstance().init(context);
			ASCAd.getInstance().init();
			ASCAdNative.getInstance().init();
			ASCElectGif.getInstance().init();
			ASCElect.getInstance().init();
			ASCFeed.getInstance().init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return adOpenFlag to enable or disable AD, true to enable AD while false
	 *         to disable
	 */
	public boolean isAdOpenFlag() {
		// Ads are treated as enabled unless the key is present and false.
		if (getSDKParams() == null  || !getSDKParams().contains("ASC_AD_OPEN_FLAG")) {
			return true;
		}
		return getSDKParams().getBoolean("ASC_AD_OPEN_FLAG");
	}

	public boolean isAdShow(){
		return isAdShow;
	}

	public boolean isGameTypeAd() {
		return ASCSDK.getInstance().isAdEnabled();
	}
	/**
	 * Requires context to be set; matches against this app's own process name.
	 */
	public boolean isRunningForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
		ActivityManager.RunningAppProcessInfo ai;
		do {
			if (!iterator.hasNext()) {
				Log.e("ASCSDK_AD", "Activity isRunningBackGround");
				return false;
			}
			// Stops at the first process of this app's name with foreground importance; reaching
			// the end of the list means background.
			// getRunningAppProcesses() can return null, which would throw here.
			ai = iterator.next();
		} while (ai.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || !ai.processName.equals(context.getApplicationInfo().processName));
		Log.e("ASCSDK_AD", "Activity isRunningForeGround");
		return true;
	}

	/**
	 * Defaults to false when not configured.
	 */
	public boolean isSingleGame() {
		if (getSDKParams() == null  || !getSDKParams().contains("ASC_SINGLE_GAME")) {
			return false;
		} else {
			return getSDKParams().getBoolean("ASC_SINGLE_GAME");
		}
	}

	/**
	 * Every listener is called in registration order. 100 is video, 101 interstitial, 102 splash
	 * and 103 banner; any other code reaches no listener method.
	 */
	public void onBackResult(int adType,String result) {
		Log.d("ASCSDK_AD", "onResult in ASCAdManager. code:" + adType + ";msg:" + result);
		Iterator<IASCSDKAdListener> it = listeners.iterator();
		while (it.hasNext()) {
			IASCSDKAdListener listener = it.next();
			switch (adType) {
				case 103:
					listener.onBannerResult(result);
					break;
				case 102:
					listener.onSplashResult(result);
					break;
				case 100:
					listener.onVideoResult(result);
					break;
				case 101:
					listener.onIntersResult(result);
					break;
			}
		}
	}

	//通知设置申请弹框提示
	public void requestNotificationSet(){
	    // Shows the prompt only when notifications are off. It builds an AlertDialog on context,
	    // so it needs an activity and the UI thread.
	    Log.d("ASCSDK_AD", "=================================== requestNotificationSet 1");
		boolean isEnabled = NotificationsUtils.isNotificationEnabled(context);
		//未开启通知开关
		if(!isEnabled){
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("请在“通知”中打开通知权限")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Log.d("ASCSDK_AD", "=================================== request notification pass");
						dialogInterface.cancel();
					}
				})
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();

						Intent intent = new Intent();
						// The settings intent is chosen by API level: the notification-settings
						// action with the package extra on 8.0 and above, the raw action with
						// package and uid extras from Lollipop, and app details settings on older
						// versions.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							//8.0手机以上
							intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
							intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
						}
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
							intent.putExtra("app_package", context.getPackageName());
							intent.putExtra("app_uid", context.getApplicationInfo().uid);//区别在这
						} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:" + context.getPackageName()));
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", context.getPackageName(), null));
						}
						context.startActivity(intent);
					}
				}).create();
			dialog.show();
			// Buttons are fetched after show(), because getButton returns null until the dialog
			// has been shown.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		}
	}

	/**
	 * Silently drops r while no activity is set.
	 */
	public void runOnMainThread(Runnable r) {
		if (context != null) {
			context.runOnUiThread(r);
		}
	}

	/**
	 * 广告sdk版本号
	 */
	public void setASCSDKADVersion() {
		ASCSDK.getInstance().setASCSDKADVersion(ASCSDK_ADTOOL_VERSION);
	}

	public void setActivityCallback(IActivityCallback callback) {
		ASCSDK.getInstance().setActivityCallback(callback);
	}

	/**
	 * isAdShow is cleared before the reward check, so it is reset even when nothing is reported.
	 * For "ad_video", result false reports "0". Other keys report "0" only when click reward is on
	 * and result is false, and "1" otherwise. Everything goes to listeners as code 100,
	 * onVideoResult.
	 */
	public void setCallbackForAdClose(String adkInfo, boolean result)
	{
		isAdShow = false;

		//视频无激励不发送请求
		if(!AdControl.getInstance().getVideoRewardActive())
		{
			return;
		}

		boolean isBack = false;
		if(adkInfo.equals("ad_video"))
		{
			isBack = !result;
		}
		else
		{
			isBack =  AdControl.getInstance().getVideoClickReward() && (!result);
		}

		String reType = isBack ? "0":"1";
		getInstance().onBackResult(100, reType);
	}

	public void setContext(Activity activity) {
		context = activity;
	}

	/**
	 * Registration ignores nulls and duplicates; nothing removes a listener.
	 */
	private List<IASCSDKAdListener> listeners = new ArrayList<>();
	public void setSDKListener(IASCSDKAdListener listener) {
		if(listeners.contains(listener)) return;
		if(listener != null) listeners.add(listener);
	}

	/**
	 * Any key other than 1 or 5 marks an ad as shown whatever the value. Keys 1 and 5 set the
	 * banner-click flag only when value is 2. The pair is always forwarded to ASCUserInfo.
	 */
	public void setUserAdInfo(int key,int value)
	{
		if (key != 1 && key != 5) {
			// 非banner类广告展示
			isAdShow = true;
		} else if (value == 2) {
			// banner广告点击
			isBannerAdClick = true;
		}

		// 活跃数据
		ASCUserInfo.getInstance().setAdInfoMsg(key, value);
	}

	/**
	 * Same null rules as getAdInfoURL, with the data-collection path.
	 */
	public String uploadDataURL() {
		if (getSDKParams() == null) {
			return null;
		}
		String ASCServerURL = getASCServerURL();
		if (ASCServerURL == null) {
			return null;
		}
		return ASCServerURL + "/advert/collectUserAdData";
	}

	/**
	 * Registered with ASCSDK by the constructor, so ASCSDK delivers the host activity's lifecycle
	 * events to this instance.
	 */
	private AdActivityCallbackAdapter adActivityCallback = new AdActivityCallbackAdapter() {

		@Override
		public void onExit() {
			Log.e("ASCSDK_AD", ">>>>>>>>>>>>>>>>>>> activity click exit");
			// Saves time since the last timeStart without resetting it, since the app is exiting.
			String time = String.valueOf(System.currentTimeMillis()/1000-timeStart);
			//用户停留时长
			ASCUserInfo.getInstance().setUserInlineTime(time);
			//保存用户停留时长，广告配置
			ASCUserInfo.getInstance().saveDataForActive();
		}

		@Override
		public void onResume() {
            Log.e("ASCSDK_AD", ">>>>>>>>>>>>>>>>>>> activity onResume");
            // Android calls onStart before onResume, so a banner click still suppresses the in/out
            // ad in onStart before this reset clears it.
            isBannerAdClick = false;
		}

		@Override
		public void onStart() {
			// Acts only when the last onStop found the app in the background, not on every
			// activity start.
			if (!isCurrentRunningForeground) {
				isCurrentRunningForeground = true;

				Log.e("ASCSDK_AD", "=================== showInOutAd isAdShow ： " + isAdShow+ " isBannerAdClick : "+isBannerAdClick);
				//广告未展示才弹出切入广告
				if(!isAdShow  && !isBannerAdClick)
				{
				    AdControl.getInstance().showInOutAd();
                }

				Log.e("ASCSDK_AD", ">>>>>>>>>>>>>>>>>>>切回前台 activity process");
				// Restarts the clock so the next background save counts only this foreground
				// stretch.
				timeStart = System.currentTimeMillis()/1000;
			}
		}


		@Override
		public void onStop() {
			// If another process entry of this app is still foreground, this stays true and
			// nothing is saved.
			isCurrentRunningForeground = isRunningForeground();
			if (!isCurrentRunningForeground) {
				Log.e("ASCSDK_AD", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
				// Elapsed seconds as a string; the clock is then restarted so a later onExit does
				// not count this stretch twice.
				String time = String.valueOf(System.currentTimeMillis()/1000-timeStart);
				//用户停留时长
				ASCUserInfo.getInstance().setUserInlineTime(time);
				timeStart = System.currentTimeMillis()/1000;
				//保存用户停留时长，广告配置
				ASCUserInfo.getInstance().saveDataForActive();
			}
		}
	};
	/**
	 * Each new instance registers its own callback with ASCSDK.
	 */
	public ASCAdManager() {
		setActivityCallback(adActivityCallback);
	}

	/**
	 * 广告SDK主入口
	 */
	public static ASCAdManager getInstance() {
		// Created lazily on first access; later calls return the same object.
		if (instance == null) {
			instance = new ASCAdManager();
		}
		return instance;
	}

}
