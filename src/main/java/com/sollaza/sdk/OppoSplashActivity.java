/*
 * Hosts one Oppo SplashAd for the life of the activity: onCreate builds it over an empty frame,
 * the listener counts the show and any click under kind 4 through ASCAdManager, a dismissal
 * reports the close with the click flag and then finishes, and a failure only finishes. onDestroy
 * releases the ad on either path.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.log.Log;

/**
 * Shows the Oppo splash ad, started by AdOppoSDK.showSplash with the extras title, desc and
 * SplashId, and finishes when the ad is dismissed.
 */
public class OppoSplashActivity extends Activity {

	private SplashAd mSplashAd;
	/**
	 * Set by a click and read once on dismissal, so the close callback tells whether the splash
	 * was tapped.
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		// Without extras an empty Bundle is read instead, so SplashId, title and desc come out
		// null.
		Bundle bd = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		mSplashAd = new SplashAd(this, bd.getString("SplashId"), new ISplashAdListener() {
			@Override
			public void onAdShow() {
				Log.d("ASCSDK", "Splash ================= onAdShow");
				ASCAdManager.getInstance().setUserAdInfo(4, 1);
			}

			@Override
			public void onAdClick() {
				Log.d("ASCSDK", "Splash ================= onAdClick");
				ASCAdManager.getInstance().setUserAdInfo(4, 2);
				isClick = true;
			}

			@Override
			public void onAdDismissed() {
				Log.d("ASCSDK", "Splash ================= onAdDismissed");
				ASCAdManager.getInstance().setCallbackForAdClose("ad_splash", isClick);
				finish();
			}

			@Override
			public void onAdFailed(String s) {
				Log.d("ASCSDK", "Splash ================= onAdFailed" + s);
				finish();
			}
		}, bd.getString("title"), bd.getString("desc"));
	}

	@Override
	protected void onDestroy() {
		mSplashAd.destroyAd();
		super.onDestroy();
	}
}
