/*
 * Single entry point the game calls for every ad format. Each method reads AdControl switches and
 * counters, then forwards to the matching ASCAd, ASCAdNative, ASCFeed, ASCElect or ASCElectGif
 * singleton. initAdSdk must come first: it installs the listener that relays results to the caller
 * and tracks video rewards, then initialises ASCAdManager. Flag methods report whether a format
 * can be shown, and show methods choose the implementation from integer type codes kept in
 * AdControl.
 */
package com.sollaza.adsdk.platform;

import android.app.Activity;
import android.widget.Toast;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.base.IASCSDKAdListener;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.plugin.ASCFeed;
import com.sollaza.sdk.log.Log;

/**
 * ASC融合SDK接入实现类
 * 管理所有接口的实现和调用
 *
 */
public class ASCAdPlatform {


    ///////////////////////////////////
    ////// singleClass /////////
    ///////////////////////////////////

    private static ASCAdPlatform instance;

    private final String TAG = "ASCSDK_AD";

    private ASCAdPlatform() {
    }
    ///////////////////////////////////
    ////// init ///////////////////
    ///////////////////////////////////

    /**
     * 获取类单一实例
     */
    public static ASCAdPlatform getInstance() {
        if (instance == null) {
            instance = new ASCAdPlatform();
        }
        return instance;
    }

    /**
     * 开启 Ad 网盟 SDK
     */
    public void initAdSdk(final Activity activity, final ASCAdInitListener callback) {
        Log.d(TAG, "ASCAdPlatform ===================== init ad");
        // A null callback aborts setup entirely: no listener is installed and ASCAdManager.init is
        // not called.
        if (callback == null) {
            Log.d(TAG, "ASCInitListener must be not null.");
            return;
        }
        ASCAdManager.getInstance().setSDKListener(new IASCSDKAdListener() {
            @Override
            public void onIntersResult(String result) {
                callback.onIntersResult(result);
            }

            @Override
            public void onBannerResult(String result) {
                callback.onBannerResult(result);
            }

            @Override
            public void onVideoResult(String result) {
                // Any video result clears the reward-active mark set in showVideo, and only the
                // result "1" adds to the total and daily video counts.
                callback.onVideoResult(result);
                AdControl.getInstance().setVideoRewardActive(false);
                if (result.equals("1")) {
                    AdControl.getInstance().addTotalVideoCount();
                    AdControl.getInstance().addDayVideoCount();
                }
            }

            @Override
            public void onSplashResult(String result) {
                callback.onSplashResult(result);
            }
        });
        // The listener is set before init, so results raised during or after initialisation reach
        // the callback.
        ASCAdManager.getInstance().init(activity);

    }

    ///////////////////////////////////
    ////// BANNER ///////////////////
    ///////////////////////////////////

    /**
     * 展示 Banner
     */
    public void showBanner() {
        Log.d(TAG, "============ showBanner");
        // The hidden state is cleared before showing and set only after hiding; both methods
        // branch on the same native-banner switch, so a hide reaches the path that showed the
        // banner only while that switch is unchanged.
        AdControl.getInstance().setBannerHide(false);
        if (AdControl.getInstance().getNativeBannerEnable()) {
            ASCAdNative.getInstance().showNativeBanner();
        } else {
            ASCAd.getInstance().showBanner();
        }
    }


    /**
     * 隐藏 Banner
     */
    public void hideBanner() {
        Log.d(TAG, "============ hideBanner");

        if (AdControl.getInstance().getNativeBannerEnable()) {
            ASCAdNative.getInstance().hideNativeBanner();
        } else {
            ASCAd.getInstance().hideBanner();
        }
        AdControl.getInstance().setBannerHide(true);
    }

    ///////////////////////////////////
    ////// Inters ///////////////////
    ///////////////////////////////////

    public boolean getIntersFlag() {
        Log.d(TAG, "============ getIntersFlag");
        // Code 1 checks the interstitial, 2 the splash and 4 the native interstitial, and any
        // other code checks the interstitial; the code is read from getTypeForIntersTurn, a
        // different AdControl value from the one showInters switches on.
        int saveInters=AdControl.getInstance().getTypeForIntersTurn();
        switch (saveInters){
            case 1:
                return ASCAd.getInstance().getIntersFlag();
            case 2:
                return ASCAd.getInstance().getSplashFlag();
            case 4:
                return ASCAdNative.getInstance().getNativeIntersFlag();
            default:
                return ASCAd.getInstance().getIntersFlag();
        }
    }

    /**
     * 展示 Inters
     */
    public void showInters() {
        Log.d(TAG, "============ showInters");
        //check the inters control
        if(!AdControl.getInstance().getInterControlPass()){
            Log.d(TAG, "=============== Inters Control not pass");
            return;
        }
        // Same mapping as getIntersFlag: 1 interstitial, 2 splash, 4 native interstitial, anything
        // else interstitial.
        int saveInters=AdControl.getInstance().getSaveFlagType();
        switch (saveInters){
            case 1:
                ASCAd.getInstance().showInters();
                break;
            case 2:
                ASCAd.getInstance().showSplash();
                break;
            case 4:
                ASCAdNative.getInstance().showNativeAdInters();
                break;
            default:
                ASCAd.getInstance().showInters();
                break;
        }
    }

