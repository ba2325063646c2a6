/*
 * Wraps the OPPO mobile ad library behind one process-wide object that loads and shows banner,
 * interstitial, splash and rewarded-video ads for the host app. initSDK reads the placement ids
 * and registers a destroy hook. It then either starts the ad library right away or polls until the
 * phone-state and storage permissions are granted. initDelaySDK starts the library and then, on
 * the main thread, sets initFlag and sets up every ad kind, so the show and flag methods do
 * nothing until that has run. Per-kind ready flags and capped retry counters are shared between
 * the ad listeners and the public show and flag methods, and results are reported back through
 * ASCAdManager.
 */
package com.sollaza.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.base.AdActivityCallbackAdapter;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.ad.SplashAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;

public class AdOppoSDK {


    /**
     * Created lazily by getInstance; the timer and the ad callbacks all reach the same object
     * through getInstance().
     */
    private static AdOppoSDK instance = null;

    public static AdOppoSDK getInstance() {
        if (instance == null) {
            instance = new AdOppoSDK();
        }
        return instance;
    }

    private String FloatBannerId = ""; //AD PlaceID
    private String SpotId = "";//AD PlaceID
    private String SplashId = ""; //AD PlaceID
    private String VideoID = "";
    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private SplashAd mSplashAd;
    private String APP_TITLE = "";
    private String APP_DESC = "";
    private RewardVideoAd mRewardVideoAd;
    private String appID;
    private FrameLayout mBannerView;
    /**
     * Vertical gravity for the banner container; initBanner ORs it with Gravity.CENTER, so the
     * default gives a horizontally centred bottom banner.
     */
    private int banner_direct = Gravity.BOTTOM;
    /**
     * True once the current video has played to the end, so the close callback knows whether a
     * result was already reported.
     */
    private boolean isVideoOk = false;
    /**
     * Ready flags: set by the load-success callbacks and cleared on failure, on show or on close,
     * and read by the show and flag methods.
     */
    private boolean isLoadVideo = false;
    private boolean isLoadInters = false;
    /**
     * Each retry counter is only ever incremented, so after the second failed retry for a kind,
     * later failures of that kind are no longer retried.
     */
    private int retryCount_banner = 0;
    private int retryCount_inters = 0;
    private int retryCount_video = 0;
    /**
     * Passed to getAdInfoMsg for the splash and chooses between showing the splash at once or
     * after a one-second delay.
     */
    private boolean open_flag = true;
    private boolean isClick = false;

    /**
     * Copies the placement ids, banner gravity, splash texts and OPEN_FLAG out of the parameter
     * bag; it must run before any ad object is built, because each ad object reads its id from
     * these fields.
     */
    private void parseSDKParams(SDKParams p) {
        appID = p.getString("OPPO_AD_APPID"); //AD AppId
        FloatBannerId = p.getString("OPPO_AD_BANNER"); //AD PlaceID
        banner_direct = p.getInt("OPPO_AD_BANNER_DIRECT");
        SpotId = p.getString("OPPO_AD_INTERS"); //AD PlaceID
        SplashId = p.getString("OPPO_AD_SPLASH"); //AD PlaceID
        VideoID = p.getString("OPPO_AD_VIDEO"); //AD PlaceID
        APP_TITLE = p.getString("OPPO_APP_TITLE");
        APP_DESC = p.getString("OPPO_APP_DESC");
        open_flag = p.getBoolean("OPEN_FLAG");
    }

    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;
    /**
     * Seconds between permission checks; it is multiplied by 1000 because Handler.postDelayed
     * takes milliseconds.
     */
    private int mRollTime = 5;

    // Periodically checks whether the required permissions were granted and then initializes the SDK
    private class AutoRollRunnable implements Runnable {

        /**
         * Only start() sets this and only stop() clears it, so a run already posted when stop()
         * clears it returns without doing anything.
         */
        boolean isRunning = false;

