/*
 * Keeps ad-display bookkeeping in private SharedPreferences. A device id lives in
 * "g_device_id.xml". Video counts, the last video and interstitial times, a first-display flag, a
 * level-end show count and a native show count live in "g_adControl.xml". Three values
 * (video_count, day_video_count and inters_time) are also cached in static fields: getters fill
 * these on first read, and setters update them before writing. The other values go to preferences
 * on every call. Each write uses commit(), which writes synchronously.
 */
package com.sollaza.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollaza.sdk.log.Log;

public class AdInfoSaveUtil {
		
	/**
	 * Zero doubles as "not yet loaded". While a cached value is 0 its getter reads preferences
	 * again, so a stored 0 is read on every call.
	 */
	protected static int video_count = 0;
	protected static int day_video_count = 0;
	protected static long inters_time = 0;
	protected static String uuid;
	
	public static String getDeviceID(Context c){
		SharedPreferences spf = c.getSharedPreferences("g_device_id.xml", Context.MODE_PRIVATE);
		// This only reads the id and returns "ad_null" when none is stored. The result is also
		// kept in the static uuid.
		uuid = spf.getString("device_id", "ad_null");
		return uuid;
	}
	
	public static int getDisplayVideoCount(Context c) {
		if(video_count == 0){
			SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			video_count = spf.getInt("video_count", 0);
		}
		return video_count;
	}
	public static void setDisplayVideoCount(Context c, int video_count) {
		// Returns without writing when the value matches the cached field, so setting 5 twice
		// commits only once.
		if(AdInfoSaveUtil.video_count == video_count){
			return;
		}
		AdInfoSaveUtil.video_count = video_count;
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putInt("video_count", video_count).commit();
	}
	public static int getDisplayDayVideoCount(Context c) {
		if(day_video_count == 0){
			SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			day_video_count = spf.getInt("day_video_count", 0);
		}
		return day_video_count;
	}
	public static void setDisplayDayVideoCount(Context c, int day_video_count) {
		if(AdInfoSaveUtil.day_video_count == day_video_count){
			return;
		}
		AdInfoSaveUtil.day_video_count = day_video_count;
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putInt("day_video_count", day_video_count).commit();
	}
	/**
	 * Returns false until setDisplayTimeFirst has stored true; nothing here sets it back to false.
	 */
	public static boolean getDisplayTimeFirst(Context c){
		//是否第一次调用显示
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return spf.getBoolean("time_flag", false);
	}
	public static void setDisplayTimeFirst(Context c){
		//是否第一次调用显示
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putBoolean("time_flag", true).commit();
	}
	public static long getDisplayVideoTime(Context c){
		/**
		 * 上次激励视频显示的时间
		 */
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return spf.getLong("video_time", 0);
	}
	public static void setDisplayVideoTime(Context c, long time){
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putLong("video_time", time).commit();
	}
	public static long getDisplayIntersTime(Context c){
		/**
		 * 上次插屏显示的时间
		 */
		if(inters_time==0){
			SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			inters_time = spf.getLong(	"inters_time", 0);
		}
		return inters_time;
	}
	public static void setDisplayIntersTime(Context c, long time){
		// The same rule as the count setters applies: a time equal to the cached one is not
		// committed again.
		if(inters_time == time){
			return;
		}
		inters_time = time;
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putLong("inters_time", time).commit();
	}
	/**
	 * Unlike the other counters, this one defaults to 1, not 0, before anything is stored.
	 */
	public static int getDisplayLevelIndex(Context c){
		//记录结束关卡调用显示的次数
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return spf.getInt("show_count", 1);
	}
	public static void setDisplayLevelIndex(Context c, int index){
		//记录结束关卡调用显示的次数
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putInt("show_count", index).commit();
	}
	public static int getDisplayNativeCount(Context c){
		//记录native显示的次数
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return spf.getInt("native_count", 0);
	}
	public static void setDisplayNativeCount(Context c, int index){
		//记录native显示的次数
		SharedPreferences spf = c.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		spf.edit().putInt("native_count", index).commit();
	}
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.e("ASCSDK_AD", "本软件的版本名：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package cannot be found. versionName itself is null if the manifest
        // declares none.
        return localVersion;
    }
}
