/*
 * Counts ad shows and clicks per ad type and sends the totals to a server. setAdInfoMsg bumps a
 * counter in ad_datas and copies the new running total into userData. saveDataForActive turns
 * userData into JSON and uploads it on a background AsyncTask, and a SUCCESS reply clears both the
 * counters and userData. init must run first: before it, userData is null, so setAdInfoMsg and
 * saveDataForActive return without effect while setUserInlineTime throws NullPointerException.
 */
package com.sollaza.adsdk.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.service.ASCAdProxy;
import com.sollaza.adsdk.utils.UserAdData;
import com.sollaza.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ASCUserInfo {
	private static ASCUserInfo instance;

	private UserAdData userData;
	// counters per ad type (8) for show (index 0) and click (index 1)
	private int[][] ad_datas = new int[8][2];
	
	private ASCUserInfo() {}
	
	/**
	 * Counters and userData are reset together because userData receives running totals from
	 * ad_datas. Resetting only one would make later totals start from the wrong base.
	 */
	private void addNewDayData() {
		for ( int i = 0; i < ad_datas.length; i++)
	    {
	      for (int j = 0; j < ad_datas[i].length; j++)
	      {
	        ad_datas[i][j] = 0;
	      }
	    }
		
		userData = new UserAdData();
	}
	
	public static ASCUserInfo getInstance() {
		if (instance == null) {
			instance = new ASCUserInfo();
		}
		
		return instance;
	}
	
	private void startUploadDataTask(String data) {
		UploadUserDataTask t = new UploadUserDataTask(data);
        // From API 11 on, execute queues tasks on the serial executor, so the thread pool lets
        // this upload run alongside other AsyncTasks. Older versions offer only execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
        	t.execute();
        }
	}
	
	public void init(Context ctx) {
		addNewDayData();
	}
	
	public void removeDayData() {
		userData = null;
		addNewDayData();
	}
	
	public void saveDataForActive() {
		String userId = ASCAdManager.getInstance().getUserId();
		Log.d("ASCSDK_AD", "uploadDataTask ===================== userId = " + userId);
		if (!ASCAdManager.getInstance().isGameTypeAd()) {
			Log.d("ASCSDK_AD", "uploadDataTask ===================== is not ad game");
			return;
		}
		
		// Nothing is sent when userData is missing, when its string form is 10 characters or
		// shorter, or when there is no user id.
		if (userData == null || userData.toString().length() <= 10 || ASCAdManager.getInstance().getUserId().isEmpty()) {
			return;
		}

		try {
			// Parsing the string form checks that it is valid JSON. If it is not, the
			// JSONException is printed and no upload starts.
			JSONObject json = new JSONObject(userData.toString());
			Log.d("ASCSDK_AD", "uploadDataTask ===================== json = " + json.toString());
			startUploadDataTask(json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public void setAdInfoMsg(int type_ad, int type_pos) {
		Log.d("ASCSDK_AD", "setAdInfoMsg ===================== type_ad:" + type_ad + " ,type_pos:" + type_pos);
		if (userData == null)
			return;
		
		
		// type_ad must be 1 to 8 and type_pos 1 or 2, or the array access throws. For example,
		// type_ad 3 with type_pos 2 raises ad_datas[2][1] from 0 to 1, and setVideoClickNum then
		// receives the total 1, not the increment.
		int[] d = ad_datas[type_ad - 1];
		d[type_pos - 1] += 1;
		
		if (type_pos == 1) {
			if (type_ad == 1) {
				userData.setBannerShowNum(d[type_pos - 1]);
			} else if (type_ad == 2) {
				userData.setIntersShowNum(d[type_pos - 1]);
			} else if (type_ad == 3) {
				userData.setVideoShowNum(d[type_pos - 1]);
			} else if (type_ad == 4) {
				userData.setSplashShowNum(d[type_pos - 1]);
			} else if (type_ad == 5) {
				userData.setNativeBannerShowNum(d[type_pos - 1]);
			} else if (type_ad == 6) {
				userData.setNativeIntersShowNum(d[type_pos - 1]);
			} else if (type_ad == 7) {
				userData.setNativeSplashShowNum(d[type_pos - 1]);
			} else if (type_ad == 8) {
				userData.setNativeVideoShowNum(d[type_pos - 1]);
			}
		} else if (type_pos == 2) {
			if (type_ad == 1) {
				userData.setBannerClickNum(d[type_pos - 1]);
			} else if (type_ad == 2) {
				userData.setIntersClickNum(d[type_pos - 1]);
			} else if (type_ad == 3) {
				userData.setVideoClickNum(d[type_pos - 1]);
			} else if (type_ad == 4) {
				userData.setSplashClickNum(d[type_pos - 1]);
			} else if (type_ad == 5) {
				userData.setNativeBannerClickNum(d[type_pos - 1]);
			} else if (type_ad == 6) {
				userData.setNativeIntersClickNum(d[type_pos - 1]);
			} else if (type_ad == 7) {
				userData.setNativeSplashClickNum(d[type_pos - 1]);
			} else if (type_ad == 8) {
				userData.setNativeVideoClickNum(d[type_pos - 1]);
			}
		}
	}
	
	public void setUserInlineTime(String times) {
		// Integer.valueOf throws NumberFormatException for text such as "12a"; "90" stores 90.
		int newTime = Integer.valueOf(times);
		userData.setOnlineTime(newTime);
		Log.d("ASCSDK_AD", "setUserInlineTime ===================== times:" + times);

	}
	
	// uploads the collected ad data and resets the counters on success
	class UploadUserDataTask extends AsyncTask<Void, Void, String> {
    	private String data;
    	
    	public UploadUserDataTask(String d) {
    		data = d;
    	}
    	@Override
        protected String doInBackground(Void... params) {
        	Log.d("ASCSDK_AD", "begin to startuploadDataTask id from ascserver...");
        	return ASCAdProxy.uploadUserData(data);
        }
        
        @Override
        protected void onPostExecute(String resp) {
        	Log.e("ASCSDK_AD", "End UploadUserDataTask ===========");
        	
        	// Runs on the main thread. Any reply other than SUCCESS, including null, keeps the
        	// current counts, so the next save sends them again. On SUCCESS the reset also drops
        	// any events counted while the upload was in flight.
        	if (resp == null) {
                Log.e("ASCSDK_AD", "startuploadDataTask from ascserver failed.");
            	return;
            } else if (resp.equals("SUCCESS")) {
            	removeDayData();
            }
        }
        
        @Override
        protected void onPreExecute() {
        	Log.e("ASCSDK_AD", "Start UploadUserDataTask ===========");
        }
    }
}