        @Override
        public void run() {
            if (isRunning) {
                if (hasNecessaryPMSGranted()) {
                    AdOppoSDK.getInstance().initDelaySDK();
                    AdOppoSDK.getInstance().stopTimer();
                }
                // Each tick counts up, and the timer stops once index passes limit: with limit 12
                // and 5-second ticks, the 13th check, about 65 seconds in, is the last one. index
                // is never reset, so a restarted timer stops after a single tick.
                index += 1;
                if (index > limit) {
                    AdOppoSDK.getInstance().stopTimer();
                }
                // Reposts even on the tick that stopped the timer; that extra run finds isRunning
                // false and ends the loop.
                mHandler.postDelayed(this, mRollTime * 1000);
            }
        }

        /**
         * removeCallbacks before posting keeps at most one pending tick of this runnable on the
         * handler.
         */
        public void start() {
            if (!isRunning) {
                isRunning = true;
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

    private int index = 0;
    private int limit = 12;
    /**
     * Set only inside the main-thread block of initDelaySDK; showBanner, hideBanner, showInters,
     * showVideo and the flag getters check it.
     */
    private boolean initFlag = false;

    /**
     * Entry point; it relies on ASCAdManager already holding a context, since the permission check
     * and later ad setup both read it.
     */
    public void initSDK(SDKParams p) {

        Log.d("ASCSDK", "initSDK ================= OPPO");

        parseSDKParams(p);

        // Ties ad cleanup to the host activity's onDestroy, so every ad object is destroyed and
        // the library exits with the activity.
        ASCAdManager.getInstance().setActivityCallback(new AdActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                AdOppoSDK.getInstance().onDestroyAD();
            }
        });

        if (hasNecessaryPMSGranted()) {
            initDelaySDK();
        } else {
            // addStartTimer must come first: it creates the handler and runnable that startTimer
            // needs.
            addStartTimer();
            startTimer();
        }
        Log.d("ASCSDK", "init ad with param === " + appID + " ==== " + FloatBannerId);
    }

