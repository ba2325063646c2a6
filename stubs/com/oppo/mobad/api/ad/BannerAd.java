/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): a banner that reports
 * ready and shown after loading, a click when tapped and a close from its close control.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = StandIn.adView(activity, "Banner ad " + posId, 0xFF1565C0,
                v -> handler.post(() -> listener.onAdClick()), "Close", v -> handler.post(() -> listener.onAdClose()));
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        StandIn.load(handler, posId, msg -> listener.onAdFailed(msg), () -> {
            listener.onAdReady();
            handler.post(() -> listener.onAdShow());
        });
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
