/*
 * Collects integer ad counters and online time into a JSON object under fixed key names. Each
 * setter overwrites its own key, and toString serializes only the keys that were set.
 */
package com.sollaza.adsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One period's ad show and click counts and online time; toString gives a JSON object of just
 * the values that were set, so a fresh one is "{}".
 */
public class UserAdData {

	/**
	 * Holds only the keys that have been set; calling the same setter twice keeps the last value.
	 */
	private JSONObject data = new JSONObject();

	/**
	 * A JSONException is printed and the key is left unset, so no setter ever throws.
	 */
	private void set(String key, int value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setBannerShowNum(int num) {
		set("bannerShowNum", num);
	}

	public void setBannerClickNum(int num) {
		set("bannerClickNum", num);
	}

	public void setIntersShowNum(int num) {
		set("intersShowNum", num);
	}

	public void setIntersClickNum(int num) {
		set("intersClickNum", num);
	}

	public void setVideoShowNum(int num) {
		set("videoShowNum", num);
	}

	public void setVideoClickNum(int num) {
		set("videoClickNum", num);
	}

	public void setSplashShowNum(int num) {
		set("splashShowNum", num);
	}

	public void setSplashClickNum(int num) {
		set("splashClickNum", num);
	}

	public void setNativeBannerShowNum(int num) {
		set("nativeBannerShowNum", num);
	}

	public void setNativeBannerClickNum(int num) {
		set("nativeBannerClickNum", num);
	}

	public void setNativeIntersShowNum(int num) {
		set("nativeIntersShowNum", num);
	}

	public void setNativeIntersClickNum(int num) {
		set("nativeIntersClickNum", num);
	}

	public void setNativeSplashShowNum(int num) {
		set("nativeSplashShowNum", num);
	}

	public void setNativeSplashClickNum(int num) {
		set("nativeSplashClickNum", num);
	}

	public void setNativeVideoShowNum(int num) {
		set("nativeVideoShowNum", num);
	}

	public void setNativeVideoClickNum(int num) {
		set("nativeVideoClickNum", num);
	}

	public void setOnlineTime(int time) {
		set("onlineTime", time);
	}

	/**
	 * For example, setBannerShowNum(3) followed by setOnlineTime(60) gives a JSON object with
	 * bannerShowNum 3 and onlineTime 60.
	 */
	@Override
	public String toString() {
		return data.toString();
	}
}