    ///////////////////////////////////
    ////// Splash ///////////////////
    ///////////////////////////////////
    public boolean getSplashFlag() {
        Log.d(TAG, "============ getSplashFlag");
        boolean flagSave;
        // 启用原生开屏时，采用原生模板
        if (AdControl.getInstance().getNativeSplashEnable()) {
            flagSave = ASCAdNative.getInstance().getNativeSplashFlag();
        } else {
            flagSave = ASCAd.getInstance().getSplashFlag();
        }
        return flagSave;
    }

    /**
     * 展示 Splash
     */
    public void showSplash() {
        Log.d(TAG, "============ showSplash");
        if (AdControl.getInstance().getNativeSplashEnable()) {
            ASCAdNative.getInstance().showNativeAdSplash();
        } else {
            ASCAd.getInstance().showSplash();
        }
    }

    ///////////////////////////////////
    ////// Video ///////////////////
    ///////////////////////////////////

    public boolean getVideoFlag() {
        Log.d(TAG, "============ getVideoFlag");
        boolean flagSave;
        if (AdControl.getInstance().getNativeVideoEnable()) {
            flagSave = ASCAdNative.getInstance().getNativeVideoFlag();
        } else {
            flagSave = ASCAd.getInstance().getVideoFlag();
        }
        // The control gate overrides availability: when it fails the method returns false even if
        // a video is loaded.
        if(!AdControl.getInstance().getVideoControlPass()){
            Log.d(TAG, "getVideoControlPass ===================== not pass");
            return false;
        }
        if (flagSave){
            // Only when a video is available may the callback type swap in another format's
            // readiness: 1 interstitial, 2 splash, 4 native interstitial, 5 native splash, any
            // other code keeps the video flag; for example, type 2 with a loaded video but no
            // splash returns false.
            int typeVideo=AdControl.getInstance().getVideoCallbackType();
            switch (typeVideo){
                case 1: flagSave = ASCAd.getInstance().getIntersFlag(); break;
                case 2: flagSave = ASCAd.getInstance().getSplashFlag(); break;
                case 4: flagSave = ASCAdNative.getInstance().getNativeIntersFlag(); break;
                case 5: flagSave = ASCAdNative.getInstance().getNativeSplashFlag(); break;
                default:
            }
        }
        return flagSave;
    }

    /**
     * 展示 Video
     */
    public void showVideo() {
        Log.d(TAG, "============ showVideo");
        // Codes 0 and 3 play the regular video, 1 and 2 the interstitial and splash, 4 to 6 the
        // native interstitial, splash and video; any other code shows nothing.
        int saveVideoFlagType=AdControl.getInstance().getSaveVideoFlagType();
        switch (saveVideoFlagType){
            case 0:
                ASCAd.getInstance().showVideo();
                break;
            case 1:
                ASCAd.getInstance().showInters();
                break;
            case 2:
                ASCAd.getInstance().showSplash();
                break;
            case 3:
                ASCAd.getInstance().showVideo();
                break;
            case 4:
                ASCAdNative.getInstance().showNativeAdInters();
                break;
            case 5:
                ASCAdNative.getInstance().showNativeAdSplash();
                break;
            case 6:
                ASCAdNative.getInstance().showNativeAdVideo();
                break;
            default:
                break;
        }
        // Marked active after dispatch, even when no code matched; the video result handler
        // installed by initAdSdk clears it.
        AdControl.getInstance().setVideoRewardActive(true);

        if (AdControl.getInstance().getVideoClickReward()){
            // With click-to-reward on, a long toast on the manager's context tells the player to
            // click the ad to get the hint.
            Toast.makeText(ASCAdManager.getInstance().getContext(), "点击广告才能获得提示，记得点击哦！", Toast.LENGTH_LONG).show();

        }
    }

    ///////////////////////////////////
    ////// Feed ///////////////////
    ///////////////////////////////////

    public boolean getFeedFlag() {
        // Feed, elect and gif calls are plain pass-throughs with no AdControl checks.
        return ASCFeed.getInstance().getFeedFlag();
    }

    /**
     * 展示 Feed
     */
    public void showFeed(float x, float y) {
       ASCFeed.getInstance().showFeed(x,y);
    }

    /**
     * 隐藏 Feed
     */
    public void hideFeed() {
        ASCFeed.getInstance().hideFeed();
    }

    ///////////////////////////////////
    ////// ElectGif ///////////////////
    ///////////////////////////////////
    public void showElectGif(float x, float y){
        ASCElectGif.getInstance().showElectGif(x,y);
    }

    public void hideElectGif(){
        ASCElectGif.getInstance().hideElectGif();
    }

    ///////////////////////////////////
    ////// Elect ///////////////////
    ///////////////////////////////////

    public boolean getElectFlag() {
        return ASCElect.getInstance().getElectFlag();
    }

    public void showElect(String type) {
        ASCElect.getInstance().showElect(type);
    }

}
