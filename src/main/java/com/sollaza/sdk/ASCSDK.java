/*
 * Holds process-wide SDK state in a singleton created on first use. init remembers the Application
 * and reads the settings asset into SDKParams. The getters derive ids and the ad switch from those
 * settings, and the lifecycle methods pass each event to every registered callback. getUserId
 * reads the stored Application, so it needs init to have run. The settings getters return 0 or
 * false until init has run.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.sollaza.sdk.base.IActivityCallback;
import com.sollaza.sdk.log.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The core SDK: the game starts it from its Activity with init, which loads the game's settings
 * from the assets, and forwards the Activity's lifecycle to it, which hands each event to every
 * registered callback.
 */
public class ASCSDK {

	private static final String CONFIG_FILE = "asc_sdk_config.properties";
	private static ASCSDK instance;

	private Application application;
	private SDKParams sdkParams;
	private String adVersion;
	private List<IActivityCallback> activityCallbacks = new ArrayList<>();

	private ASCSDK() {
	}

	public static ASCSDK getInstance() {
		if (instance == null) {
			instance = new ASCSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		application = activity.getApplication();
		Properties configs = new Properties();
		String content = SDKTools.getAssetConfigs(activity, CONFIG_FILE);
		try {
			// A missing asset (null content) or a failed load leaves configs empty, so init still
			// builds SDKParams with no settings instead of failing.
			if (content != null) {
				configs.load(new StringReader(content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each init call replaces the previous settings.
		sdkParams = new SDKParams(configs);
		Log.d("ASCSDK", "ASCSDK init, params: " + configs.size());
	}

	public Application getApplication() {
		return application;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	/**
	 * A per-install id, created once and kept in the g_device_id.xml preferences.
	 */
	public String getUserId() {
		// Reads the Application stored by init, so init must come first.
		SharedPreferences spf = application.getSharedPreferences("g_device_id.xml", Application.MODE_PRIVATE);
		String userId = spf.getString("device_id", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is stored before it is returned and later
			// calls read the same value.
			spf.edit().putString("device_id", userId).commit();
		}
		return userId;
	}

	public int getMasterId() {
		// Before init, sdkParams is null and this returns 0.
		return sdkParams == null ? 0 : sdkParams.getInt("ASC_MASTERID");
	}

	public int getGameVerId() {
		return sdkParams == null ? 0 : sdkParams.getInt("ASC_GAMEVERID");
	}

	public boolean isAdEnabled() {
		return sdkParams != null && sdkParams.getBoolean("ASC_AD_ENABLED");
	}

	public void setASCSDKADVersion(String version) {
		adVersion = version;
		Log.d("ASCSDK", "ad SDK version: " + adVersion);
	}

	public void setActivityCallback(IActivityCallback callback) {
		// Null and already registered callbacks are ignored, so each callback gets each event
		// once, in the order of registration.
		if (callback != null && !activityCallbacks.contains(callback)) {
			activityCallbacks.add(callback);
		}
	}

	public void onStart() {
		// Looping over a copy lets a callback register another during the event without a
		// ConcurrentModificationException; the new one receives events from the next one on.
		for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
			callback.onStart();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
			callback.onStop();
		}
	}

	public void onResume() {
		for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
			callback.onResume();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
			callback.onDestroy();
		}
	}

	public void onExit() {
		for (IActivityCallback callback : new ArrayList<>(activityCallbacks)) {
			callback.onExit();
		}
	}
}
