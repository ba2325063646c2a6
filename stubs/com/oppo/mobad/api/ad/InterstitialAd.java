/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): an interstitial that
 * reports ready after loading, and when shown covers the activity and reports the show, a click
 * when tapped and a close from its close control.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private View adView;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(handler, posId, msg -> listener.onAdFailed(msg), () -> listener.onAdReady());
    }

    public void showAd() {
        adView = StandIn.adView(activity, "Interstitial ad " + posId, 0xFF2E7D32,
                v -> handler.post(() -> listener.onAdClick()), "Close", v -> {
                    StandIn.remove(adView);
                    handler.post(() -> listener.onAdClose());
                });
        activity.addContentView(adView, StandIn.FULL_SCREEN);
        handler.post(() -> listener.onAdShow());
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(adView);
    }
}
