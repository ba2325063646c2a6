/*
 * Holds the server-driven ad and cross-promotion settings in one shared instance and answers the
 * ad plugins' questions about what may be shown. reqAdControlInfo starts two background tasks that
 * fetch JSON through ASCAdProxy. Each task checks that the response targets this app's game and
 * channel, then copies its sections into the fields; until a task finishes, its getters return the
 * field defaults. Pacing for interstitials and videos combines these fields with counters and
 * timestamps persisted through AdInfoSaveUtil, and several checks draw from WeightRandom using
 * configured weights. When promotion data arrives, the gif and standard promotion views are
 * initialised.
 */
package com.sollaza.adsdk.control;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.service.ASCAdProxy;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;
import com.sollaza.sdk.log.Log;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdControl {
	
	/**
	 * Set true once a control response matching this app's game and channel has been read, even if
	 * its mainSwitch is off.
	 */
	private boolean ad_request_back = false; // 是否已经请求过广告控制信息
	/**
	 * Last result of getTypeForIntersTurn: 0 when no turn is made, otherwise 1, 2 or 4.
	 */
	private int save_flag_type = 0; // 保存上次展示的插屏广告类型
	/**
	 * Last result of getVideoCallbackType, from 0 to 6.
	 */
	private int save_video_flag_type = 0; // 保存上次播放的视频广告类型
	
	/**
	 * Millisecond time stamp stored just before setAdInfoSaveDate runs; that method compares it
	 * with the saved day of the daily video count.
	 */
	private long date_mill_now = 0; // 保存当前时间
	private boolean video_watch_active = false; // 视频广告是否观看激活
	
	private boolean ad_banner_flag = false; // 三方banner开关
	private boolean ad_inters_flag = false; // 三方插全屏开关
	private boolean ad_splash_flag = false; 
	private boolean ad_video_flag = false; // 视频广告开关
	
	private boolean ad_native_banner_flag = false; // 信息流banner开关
	private boolean ad_native_inters_flag = false; // 信息流插全屏开关
	private boolean ad_native_splash_flag = false; 
	private boolean ad_native_video_flag = false; // 信息流视频广告开关
	
	private boolean ad_feed_flag = false; 
	
	/**
	 * Seconds. A value of 0, which optInt also gives for a missing refreshRate, becomes 30 in
	 * getBannerUpdateTime.
	 */
	private int banner_update_time = 30; // banner刷新时间间隔
	private int banner_close_reload_time = 15; // banner关闭后多久再次请求时间间隔
	/**
	 * Chooses which banner kind wins, "banner" or "nativeBanner". A banner section without
	 * priority sets this to the empty string, which turns both banner kinds off.
	 */
	private String banner_priority = "banner";
	
	private boolean isBannerHide = false;
	private boolean isBannerShow = false;
	
	/**
	 * Count pacing (startNum, intervalNum), checked in getInterControlPass against the persisted
	 * display index.
	 */
	private int inters_begin_count = 0;
	private int inters_interval_count = 0;
	/**
	 * Time pacing in seconds (startTime, intervalTime), multiplied by 1000 before being compared
	 * with millisecond gaps.
	 */
	private int inters_begin_times = 0; 
	private int inters_interval_times = 0;
	
	/**
	 * A cap of 0 means unlimited: getVideoControlPass skips it, and the add methods then record
	 * nothing.
	 */
	private int video_total = 0; // 视频广告总控值
	private int video_count_day = 0; // 视频广告每天播放次数的总控值
	private String video_callback_type = ""; // 视频回调时的类型
	private boolean video_click_reward = false; // 视频是否需要激活才能有奖励
	
	/**
	 * Style indexes read from adNativeControl and returned unchanged by their getters.
	 */
	private int native_banner_index = 0;
	private int native_inters_index = 0;
	private int native_splash_index = 0;
	private int native_video_index = 0;
	
	
	private boolean inters_turn_flag = false; // 插屏、开屏、原生插屏广告的相互转化
	/**
	 * Weights for choosing between interstitial, splash and native interstitial; each weight
	 * counts only while its own ad type is enabled.
	 */
	private int inters_ratio_self = 0;
	private int inters_turn_splash_ratio = 0;
	private int inters_turn_native_ratio = 0;
	
	/**
	 * When enabled, showInOutAd shows the ad kind named by ad_in_out_type.
	 */
	private boolean ad_in_out_flag = false;
	private String ad_in_out_type = "";
	
	private boolean banner_move_flag = false;
	private String banner_move_direction = "";
	private int banner_move_dp = 0;
	
	private boolean native_click_flag = false;
	private boolean native_click_first = false;
	private String native_click_ratio = "";
	
	private boolean elect_main_flag = false;
	private boolean elect_full_flag = false;
	private boolean elect_more_flag = false;
	private boolean elect_gif_flag = false; // gif开关
	/**
	 * Display limits default to 5, the same fallback the promotion parser uses when maxDisplay is
	 * absent.
	 */
	private int elect_game_total = 5;
	private int elect_gameGif_total = 5;
	private String elect_priority = "moreGames";
	private String elect_show_ratio = "";
	private String elect_showGif_ratio = "";
	
	/**
	 * Promotion game lists kept as JSON array text, or "" when the response has none.
	 */
	private String elect_game_data = "";
	private String elect_gameGif_data = "";
	
	/**
	 * Created on the first getInstance call and then shared by all callers.
	 */
	private static AdControl instance = null;
	
	private AdControl() {
	}
	
	public static AdControl getInstance() {
		if (instance == null) {
			instance = new AdControl();
		}
		return instance;
	}
	
	@SuppressLint("NewApi")
	private void startAdJudgeTask() {
		GetAdInfoTask task = new GetAdInfoTask();
		// On these versions plain execute queues tasks on a serial executor, so the thread pool
		// lets the control fetch and the promotion fetch run in parallel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}	
	}
	
	@SuppressLint("NewApi")
	private void startGetElectDataTask() {
		GetElectData task = new GetElectData();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}	
	}
	
	/**
	 * Increments the persisted daily video count only when a daily cap is configured.
	 * setAdInfoSaveDate resets this counter when the calendar date changes.
	 */
	public void addDayVideoCount() {
		if (video_count_day > 0) {
			int cnt = AdInfoSaveUtil.getDisplayDayVideoCount(ASCAdManager.getInstance().getContext());
			cnt ++;
			AdInfoSaveUtil.setDisplayDayVideoCount(ASCAdManager.getInstance().getContext(), cnt);
		}
	}
	
	/**
	 * Works like addDayVideoCount but for the lifetime total, which this class never resets.
	 */
	public void addTotalVideoCount() {
		if (video_total > 0) {
			int cnt = AdInfoSaveUtil.getDisplayVideoCount(ASCAdManager.getInstance().getContext());
			cnt ++;
			AdInfoSaveUtil.setDisplayVideoCount(ASCAdManager.getInstance().getContext(), cnt);
		}
	}
	
	public int getBannerCloseReloadTime() {
		int time = banner_close_reload_time;
		Log.d("ASCSDK_AD", "=================================== Banner reload time = " + time);
		// Zero means not configured, which includes a missing loadIntervalTime. For example, 20
		// gives 20000 ms and 0 gives 15000 ms.
		if (time == 0) {
			time = 15;
		}
		return time * 1000;
	}
	
	public boolean getBannerEnable() {
		// If native banners are off but preferred, the plain banner switch decides alone.
		// Otherwise the banner needs its switch on and priority "banner". Example: priority
		// "nativeBanner", native on and banner on gives false here, so the native banner is used
		// instead.
		if (!ad_native_banner_flag && getInstance().getBannerPriority().equals("nativeBanner")) {
			return ad_banner_flag;
		}
		return (ad_banner_flag & getInstance().getBannerPriority().equals("banner"));
	}
	
	public String getBannerMoveDirect() {
		return banner_move_direction;
	}
	
	public int getBannerMoveDistance() {
		Log.d("ASCSDK_AD", "ratio ================= banner_move_dp = " + banner_move_dp);
		return banner_move_dp;
	}
	
	public boolean getBannerMoveFlag() {
		return banner_move_flag;
	}
	
	public int getBannerUpdateTime() {
		int time = banner_update_time;
		// A value of 0 falls back to 30 s; the result is in milliseconds, so 45 becomes 45000.
		if (time == 0) {
			time = 30;
		}
		return time * 1000;
	}
	
	public String getBannerPriority() {
		return banner_priority;
	}
	
	public long getDateNow() {
		return date_mill_now;
	}

	public boolean getEnableInOut() {
		return ad_in_out_flag;
	}
	
	public String getElectGameData() {
		return elect_game_data;
	}
	
	public String getElectGameGifData() {
		return elect_gameGif_data;
	}
	
	public boolean getElectGifFlag() {
		return elect_gif_flag;
	}
	
	public boolean getElectMainFlag() {
		return elect_main_flag;
	}
	
	public boolean getElectMoreFlag() {
		// At most one of the more-games and full-screen promotion flags can be true, since
		// priorityLevel must equal "moreGames" here and "bigScreen" in getElectFullFlag.
		return (elect_more_flag & getElectPriority().equals("moreGames"));
	}
	
	public String getElectPriority() {
		return elect_priority;
	}
	
	public boolean getElectFullFlag() {
		return (elect_full_flag & getElectPriority().equals("bigScreen"));
	}
	
	public boolean getFeedEnable() {
		return ad_feed_flag;
	}
	
	public int getGameGifTotal() {
		return elect_gameGif_total;
	}
	
	public int getGameTotal() {
		return elect_game_total;
	}
	
	public String getInOutType() {
		return ad_in_out_type;
	}
	
	public boolean getInterControlPass() {
		// The incremented index is saved before any check, so every call advances the count,
		// including rejected ones.
		int index = AdInfoSaveUtil.getDisplayLevelIndex(ASCAdManager.getInstance().getContext());
		AdInfoSaveUtil.setDisplayLevelIndex(ASCAdManager.getInstance().getContext(), index + 1);
		// 按次数控制
		if (inters_begin_count > 1 && inters_interval_count == 0) {
			// With only a start count, calls below it are blocked; startNum 3 blocks indexes 0 to
			// 2 and lets every later call through. A start count of 1 or less with no interval
			// sets no count limit.
			if (index < inters_begin_count) {
				Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 1");
				return false;
			}
		} else if (inters_interval_count > 1) {
			// With an interval above 1, only the start index passes and then every interval+1
			// calls after it; startNum 2 with intervalNum 2 lets indexes 2, 5 and 8 through. An
			// interval of exactly 1 sets no count limit.
			int offset = index - inters_begin_count;
			if (offset < 0 || offset % (inters_interval_count + 1) != 0) {
				Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 2");
				return false;
			}
		}
		// 按时间控制
		long last_time = AdInfoSaveUtil.getDisplayIntersTime(ASCAdManager.getInstance().getContext());
		// left is the number of milliseconds since the stored interstitial time. reqAdControlInfo
		// seeds that time on first use, and the interval branch below refreshes it.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		long left = calendar.getTimeInMillis() - last_time;
		Log.d("ASCSDK_AD", "=============== showIntersControl left time = " + left);
		// This branch runs only when no interval time is set, and only until it first passes,
		// because passing stores the first-time flag. When both a start time and an interval time
		// are set, only the interval rule applies.
		if (inters_begin_times > 0 && inters_interval_times == 0
				&& !AdInfoSaveUtil.getDisplayTimeFirst(ASCAdManager.getInstance().getContext())) {
			if (left < inters_begin_times * 1000) {
				Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 3");
				return false;
			}
			AdInfoSaveUtil.setDisplayTimeFirst(ASCAdManager.getInstance().getContext());
		} else if (inters_interval_times > 0) {
			// Blocks until intervalTime seconds have passed since the stored time; for example, 60
			// s with 45000 ms elapsed fails. A pass stores now, so the next interval is measured
			// from this call.
			if (left - inters_interval_times * 1000 < 0) {
				Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 4");
				return false;
			}
			AdInfoSaveUtil.setDisplayIntersTime(ASCAdManager.getInstance().getContext(), calendar.getTimeInMillis());
		}
		return true;
	}
	
	public boolean getIntersEnable() {
		return ad_inters_flag;
	}

	public boolean getNativeBannerEnable() {
		// Returns false whenever the native plugin's isHave is false. Otherwise it mirrors
		// getBannerEnable: with plain banners off but preferred, the native switch decides alone;
		// else it also needs priority "nativeBanner".
		if (!ASCAdNative.getInstance().isHave()) {
			return false;
		}
		if (!ad_banner_flag && getInstance().getBannerPriority().equals("banner")) {
			return ad_native_banner_flag;
		}
		return (ad_native_banner_flag & getInstance().getBannerPriority().equals("nativeBanner"));
	}
	
	public int getNativeBannerIndex() {
		return native_banner_index;
	}
	
	public boolean getNativeClickMiss() {
		if (!native_click_flag) {
			return false;
		}
		// With firstSwitch on, the first call made while the persisted native count is 0 returns
		// true and stores 1, so later calls fall through to the ratio.
		if (native_click_first) {
			int click_first_cnt = AdInfoSaveUtil.getDisplayNativeCount(ASCAdManager.getInstance().getContext());
			if (click_first_cnt == 0) {
				// 第一次
				click_first_cnt ++;
				AdInfoSaveUtil.setDisplayNativeCount(ASCAdManager.getInstance().getContext(), click_first_cnt);
				return true;
			}
		}
		// Ratio format is "A:B", for example "3:1", with weights for true and false. A ratio that
		// is missing or has no colon counts as none and gives false.
		String[] array = native_click_ratio.split(":"); // A:B
		if (array.length < 2) {
			return false;
		}
		// The two integer parts become the first two weights, with 0 as the third; a result of "A"
		// maps to true and anything else to false.
		int sp = Integer.parseInt(array[0]);
		int into = Integer.parseInt(array[1]);
		Log.d("ASCSDK_AD", "ratio ================= sp = " + sp + " in = " + into);
		WeightRandom wr = new WeightRandom();
		String flag = wr.getRandomForInters(sp, into, 0);
		if (flag.equals("A")) {
			return true;
		} else if (flag.equals("B")) {
			return false;
		} else {
			return false;
		}
	}
	
	public boolean getNativeIntersEnable() {
		// The native interstitial, splash and video switches each count only after isHave returns
		// true.
		if (!ASCAdNative.getInstance().isHave()) {
			return false;
		}
		return ad_native_inters_flag;
	}
	
	public int getNativeIntersIndex() {
		return native_inters_index;
	}
	
	public boolean getNativeSplashEnable() {
		if (!ASCAdNative.getInstance().isHave()) {
			return false;
		}
		return ad_native_splash_flag;
	}
	
	public int getNativeSplashIndex() {
		return native_splash_index;
	}

	public boolean getNativeVideoEnable() {
		if (!ASCAdNative.getInstance().isHave()) {
			return false;
		}
		return ad_native_video_flag;
	}
	
	public int getNativeVideoIndex() {
		return native_video_index;
	}
	
	public int getSaveFlagType() {
		return save_flag_type;
	}
	
	public int getSaveVideoFlagType() {
		return save_video_flag_type;
	}
	
	public boolean getServiceFlag() {
		return ad_request_back;
	}
	
	public boolean getSplashEnable() {
		return ad_splash_flag;
	}
	
	public int getTypeForIntersTurn() {
		// With the combine switch off, 0 is returned and also recorded in save_flag_type.
		if (!inters_turn_flag) {
			save_flag_type = 0;
			return 0;
		}
		int inters_ratio = 0;
		int splash_ratio = 0;
		int native_ratio = 0;
		// A type's weight stays 0 unless that type is enabled, so a disabled type cannot be drawn.
		// If all three weights are 0, no draw is made and 0 is returned.
		if (getIntersEnable()) {
			inters_ratio = inters_ratio_self;
		}
		if (getSplashEnable()) {
			splash_ratio = inters_turn_splash_ratio;
		}
		if (getNativeIntersEnable()) {
			native_ratio = inters_turn_native_ratio;
		}
		if (inters_ratio == 0 && splash_ratio == 0 && native_ratio == 0) {
			save_flag_type = 0;
			return 0;
		}
		WeightRandom wr = new WeightRandom();
		// "A" maps to 1 (interstitial) and "B" to 2 (splash). "C" maps to 4 (native interstitial)
		// but falls back to 1 when getNativeIntersFlag is false.
		String flag = wr.getRandomForInters(inters_ratio, splash_ratio, native_ratio);
		if (flag.equals("A")) {
			save_flag_type = 1;
			return 1;
		} else if (flag.equals("B")) {
			save_flag_type = 2;
			return 2;
		} else if (flag.equals("C")) {
			if (ASCAdNative.getInstance().getNativeIntersFlag()) {
				save_flag_type = 4;
				return 4;
			} else {
				save_flag_type = 1;
				return 1;
			}
		}
		return 0;
	}
	
	public int getVideoCallbackType() {
		// Translates the rewardCallback name into a code from 1 to 6, and an unknown or empty name
		// gives 0. The code is also stored for getSaveVideoFlagType.
		int type = 0;
		switch (video_callback_type) {
			case "intersReward":
				type = 1;
			break;
			case "splashReward":
				type = 2;
			break;
			case "oneselfVideo":
				type = 3;
			break;
			case "intersNativeReward":
				type = 4;
			break;
			case "splashNativeReward":
				type = 5;
			break;
			case "nativeVideo":
				type = 6;
			break;
		}
		save_video_flag_type = type;
		return type;
	}
	
	public boolean getVideoClickReward() {
		return video_click_reward;
	}
	
	public boolean getVideoControlPass() {
		// The lifetime cap blocks once the stored count reaches it; totalVideo 10 with 10 recorded
		// returns false.
		if (video_total > 0) {
			int cnt = AdInfoSaveUtil.getDisplayVideoCount(ASCAdManager.getInstance().getContext());
			if (cnt >= video_total) {
				Log.d("ASCSDK_AD", "=================================== getVideoControlPass video_cnt = " + cnt + "total = " + video_total);
				return false;
			}
		}
		if (video_count_day > 0) {
			int day_cnt = AdInfoSaveUtil.getDisplayDayVideoCount(ASCAdManager.getInstance().getContext());
			// The daily cap blocks on its own, whether or not a total cap is set.
			if (day_cnt >= video_count_day) {
				Log.d("ASCSDK_AD", "=================================== getVideoControlPass video_cnt = " + day_cnt + "day total = " + video_count_day);
				return false;
			}
		}
		return true;
	}
	
	public int getVideoCountDay() {
		return video_count_day;
	}
	
	public boolean getVideoEnable() {
		return ad_video_flag;
	}
	
	public boolean getVideoRewardActive() {
		return video_watch_active;
	}
	
	public int getVideoTotal() {
		return video_total;
	}
	
	public boolean isBannerHide() {
		return isBannerHide;
	}
	
	public boolean isBannerShow() {
		return isBannerShow;
	}
	
	public boolean isElectCanShowForGifRatio() {
		// Same "A:B" weighting as the native click ratio, false when popupRatio for the gif section
		// is missing or has no colon.
		String[] array = elect_showGif_ratio.split(":"); // A:B
		if (array.length < 2) {
			return false;
		}
		int sp = Integer.parseInt(array[0]);
		int into = Integer.parseInt(array[1]);
		Log.d("ASCSDK_AD", "ratio gif ================= sp = " + sp + " in = " + into);
		WeightRandom wr = new WeightRandom();
		String flag = wr.getRandomForInters(sp, into, 0);
		if (flag.equals("A")) {
			return true;
		} else if (flag.equals("B")) {
			return false;
		} else {
			return false;
		}
	}
	
	public boolean isElectCanShowForRatio() {
		// popupRatio from promoData is read as "A:B" weights. A draw of "A" gives true, any other
		// result gives false, and a value without a colon gives false.
		String[] array = elect_show_ratio.split(":"); // A:B
		if (array.length < 2) {
			return false;
		}
		int sp = Integer.parseInt(array[0]);
		int into = Integer.parseInt(array[1]);
		Log.d("ASCSDK_AD", "ratio ================= sp = " + sp + " in = " + into);
		WeightRandom wr = new WeightRandom();
		String flag = wr.getRandomForInters(sp, into, 0);
		if (flag.equals("A")) {
			return true;
		} else if (flag.equals("B")) {
			return false;
		} else {
			return false;
		}
	}
	
	public void reqAdControlInfo() {
		// Seeds the interstitial time on first use, so time pacing in getInterControlPass measures
		// from the first request rather than from zero.
		if (AdInfoSaveUtil.getDisplayIntersTime(ASCAdManager.getInstance().getContext()) == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			AdInfoSaveUtil.setDisplayIntersTime(ASCAdManager.getInstance().getContext(), calendar.getTimeInMillis());
		}
		// Both fetches finish asynchronously, so callers can query before they are done and
		// receive the defaults, such as every ad switch false.
		startAdJudgeTask();
		startGetElectDataTask();
	}
	
	public void setAdInfoSaveDate(int day_count) {
		// A saved time of 0 means no day has been recorded yet, so the daily count starts at 0 and
		// today is stored. This relies on setDateNow having been called first, as GetAdInfoTask
		// does. Example: a save at 23:50 and a check at 00:10 the next day differ in date, so the
		// count resets.
		long save_time = AdInfoSaveUtil.getDisplayVideoTime(ASCAdManager.getInstance().getContext());
		if (save_time == 0) {
			AdInfoSaveUtil.setDisplayDayVideoCount(ASCAdManager.getInstance().getContext(), 0);
			AdInfoSaveUtil.setDisplayVideoTime(ASCAdManager.getInstance().getContext(), getDateNow());
		} else {
			Date now = new Date(getDateNow());
			Date save = new Date(save_time);
			// The reset fires whenever the calendar date differs from the saved one.
			if (now.getDate() != save.getDate() || now.getMonth() != save.getMonth() || now.getYear() != save.getYear()) {
				AdInfoSaveUtil.setDisplayDayVideoCount(ASCAdManager.getInstance().getContext(), 0);
				AdInfoSaveUtil.setDisplayVideoTime(ASCAdManager.getInstance().getContext(), getDateNow());
			}
		}
	}
	
	public void setBannerHide(boolean isBannerHide) {
		this.isBannerHide = isBannerHide;
	}
	
	public void setBannerShow(boolean isBannerShow) {
		this.isBannerShow = isBannerShow;
	}
	
	public void setDateNow(long date) {
		date_mill_now = date;
	}
	
	public void setVideoRewardActive(boolean flag) {
		video_watch_active = flag;
	}
	
	public void showInOutAd() {
		// Nothing happens when the switch is off or the type is none of the four names. Otherwise
		// the matching ad is shown only if its plugin's flag getter returns true.
		if (!ad_in_out_flag) {
			return;
		}
		Log.d("ASCSDK_AD", "method to showInOutAd ====== type : " + ad_in_out_type);
		switch (ad_in_out_type) {
			case "inters":
				if (ASCAd.getInstance().getIntersFlag()) {
					ASCAd.getInstance().showInters();
				}
			break;
			case "splash":
				if (ASCAd.getInstance().getSplashFlag()) {
					ASCAd.getInstance().showSplash();
				}
			break;
			case "nativeInters":
				if (ASCAdNative.getInstance().getNativeIntersFlag()) {
					ASCAdNative.getInstance().showNativeAdInters();
				}
			break;
			case "nativeSplash":
				if (ASCAdNative.getInstance().getNativeSplashFlag()) {
					ASCAdNative.getInstance().showNativeAdSplash();
				}
			break;
		}
	}
	
	
	/**
	 * Fetches the ad control JSON off the main thread and writes each section it finds into the
	 * outer fields; onPostExecute only logs an empty result.
	 */
	class GetAdInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			Log.d("ASCSDK_AD", "before to GetAdInfoTask from ascserver..." );
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			Log.d("ASCSDK_AD", "begin to GetAdInfoTask from ascserver..."+ System.currentTimeMillis());
			String result = ASCAdProxy.getAdFlagToApp();
			Log.d("ASCSDK_AD", "end to GetAdFlagTask from ascserver..."+ System.currentTimeMillis());
			// A missing or blank response leaves every field untouched.
			if(result == null || result.trim().length() == 0){
				Log.d("ASCSDK_AD", "GetAdInfoTask from ascserver failed.");
				return "";
			}
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				// The response is applied only when its gameId and channelId match this app's id
				// and channel as strings. A response that does not match is ignored, though its
				// text is still returned.
				if (jsonObject.optString("gameId").equals(ASCAdManager.getInstance().getAppId() + "") &&
						jsonObject.optString("channelId").equals(ASCAdManager.getInstance().getCurrChannel() + "")) {
					
					ad_request_back = true;
					boolean main_flag = jsonObject.optBoolean("mainSwitch");
					// With mainSwitch off nothing else is read, so every switch keeps its default
					// of false.
					if (!main_flag) {
						return "";
					}
					
					Log.d("ASCSDK_AD", "ad config ========================== ok");
					
					// Each section is optional nested JSON; optString gives its text, which is
					// parsed again. Inside a section the opt getters give false, 0 or "" for
					// absent keys, so a present section overwrites all of its fields.
					if (!jsonObject.isNull("adSwitch") && jsonObject.optString("adSwitch").trim().length() > 0) {
						JSONObject ad_js = new JSONObject(jsonObject.optString("adSwitch"));
						Log.d("ASCSDK_AD", "adSwitch ========================== msg : " + ad_js.toString());
						ad_banner_flag = ad_js.optBoolean("bannerSwitch");
						ad_inters_flag = ad_js.optBoolean("intersSwitch");
						ad_splash_flag = ad_js.optBoolean("splashSwitch");
						ad_video_flag = ad_js.optBoolean("videoSwitch");
						ad_feed_flag = ad_js.optBoolean("feedSwitch");
						ad_native_banner_flag = ad_js.optBoolean("nativeBannerSwitch");
						ad_native_inters_flag = ad_js.optBoolean("nativeIntersSwitch");
						ad_native_splash_flag = ad_js.optBoolean("nativeSplashSwitch");
						ad_native_video_flag = ad_js.optBoolean("nativeVideoSwitch");
					}
					
					if (!jsonObject.isNull("adBannerControl") && jsonObject.optString("adBannerControl").trim().length() > 0) {
						JSONObject banner_js = new JSONObject(jsonObject.optString("adBannerControl"));
						Log.d("ASCSDK_AD", "adBannerControl ========================== msg : " + banner_js.toString());
						banner_update_time = banner_js.optInt("refreshRate");
						banner_close_reload_time = banner_js.optInt("loadIntervalTime");
						banner_priority = banner_js.optString("priority");
					}
					
					if (!jsonObject.isNull("adIntersControl") && jsonObject.optString("adIntersControl").trim().length() > 0) {
						JSONObject inters_js = new JSONObject(jsonObject.optString("adIntersControl"));
						Log.d("ASCSDK_AD", "adIntersControl ========================== msg : " + inters_js.toString());
						inters_begin_count = inters_js.optInt("startNum");
						inters_interval_count = inters_js.optInt("intervalNum");
						inters_begin_times = inters_js.optInt("startTime");
						inters_interval_times = inters_js.optInt("intervalTime");
					}
					
					if (!jsonObject.isNull("adVideoControl") && jsonObject.optString("adVideoControl").trim().length() > 0) {
						JSONObject video_js = new JSONObject(jsonObject.optString("adVideoControl"));
						Log.d("ASCSDK_AD", "adVideoControl ========================== msg : " + video_js.toString());
						video_total = video_js.optInt("totalVideo");
						video_count_day = video_js.optInt("dayVideoNum");
						video_callback_type = video_js.optString("rewardCallback");
						video_click_reward = video_js.optBoolean("rewardWhether");
						// setDateNow must run before setAdInfoSaveDate, which compares the saved
						// day with this time.
						setDateNow(System.currentTimeMillis());
						setAdInfoSaveDate(video_count_day);
					}
					
					if (!jsonObject.isNull("adNativeControl") && jsonObject.optString("adNativeControl").trim().length() > 0) {
						JSONObject nativeAd_js = new JSONObject(jsonObject.optString("adNativeControl"));
						Log.d("ASCSDK_AD", "adNativeControl ========================== msg : " + nativeAd_js.toString());
						native_banner_index = nativeAd_js.optInt("nativeBannerStyle");
						native_inters_index = nativeAd_js.optInt("nativeIntersStyle");
						native_splash_index = nativeAd_js.optInt("nativeSplashStyle");
						native_video_index = nativeAd_js.optInt("nativeVideoStyle");
					}
					
					if (!jsonObject.isNull("adCombineControl") && jsonObject.optString("adCombineControl").trim().length() > 0) {
						JSONObject turn_js = new JSONObject(jsonObject.optString("adCombineControl"));
						Log.d("ASCSDK_AD", "adCombineControl ========================== msg : " + turn_js.toString());
						inters_turn_flag = turn_js.optBoolean("enableSwitch");
						inters_ratio_self = turn_js.optInt("intersRatio");
						inters_turn_splash_ratio = turn_js.optInt("splashRatio");
						inters_turn_native_ratio = turn_js.optInt("nativeIntersRatio");
					}
					
					if (!jsonObject.isNull("adInoutControl") && jsonObject.optString("adInoutControl").trim().length() > 0) {
						JSONObject in_js = new JSONObject(jsonObject.optString("adInoutControl"));
						Log.d("ASCSDK_AD", "adInoutControl ========================== msg : " + in_js.toString());
						ad_in_out_flag = in_js.optBoolean("enableSwitch");
						ad_in_out_type = in_js.optString("popupType");
					}
					
					if (!jsonObject.isNull("adDynamicBanner") && jsonObject.optString("adDynamicBanner").trim().length() > 0) {
						JSONObject move_js = new JSONObject(jsonObject.optString("adDynamicBanner"));
						Log.d("ASCSDK_AD", "adDynamicBanner ========================== msg : " + move_js.toString());
						banner_move_flag = move_js.optBoolean("enableSwitch");
						banner_move_direction = move_js.optString("moveDirection");
						banner_move_dp = move_js.optInt("movingDistance");
					}
					
					if (!jsonObject.isNull("adDynamicNativeInters") && jsonObject.optString("adDynamicNativeInters").trim().length() > 0) {
						JSONObject click_js = new JSONObject(jsonObject.optString("adDynamicNativeInters"));
						Log.d("ASCSDK_AD", "adDynamicNativeInters ========================== msg : " + click_js.toString());
						native_click_flag = click_js.optBoolean("intersSwitch");
						native_click_first = click_js.optBoolean("firstSwitch");
						native_click_ratio = click_js.optString("nativeClickRatio");
					}
					
				}
			} catch (JSONException e) {
				// A malformed section stops parsing here, and fields assigned before it keep their
				// new values.
				Log.d("ASCSDK_AD", "method to doInBackground...");
				e.printStackTrace();
			}
			if (jsonObject != null) {
				return jsonObject.toString();
			} else {
				return "";
			}
		}
		@Override
	    protected void onPostExecute(String result) {
			if(result == null || result.isEmpty()){
				Log.d("ASCSDK_AD", "GetAdInfoTask from ascserver failed.");
				return;
			}
		}
	}
	
	
	/**
	 * Fetches cross-promotion data off the main thread. After a non-empty result, it initialises
	 * the gif and standard promotion views.
	 */
	class GetElectData extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			String result = ASCAdProxy.getElectData();
			if(result == null || result.trim().length() == 0){
				Log.d("ASCSDK_AD", "GetElectData from ascserver failed.");
				return "";
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optString("gameId").equals(ASCAdManager.getInstance().getAppId() + "") &&
						jsonObject.optString("channelId").equals(ASCAdManager.getInstance().getCurrChannel() + "")) {
					// With masterSwitch off this returns "", so onPostExecute skips the view
					// setup.
					elect_main_flag = jsonObject.optBoolean("masterSwitch");
					if (!elect_main_flag) {
						return "";
					}
					
					elect_game_data = (jsonObject.optJSONArray("promoGameList") != null) ? jsonObject.optJSONArray("promoGameList").toString() : "";
					elect_gameGif_data = (jsonObject.optJSONArray("promoGifGameList") != null) ? jsonObject.optJSONArray("promoGifGameList").toString() : "";
					
					if (!jsonObject.isNull("promoData") && jsonObject.optString("promoData").trim().length() > 0) {
						JSONObject promo_js = new JSONObject(jsonObject.optString("promoData"));
						Log.d("ASCSDK_AD", "electData ========================== msg : " + promo_js.toString());
						elect_full_flag = promo_js.optBoolean("largeSwitch");
						elect_more_flag = promo_js.optBoolean("moreSwitch");
						elect_priority = promo_js.optString("priorityLevel");
						elect_show_ratio = promo_js.optString("popupRatio");
						// maxDisplay falls back to 5 when it is absent.
						elect_game_total = promo_js.optInt("maxDisplay", 5);
					}
					
					if (!jsonObject.isNull("promoGifData") && jsonObject.optString("promoGifData").trim().length() > 0) {
						JSONObject promoGif_js = new JSONObject(jsonObject.optString("promoGifData"));
						Log.d("ASCSDK_AD", "electData ========================== msg : " + promoGif_js.toString());
						elect_gif_flag = promoGif_js.optBoolean("gifSwitch");
						elect_showGif_ratio = promoGif_js.optString("popupRatio");
						elect_gameGif_total = promoGif_js.optInt("maxDisplay", 5);
					}
					
					Log.d("ASCSDK_AD", "elect config ========================== ok");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The raw response is returned even when the ids differ or parsing failed, so the
			// views are still initialised in those cases. Only an empty response or masterSwitch
			// off skips the setup.
			return result;
		}
		@Override
	    protected void onPostExecute(String result) {
			if(result == null || result.isEmpty()){
				Log.d("ASCSDK_AD", "GetElectData from ascserver failed.");
				return;
			}
			// onPostExecute runs on the main thread after doInBackground has written every
			// promotion field, so the views are set up there.
			ASCElectGif.getInstance().initView();
			ASCElect.getInstance().initView();
		}
	}
	
}
