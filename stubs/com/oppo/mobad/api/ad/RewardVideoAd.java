/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): a reward video that
 * reports success after loading; when shown it covers the activity, reports the start, and after
 * its play time the completion and the close. Its close control ends it early with a close only.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.oppo.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd {

    public static final long PLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private View adView;
    private long startedAt;
    private Runnable playEnd;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(handler, posId, listener::onAdFailed, listener::onAdSuccess);
    }

    public void showAd() {
        startedAt = SystemClock.uptimeMillis();
        adView = StandIn.adView(context, "Reward video ad " + posId, 0xFF212121,
                v -> handler.post(() -> listener.onAdClick(played())), "Close", v -> close());
        ((Activity) context).addContentView(adView, StandIn.FULL_SCREEN);
        handler.post(() -> listener.onVideoPlayStart());
        playEnd = () -> {
            listener.onVideoPlayComplete();
            close();
        };
        handler.postDelayed(playEnd, PLAY_MILLIS);
    }

    private long played() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    private void close() {
        handler.removeCallbacks(playEnd);
        StandIn.remove(adView);
        long played = played();
        handler.post(() -> listener.onVideoPlayClose(played));
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        StandIn.remove(adView);
    }
}