    /**
     * Public so the permission timer can call it; it is not guarded against a second call, so each
     * call builds all the ad objects again.
     */
    public void initDelaySDK() {

        Log.d("ASCSDK", "initDelaySDK ================= init");

        InitParams initParams = new InitParams.Builder()
                .setDebug(false).build();
        MobAdManager.getInstance().init(ASCAdManager.getInstance().getContext(), appID, initParams);

        // The ad objects, delayed handlers and the splash activity start are all created inside
        // this main-thread block, which gives the new Handler() calls below a main-looper thread.
        ASCAdManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initFlag = true;
                initSplash();
                // The banner alone is delayed by three seconds, while splash, interstitial and
                // video setup start at once.
                delayBanner();
                initInters();
                initVideo();
            }
        });

    }

    public void delayBanner() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // showBanner() may have built the banner already.
                if (mBannerView == null) {
                    initBanner();
                }
            }
        }, 3000);

    }

    /**
     * Must run before startTimer(): the handler and runnable are created lazily here, and
     * startTimer() silently does nothing while mAutoRollRunnable is null.
     */
    public void addStartTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mAutoRollRunnable == null) {
            mAutoRollRunnable = new AutoRollRunnable();
        }
    }

    /**
     * Does nothing when addStartTimer has not yet run.
     */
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

    /**
     * Both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted; if either is missing, the
     * ad library is not started.
     */
    private boolean hasNecessaryPMSGranted() {

        if (ActivityCompat.checkSelfPermission(ASCAdManager.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(ASCAdManager.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;

    }

    /**
     * Builds the banner only when AdControl enables it and it is not hidden; otherwise mBannerView
     * stays null, and a later showBanner retries this method.
     */
    public void initBanner() {

        Log.d("ASCSDK", "initBanner ================= begin");

        if (AdControl.getInstance().getBannerEnable()
                && !AdControl.getInstance().isBannerHide()) {

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER | banner_direct;

            mBannerView = new FrameLayout(ASCAdManager.getInstance().getContext());

            // An "up" direction sets a bottom margin, which lifts the banner away from a bottom
            // edge; any other non-empty direction sets a top margin of the same distance.
            if (AdControl.getInstance().getBannerMoveFlag() && !AdControl.getInstance().getBannerMoveDirect().equals("")) {
                if (AdControl.getInstance().getBannerMoveDirect().equals("up")) {
                    lp.setMargins(0, 0, 0, AdControl.getInstance().getBannerMoveDistance());
                } else {
                    lp.setMargins(0, AdControl.getInstance().getBannerMoveDistance(), 0, 0);
                }
            }

            // The container is attached to the activity content before the ad view goes in, so it
            // overlays the existing layout.
            ASCAdManager.getInstance().getContext().addContentView(mBannerView, lp);
            mBannerAd = new BannerAd(ASCAdManager.getInstance().getContext(), FloatBannerId);
            mBannerAd.setAdListener(new IBannerAdListener() {

                // The container starts GONE and becomes visible here when an ad arrives, unless
                // AdControl has hidden the banner in the meantime.
                public void onAdReady() {
                    Log.d("ASCSDK", "loadBanner ================= onAdReady");
                    if (null != mBannerView && mBannerView.getVisibility() == View.GONE
                            && !AdControl.getInstance().isBannerHide()) {
                        mBannerView.setVisibility(View.VISIBLE);
                    }
                }

                public void onAdShow() {
                    Log.d("ASCSDK", "loadBanner ================= onAdShow");
                    // In this class the first argument is 1 for banner, 2 for interstitial and 3
                    // for video events, and the second is 1 on show and 2 on click.
                    ASCAdManager.getInstance().setUserAdInfo(1, 1);
                    AdControl.getInstance().setBannerShow(true);
                }

                public void onAdClick() {
                    Log.d("ASCSDK", "loadBanner ================= onAdFailed");
                    ASCAdManager.getInstance().setUserAdInfo(1, 2);
                }

                public void onAdFailed(String s) {
                    Log.d("ASCSDK", "loadBanner ================= onAdFailed" + s);
                    // Allows two delayed reloads, each 5 seconds after a failure, over the
                    // object's whole lifetime.
                    if (retryCount_banner < 2) {
                        retryCount_banner += 1;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loadBanner();
                            }
                        }, 5000);
                    }
                }

                // After the user closes the banner, a reload is scheduled after AdControl's
                // close-reload time, and the container is hidden until the next onAdReady.
                public void onAdClose() {
                    Log.d("ASCSDK", "loadBanner ================= onAdClose");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadBanner();
                        }
                    }, AdControl.getInstance().getBannerCloseReloadTime());
                    if (null != mBannerView) {
                        mBannerView.setVisibility(View.GONE);
                    }
                    AdControl.getInstance().setBannerShow(false);
                }
            });

            // The ad view may be null, in which case the container is still attached and the load
            // still runs, but it has no child.
            View adView = mBannerAd.getAdView();
            if (null != adView) {
                mBannerView.addView(adView);
            }

            // Hidden until onAdReady, so an empty strip is never shown before an ad has loaded.
            mBannerView.setVisibility(View.GONE);
            Log.d("ASCSDK", "initBanner ================= end");

            loadBanner();
        }
    }

    /**
     * Requires mBannerAd, which only initBanner creates.
     */
    public void loadBanner() {
        Log.d("ASCSDK", "loadBanner ================= ");
        mBannerAd.loadAd();
    }

    /**
     * Only shows an existing container when AdControl reports that a banner has been shown (set in
     * onAdShow); otherwise it only builds the banner if none exists yet.
     */
    public void showBanner() {
        if (initFlag) {
            if (null != mBannerView && mBannerView.getVisibility() == View.GONE && AdControl.getInstance().isBannerShow()) {
                mBannerView.setVisibility(View.VISIBLE);
                Log.d("ASCSDK", "showBanner ================= true");
            } else {
                if (mBannerView == null) {
                    // Reached when the delayed banner setup has not run yet, or when initBanner()
                    // skipped creation earlier, for example because the banner was disabled or
                    // hidden at init time.
                    initBanner();
                }
            }
        }
    }

    /**
     * Only hides the container; the banner ad stays loaded, so showBanner can make it visible
     * again without a reload.
     */
    public void hideBanner() {

        if (initFlag) {

            Log.d("ASCSDK", "hideBanner ================= true");

            if (null != mBannerView && mBannerView.getVisibility() == View.VISIBLE) {
                mBannerView.setVisibility(View.GONE);
            }

        }

    }

    public void initInters() {

        Log.d("ASCSDK", "initInters ================= ");

        // The listener below keeps isLoadInters in step with the ad's state and starts a new load
        // after every close.
        mInterstitialAd = new InterstitialAd(ASCAdManager.getInstance().getContext(), SpotId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            public void onAdReady() {
                isLoadInters = true;
                Log.d("ASCSDK", "showInters ================= onAdReady");
            }

            public void onAdShow() {
                Log.d("ASCSDK", "showInters ================= onAdShow");
                ASCAdManager.getInstance().setUserAdInfo(2, 1);
            }

            // Allows up to two retries, 2 seconds apart, across the object's lifetime; after that,
            // a new load starts only from showInters, getIntersFlag or a close.
            public void onAdFailed(String s) {
                Log.d("ASCSDK", "showInters ================= onAdFailed" + s);
                isLoadInters = false;
                if (retryCount_inters < 2) {
                    retryCount_inters += 1;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fetchInters();
                        }
                    }, 2000);
                }
            }

            // Reloads first, then reports the close together with whether the ad was clicked, and
            // then clears the click flag so it does not carry over to the next ad.
            public void onAdClose() {
                isLoadInters = false;
                fetchInters();
                ASCAdManager.getInstance().setCallbackForAdClose("ad_inters", isClick);
                isClick = false;
            }


            public void onAdClick() {
                Log.d("ASCSDK", "showInters ================= onAdClick");
                ASCAdManager.getInstance().setUserAdInfo(2, 2);
                isClick = true;
            }
        });
        fetchInters();
    }

    /**
     * Skips loading while an ad is already ready, so repeated polling does not replace a loaded
     * ad.
     */
    public void fetchInters() {
        if (!isLoadInters) {
            Log.d("ASCSDK", "fetchInters ================= ");
            mInterstitialAd.loadAd();
        }
    }

    /**
     * When no ad is ready, a call only starts a load; the caller must call again once it has
     * arrived.
     */
    public void showInters() {
        if (initFlag && ASCAdManager.getInstance().getAdInfoMsg("ad_inters")) {
            Log.d("ASCSDK", "showInters ================= ");
            if (isLoadInters) {
                // Cleared before showAd so that a second call cannot show the same ad twice; the
                // next ad is loaded in onAdClose.
                isLoadInters = false;
                mInterstitialAd.showAd();
            } else {
                fetchInters();
            }
        }

    }

    /**
     * Returns the readiness known now; a missing ad triggers a fetch on the main thread, so this
     * call still returns false and only a later poll can return true.
     */
    public boolean getIntersFlag() {
        boolean ret = false;
        if (initFlag) {
            Log.d("ASCSDK", "getIntersFlag ================= " + isLoadInters);

            if (ASCAdManager.getInstance().getAdInfoMsg("ad_inters")) {
                if (!isLoadInters) {
                    ASCAdManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AdOppoSDK.getInstance().fetchInters();
                        }
                    });
                }

                if (isLoadInters) {
                    ret = true;
                }
            }

        }
        return ret;
    }

    public void initSplash() {
        Log.d("ASCSDK", "initSplash ================= ");
        fetchSplash();
    }

    /**
     * With open_flag false, the splash check runs after a one-second delay instead of right away.
     */
    public void fetchSplash() {
        Log.d("ASCSDK", "fetchSplash ================= ");
        if (open_flag) {
            showSplash();
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showSplash();
                }
            }, 1000);
        }
    }

    public void showSplash() {
        // Hands the title, description and splash placement id to OppoSplashActivity through
        // intent extras; that activity loads and shows the splash itself.
        if (ASCAdManager.getInstance().getAdInfoMsg("ad_splash", open_flag)) {
            Log.d("ASCSDK", "showSplash ================= 1111111");
            Intent it = new Intent(ASCAdManager.getInstance().getContext(), OppoSplashActivity.class);
            Bundle bd = new Bundle();
            bd.putString("title", APP_TITLE);
            bd.putString("desc", APP_DESC);
            bd.putString("SplashId", SplashId);
            it.putExtras(bd);
            ASCAdManager.getInstance().getContext().startActivity(it);
            Log.d("ASCSDK", "showSplash ================= 2222222");
        }
    }

    /**
     * Reports only that initialization has finished; it says nothing about whether a splash was
     * loaded or shown.
     */
    public boolean getSplashFlag() {
        return initFlag;
    }

    public void initVideo() {
        Log.d("ASCSDK", "initVideo ================= ");
        mRewardVideoAd = new RewardVideoAd(ASCAdManager.getInstance().getContext(), VideoID, new IRewardVideoAdListener() {
            @Override
            public void onVideoPlayStart() {
                Log.d("ASCSDK", "Video ================= onVideoPlayStart");
                ASCAdManager.getInstance().setUserAdInfo(3, 1);
            }

            // A playback error reports a failed result and starts loading the next video.
            @Override
            public void onVideoPlayError(String s) {
                Log.d("ASCSDK", "Video ================= onVideoPlayError" + s);
                isVideoOk = false;
                showVideoFlag(isVideoOk);
            }

            // Reports success as soon as playback completes, before the user closes the video.
            @Override
            public void onVideoPlayComplete() {
                Log.d("ASCSDK", "Video ================= onVideoPlayComplete");
                isVideoOk = true;
                showVideoFlag(isVideoOk);
            }

            @Override
            public void onVideoPlayClose(long l) {
                Log.d("ASCSDK", "Video ================= onVideoPlayClose");
                // A close after onVideoPlayComplete was already reported there; a close before
                // the end reports false.
                if (!isVideoOk) {
                    showVideoFlag(isVideoOk);
                }
                isVideoOk = false;
            }

            @Override
            public void onAdSuccess() {
                Log.d("ASCSDK", "Video ================= onAdSuccess");
                isLoadVideo = true;
            }

            // Up to two retries, 3 seconds apart, across the object's lifetime.
            @Override
            public void onAdFailed(String s) {
                Log.d("ASCSDK", "Video ================= onAdFailed" + s);
                isLoadVideo = false;
                if (retryCount_video < 2) {
                    retryCount_video += 1;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fetchVideo();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onAdClick(long l) {
                Log.d("ASCSDK", "Video ================= onAdClick");
                ASCAdManager.getInstance().setUserAdInfo(3, 2);
            }

            @Override
            public void onLandingPageOpen() {
                Log.d("ASCSDK", "Video ================= onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose() {
                Log.d("ASCSDK", "Video ================= onLandingPageClose");
            }

            @Override
            public void onReward(Object... objects) {
                Log.d("ASCSDK", "Video ================= onReward");
            }
        });
        fetchVideo();
    }

    /**
     * Unlike fetchInters, this loads even when a video is already ready.
     */
    public void fetchVideo() {
        Log.d("ASCSDK", "fetchVideo ================= ");
        mRewardVideoAd.loadAd();
    }

    /**
     * When no video is ready, nothing happens and no load starts; getVideoFlag or a failure retry
     * has to fetch one.
     */
    public void showVideo() {
        if (initFlag && ASCAdManager.getInstance().getAdInfoMsg("ad_video")) {
            Log.d("ASCSDK", "showVideo ================= ");
            if (isLoadVideo)
                mRewardVideoAd.showAd();
        }
    }

    /**
     * Same polling pattern as getIntersFlag: a missing video triggers a main-thread fetch, so the
     * first call returns false.
     */
    public boolean getVideoFlag() {
        Log.d("ASCSDK", "getVideoFlag ================= " + isLoadVideo);

        boolean ret = false;

        if (initFlag && ASCAdManager.getInstance().getAdInfoMsg("ad_video")) {
            if (!isLoadVideo) {
                ASCAdManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdOppoSDK.getInstance().fetchVideo();
                    }
                });
            }
            if (isLoadVideo) {
                ret = true;
            }
        }


        return ret;
    }

    /**
     * Each finished or failed playback ends here: the ready flag is cleared, the next video starts
     * loading, and the result is sent to ASCAdManager. Worked order: a completed video calls this
     * with true, and the following close, seeing isVideoOk true, does not call it again.
     */
    public void showVideoFlag(boolean flag) {
        Log.d("ASCSDK", "showVideoFlag ================= ");
        isLoadVideo = false;
        fetchVideo();
        ASCAdManager.getInstance().setCallbackForAdClose("ad_video", flag);
    }

    /**
     * Destroys each ad object that exists and then exits the ad library; after this, the ad
     * objects must be built again through initDelaySDK before any ad can show.
     */
    public void onDestroyAD() {
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }

        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }

        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        MobAdManager.getInstance().exit(ASCAdManager.getInstance().getContext());
    }

}
