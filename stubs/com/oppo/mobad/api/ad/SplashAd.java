/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): a splash that loads as
 * it is made, covers the activity with the app's title and description and reports the show, a
 * click when tapped, and its dismissal from the skip control or after its display time.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.mobad.api.listener.ISplashAdListener;

public class SplashAd {

    public static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ISplashAdListener listener;
    private View adView;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, String title, String desc) {
        this.listener = listener;
        StandIn.load(handler, posId, listener::onAdFailed, () -> {
            adView = StandIn.adView(activity, "Splash ad " + posId + "\n\n" + title + "\n" + desc, 0xFFE65100,
                    v -> handler.post(() -> listener.onAdClick()), "Skip", v -> dismiss());
            activity.addContentView(adView, StandIn.FULL_SCREEN);
            listener.onAdShow();
            handler.postDelayed(this::dismiss, SHOW_MILLIS);
        });
    }

    private void dismiss() {
        if (adView == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(adView);
        adView = null;
        handler.post(() -> listener.onAdDismissed());
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(adView);
    }
}
